/*
 * Downloads the subscriber's policy list and wraps it in a CacheIndex. It then posts a
 * PoliciesSaveTask so the policy set is replaced on ServiceHub.handler.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.policy.CacheIndex;
import com.galvilio.service.ServiceHub;

/**
 * Request to synchronize the policies on the server to the local cache.
 */
public class PoliciesRequest extends BaseRequest {

    public PoliciesRequest(String subscriberID) {

        request = ApiClient.getInstance().createRequest(this);
        request.setLogSink(RequestPriority.HIGH, "subscribers/" + subscriberID + "/policies");

    }

    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {
        JsonArray array = null;

        try {
            array = new JsonArray(responseBody);

            CacheIndex entities = new CacheIndex(array);
            ServiceHub.handler.post(new PoliciesSaveTask(this, entities));
        } catch (JsonException ignore) {
            retry();
        }

        // Sent after parsing, whether it succeeded or retry() was called, so every response body
        // leads to one heartbeat.
        ApiClient.getInstance().sendHeartbeat();

    }
}
