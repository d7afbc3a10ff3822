/*
 * Last registration step: sends a subscriber's device and app details as a hand-built JSON object
 * on a secure request. A response body marks ApiClient as authenticated. A failing status or
 * exhausted retries count as a failed registration only while ApiClient is not authenticated yet.
 * Outcomes are written through RegisterRequest.logEvent, and the logged ones also end ApiClient's
 * registering state.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.service.ServiceContext;

/**
 * Sends the device details of a subscriber to the server.
 */
public class DeviceRegisterRequest extends BaseRequest {

    public DeviceRegisterRequest(String subscriberId, String serviceVersion, String platformOs, String osVersion,
                                 String formFactor, String deviceModel, String deviceMaker, String accountId,
                                 String registrationId) {

        request = ApiClient.getInstance().createSecureRequest(this);
        request.setLogSink(RequestPriority.LOW, "subscribers/" + subscriberId);

        // The same server name is sent both in this header and as packageName in the body.
        request.getExtraHeaders().put("X-Galvilio-App", ServiceContext.getInstance().getServerName());

        StringBuilder sb = new StringBuilder();
        sb.append("{\"os\":\"" + platformOs + "\"");
        sb.append(",\"version\":\"" + osVersion + "\"");
        sb.append(",\"formFactor\":\"" + formFactor + "\"");
        // Only the model, manufacturer and account values pass through escape().
        sb.append(",\"model\":\"" + escape(deviceModel) + "\"");
        sb.append(",\"manufacturer\":\"" + escape(deviceMaker) + "\"");
        sb.append(",\"aceVersion\":\"" + serviceVersion + "\"");
        sb.append(",\"packageName\":\"" + ServiceContext.getInstance().getServerName() + "\"");
        sb.append(",\"clientType\":\"" + ServiceContext.getInstance().getClientName() + "\"");

        // Without an account id the userId key is left out, and any earlier register.UserId entry
        // is removed from the event log.
        if (accountId != null) {
            sb.append(",\"userId\":\"" + escape(accountId) + "\"");
            EventLog.getInstance().put("register.UserId", "Registering with user ID '" + accountId + "'");
        } else EventLog.getInstance().remove("register.UserId");

        // pushTarget is likewise omitted when there is no registration id.
        if (registrationId != null)
            sb.append(",\"pushTarget\":\"" + registrationId + "\"");

        sb.append("}");

        request.setBody(sb.toString());
    }

    /**
     * Puts a backslash before quotes and backslashes, and turns characters below 0x20 into a
     * backslash, the letter u and four hex digits. For example, a tab becomes backslash-u0009; a
     * null value stays null.
     */
    private static String escape(String value) {
        if (value == null) return null;
        StringBuilder out = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }

    /**
     * Once a response has authenticated the client, a failing status is no longer logged as a
     * register failure, but the base handling still runs.
     */
    @Override
    public void onResponse(ApiRequest request, int responseCode, String responseReason) {

        if (!ApiClient.getInstance().isAuthenticated()) {
            RegisterRequest.logEvent("register.Failure", "Register failed with code " + responseCode);
            ApiClient.getInstance().setRegistering(false);
        }

        super.onResponse(request, responseCode, responseReason);
    }

    /**
     * The id is added to the log line only when the body parses as an object holding an id; either
     * way the client is then marked authenticated.
     */
    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {
        JsonObject results;

        try {
            results = new JsonObject(responseBody);
            RegisterRequest.logEvent("register.Success", "Successful register for " + results.getString("id"));
        } catch (JsonException ignore) {
            RegisterRequest.logEvent("register.Success", "Successful register");
        }

        ApiClient.getInstance().setAuthenticated(true);
        ApiClient.getInstance().setRegistering(false);
    }

    @Override
    protected void onRetryExceeded() {

        if (!ApiClient.getInstance().isAuthenticated()) {
            RegisterRequest.logEvent("register.Failure", "Register failed by exceeding retry limit");
            ApiClient.getInstance().setRegistering(false);
        }

        super.onRetryExceeded();

    }
}
