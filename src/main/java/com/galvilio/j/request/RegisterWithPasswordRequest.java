/*
 * Second registration step: posts the service password as JSON to a path given by the server. When
 * the reply holds a subscriberId, it is stored as the user id and the device info is sent. Invalid
 * input or a missing id is logged through RegisterRequest.logEvent and ends the attempt without a
 * retry. An unreadable reply is retried.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

/**
 * Registers a subscriber with a service password and stores the returned subscriber ID.
 */
public class RegisterWithPasswordRequest extends BaseRequest {

    public RegisterWithPasswordRequest(String userId, String servicePassword, String serverUrl) {

        request = ApiClient.getInstance().createSecureRequest(this, false);
        // The checks run in order, user id first and then password; each failure skips the rest of
        // the setup, so no path or body is set.
        if (userId == null || userId.equals("0")) {
            fail(request, "Registration halting due to invalid subscriberId", "Invalid subscriberId");
        } else {
            request.getExtraHeaders().put("X-Galvilio-Subscriber", userId);

            if (servicePassword == null) {
                fail(request, "Registration halting due to invalid service password", "Invalid servicePassword");
            } else {
                String url;
                // A leading slash is dropped, so "/a/b" becomes "a/b" before it is used as the
                // path.
                if (serverUrl.charAt(0) == '/') {
                    url = serverUrl.substring(1);
                } else {
                    url = serverUrl;
                }

                request.setLogSink(RequestPriority.NORMAL, url);
                // JsonObject.quote adds the surrounding quotes and escaping, giving a body of the
                // form {"servicePassword":"<password>"}.
                String data = "{\"servicePassword\":" + JsonObject.quote(servicePassword) + "}";
                request.setBody(data);
            }
        }

    }

    private void fail(ApiRequest request, String logText, String errorMessage) {

        RegisterRequest.logEvent("register.Failure", logText);
        super.onFailure(request, new Exception(errorMessage));
        ApiClient.getInstance().setRegistering(false);

    }

    @Override
    public void onResponse(ApiRequest request, int responseCode, String responseReason) {

        RegisterRequest.logEvent("register.Failure", "Register failed with code " + responseCode);
        super.onResponse(request, responseCode, responseReason);

    }

    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {

        JsonObject results;

        try {
            results = new JsonObject(responseBody);

            // A missing subscriberId is not a parse error: the inner catch leaves it null, so the
            // fail branch below handles it, which does not retry.
            String subscriberId = null;
            try {
                subscriberId = results.getString("subscriberId");
            } catch (JsonException ignore) {

            }

            if (subscriberId != null) {
                ApiClient.getInstance().setUserId(subscriberId);
                // The user id must be stored before the device info is sent, since the next
                // request is built for that subscriber.
                ApiClient.getInstance().sendDeviceInfo();
            } else {
                fail(request, "Register failed due to missing subscriber ID", "Missing subscriber ID");
            }

        } catch (JsonException e) {
            retry();
        }
    }

    @Override
    protected void onRetryExceeded() {

        RegisterRequest.logEvent("register.Failure", "Register failed by exceeding retry limit");
        super.onRetryExceeded();
        ApiClient.getInstance().setRegistering(false);
    }
}
