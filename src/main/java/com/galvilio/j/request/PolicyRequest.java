/*
 * Fetches one policy by id. The parsed rule, with its conditions and actions, goes to
 * PolicyManager through a PolicyTask posted on ServiceHub.handler. Only an unreadable body is
 * retried. A readable body that fails to build a PolicyRule, or lacks conditions or actions, is
 * reported as a failure through PolicyErrorTask instead.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import com.galvilio.service.ServiceHub;

/**
 * Retrieve a specific policy from the server and update it in the cache
 */
public class PolicyRequest extends BaseRequest {

    /**
     * Package-visible so PolicyErrorTask can report which policy failed.
     */
    final int policyId;

    public PolicyRequest(int policyId) {
        this.policyId = policyId;
        request = ApiClient.getInstance().createRequest(this);
        request.setLogSink(RequestPriority.HIGH, "policies/" + policyId);
    }

    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {
        JsonObject policyObject;

        try {
            policyObject = new JsonObject(responseBody);
        } catch (JsonException e) {
            retry();
            // Returning here skips the second stage, which needs a parsed object.
            return;
        }

        try {
            PolicyRule policy = new PolicyRule(policyObject);

            JsonArray conditionsArray, actionsArray;
            conditionsArray = policyObject.getJsonArray("conditions");
            actionsArray = policyObject.getJsonArray("actions");

            ServiceHub.handler.post(new PolicyTask(this, policy, conditionsArray, actionsArray));
        } catch (JsonException e) {
            ServiceHub.handler.post(new PolicyErrorTask(this));
        }
    }
}
