/*
 * Starts subscriber registration by posting an empty body with subscriber and app headers. On
 * success the returned continueURL goes to ApiClient.registerWithPassword. Failures are recorded
 * through logEvent, which the other registration requests also use, and each place here that logs
 * a failure also clears ApiClient's registering flag.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.api.UrlPolicy;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.Url;

/**
 * Posts a registration for a subscriber and stores the returned continue URL.
 */
public class RegisterRequest extends BaseRequest {

    public RegisterRequest(String userId) {

        logEvent("register.Request", "Posting register for " + userId);

        String baseUrl = UrlPolicy.getInstance().getRegistrationUrl();

        // With a registration URL the request targets baseUrl plus "register" directly; otherwise
        // the path "register" is set through setLogSink.
        if (baseUrl != null) {
            Url url = new Url(baseUrl + "register");
            request = new ApiRequest(RequestPriority.NORMAL, url, this);
        } else {
            request = new ApiRequest(this);
            request.setLogSink(RequestPriority.NORMAL, "register");
        }

        // A null id or "0" stops here, and no headers or body are set.
        if (userId == null || userId.equals("0")) {
            fail(request, "Registration halting due to invalid subscriberId", "Invalid subscriberId");
        } else {
            request.getExtraHeaders().put("X-Galvilio-Subscriber", userId);
            request.getExtraHeaders().put("X-Galvilio-App", ServiceContext.getInstance().getServerName());
            request.setBody("");
        }

    }

    private void fail(ApiRequest request, String logText, String errorMessage) {

        logEvent("register.Failure", logText);
        // This is a plain Exception, not an IOException, so BaseRequest.onFailure neither marks
        // the URL dead nor retries.
        super.onFailure(request, new Exception(errorMessage));
        ApiClient.getInstance().setRegistering(false);

    }

    /**
     * Removes all three register topics before putting the new one, so only the latest register
     * state stays in the event log.
     */
    public static void logEvent(String topic, String message) {

        // only one of these is valid
        EventLog.getInstance().remove("register.Request");
        EventLog.getInstance().remove("register.Success");
        EventLog.getInstance().remove("register.Failure");

        EventLog.getInstance().put(topic, message);

    }

    @Override
    public void onResponse(ApiRequest request, int responseCode, String responseReason) {

        // Any status reaching onResponse is logged as a failure. The base class may then mark the
        // URL dead and wait out a retry before the flag is cleared.
        logEvent("register.Failure", "Register failed with code " + responseCode);

        super.onResponse(request, responseCode, responseReason);
        ApiClient.getInstance().setRegistering(false);

    }

    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {

        JsonObject results;

        try {
            results = new JsonObject(responseBody);

            ApiClient.getInstance().registerWithPassword(results.getString("continueURL"));

        } catch (JsonException e) {
            // Also reached when continueURL is missing, since getString throws the same exception.
            retry();
        }

    }

    @Override
    protected void onRetryExceeded() {

        logEvent("register.Failure", "Register failed by exceeding retry limit");
        super.onRetryExceeded();
        ApiClient.getInstance().setRegistering(false);

    }
}
