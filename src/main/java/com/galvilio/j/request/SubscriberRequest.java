/*
 * Sends a background request on the subscriber resource and reports the outcome to ApiClient's
 * service listener. A response body calls setAvailable(enabled), and exhausted retries call
 * setStarted(enabled). The first instance's dynamic URL is saved in settings, and later instances
 * reuse it.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.service.ServiceContext;

/**
 * Request on the subscriber resource; the outcome is reported to the service listener.
 */
public class SubscriberRequest extends BaseRequest {

    private final boolean enabled;

    public SubscriberRequest(String appId, boolean enabled) {

        request = ApiClient.getInstance().createPlainRequest(this);
        request.setLogSink(RequestPriority.BACKGROUND, "subscribers/" + appId);

        String url = ServiceContext.getInstance().getSettings().getString2("serviceUrlBaseForDelete", "");

        // A null or empty saved value counts as unset.
        if (url == null || url.length() <= 0) {
            ServiceContext.getInstance().getSettings().putString("serviceUrlBaseForDelete", request.toDynamicString());
        } else {
            request.setDynamicUrl(url);
        }

        this.enabled = enabled;

    }

    @Override
    public void onFailure(ApiRequest request, Exception e) {

        // With an empty URL the failure skips the retry logic and is reported at once.
        if (request.toDynamicString().length() == 0)
            onRetryExceeded();
        else
            super.onFailure(request, e);
    }

    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {

        ApiClient.getInstance().getServiceListener().setAvailable(enabled);
    }

    @Override
    protected void onRetryExceeded() {

        ApiClient.getInstance().getServiceListener().setStarted(enabled);

        super.onRetryExceeded();

    }

    /**
     * Deferred requests still run while a login is pending, and BaseRequest.onRequest then always
     * drops authentication and closes the session.
     */
    @Override
    protected boolean isDeferred() {

        return true;
    }
}
