package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestCallback;
import com.galvilio.api.UrlPolicy;

import java.io.IOException;

/**
 * This is the base class for all requests.<br>
 * The constructor should configure the request accordingly.<br>
 * Each request runs on its own thread and is submitted up to five times while a retry is allowed.
 */
public abstract class BaseRequest extends Thread implements RequestCallback {

    protected ApiRequest request;
    private boolean retryAllowed = true;
    private int retryCount = 0;

    /**
     * Returns the request which this class has been attached to.
     */
    public ApiRequest getRequest() {

        return request;

    }

    /**
     * Stops further retries while a login has been sent, unless the request is deferred;
     * otherwise drops the authentication and closes the session.
     */
    @Override
    public void onRequest(ApiRequest request) {

        // While a login has been sent, a request that is not deferred stops retrying. Any other
        // request drops the authentication and closes the session.
        if (ApiClient.getInstance().isLoginSent() && !isDeferred()) {
            retryAllowed = false;
        } else {
            ApiClient.getInstance().setAuthenticated(false);
            ApiClient.getInstance().closeSession();
        }

    }

    @Override
    public void onResponse(ApiRequest request, int responseCode, String responseReason) {

        // A 400 response never marks the URL dead. Other codes mark it dead only for direct
        // requests. A retry follows in every case.
        if (responseCode != 400 && request.isDirect()) {
            UrlPolicy.getInstance().markUrlDead(request.toDynamicString());
        }

        retry();

    }

    @Override
    public void onFailure(ApiRequest request, Exception exception) {

        // Only an IOException marks the URL dead and retries. Any other exception leaves
        // retryAllowed false, so run() stops after this attempt.
        if (exception instanceof IOException) {
            if (request.isDirect()) {
                UrlPolicy.getInstance().markUrlDead(request.toDynamicString());
            }

            retry();
        }

    }

    /**
     * This method is called automatically by onResponse and onFailure
     */
    public void retry() {
        if (ApiClient.getInstance().isLoginSent() && !isDeferred()) {
            retryAllowed = false;
        } else {
            retryAllowed = true;

            try {
                // The back-off grows by one second per attempt: the first retry waits 1 s and the
                // fifth waits 5 s. An interrupt only cuts the wait short.
                sleep(retryCount * 1000);
            } catch (InterruptedException ignore) {
            }

        }

    }

    /**
     * This method is called once the request can no longer be retried
     */
    protected void onRetryExceeded() {
    }

    /**
     * Subclasses return true to keep running and retrying while a login has been sent.
     */
    protected boolean isDeferred() {
        return false;
    }

    /**
     * Submits the request and repeats it while a retry is allowed.<br>
     * If this method is overridden without calling super.run()
     * the retry logic will no longer work
     */
    @Override
    public void run() {

        // While a login has been sent, a request that is not deferred is never submitted. It is
        // only finished.
        if (ApiClient.getInstance().isLoginSent() && !isDeferred()) {
            ApiClient.getInstance().finishRequest(this);
        } else {

            // retryAllowed is cleared before each submit, so the loop repeats only when retry()
            // sets it again during that submit. There are at most five submits.
            while (retryAllowed && retryCount < 5) {
                retryCount++;
                retryAllowed = false;

                ApiClient.getInstance().submit(request);
            }

            // Called once five submits have been made and the last one still asked for a retry.
            if (retryAllowed && retryCount >= 5) {
                onRetryExceeded();
            }

            ApiClient.getInstance().finishRequest(this);
        }
    }
}
