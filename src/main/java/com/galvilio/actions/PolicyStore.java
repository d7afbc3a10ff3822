package com.galvilio.actions;

import com.galvilio.policy.CacheIndex;
import com.galvilio.policy.PolicyRule;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.util.IntValue;

import java.util.HashMap;
import java.util.Map;

/**
 * A class that manages reads and writes to an arbitrary persistence location
 *   to store the collection of Policies.
 */
public abstract class PolicyStore {
    /**
     * Loads all the last known policies.
     * @return the list of policies
     */
    public Map<IntValue, PolicyRule> loadPolicies() {
        // An unreadable or unparsable array gives null, not an empty map.
        try {
            Map<IntValue, PolicyRule> data = new HashMap<>();

            JsonArray array = new JsonArray(readPolicyJson());
            for (int i = 0 ; i < array.length(); i++) {
                try {
                    PolicyRule policy = new PolicyRule(array.getJsonObject(i));
                    // A rule that fails to decode is dropped and the rest are kept. For a
                    // duplicate id, the later element wins.
                    data.put(new IntValue(policy.getId()), policy);
                }
                catch (final JsonException e) {
                    // Ignore -- just drop the policy
                }
            }

            return data;
        }
        catch (final Exception e) {
            // Ignore
        }

        return null;
    }

    /**
     * Writes all policies to storage.
     *
     * @param data The data to store.
     */
    public void savePolicies(Map<IntValue, PolicyRule> data) {
        JsonArray array = new JsonArray();
        for (PolicyRule rule : data.values()) {
            array.put(rule);
        }
        writePolicyJson(array.toString());
    }

    /**
     * Writes a policy set to storage.
     *
     * @param data The data to store.
     */
    public void savePolicySet(CacheIndex data) {
        // A null set writes nothing, so the set already in storage stays.
        if (data != null) {
            writePolicySetJson(data.toJson());
        }
    }

    /**
     * Writes the index to storage.
     * @param data
     */
    protected abstract void writePolicySetJson(final String data);

    /**
     * Loads the policy set from storage.
     * @return The last policy set written to storage
     */
    public CacheIndex loadPolicySet() {
        try {
            // Any failure, including unparsable JSON, gives null.
            return new CacheIndex(new JsonArray(readPolicySetJson()));
        }
        catch (final Exception e) {
            // Ignore
        }

        return null;
    }

    /**
     * Writes the policy data to storage.
     * @param data
     */
    protected abstract void writePolicyJson(final String data);

    /**
     * Reads the index from storage.
     * @return the json
     */
    protected abstract String readPolicySetJson();

    /**
     * Reads the policy data from storage.
     * @return the json
     */
    protected abstract String readPolicyJson();

    /**
     * Deletes the data from storage.
     */
    public abstract void clear();
}
