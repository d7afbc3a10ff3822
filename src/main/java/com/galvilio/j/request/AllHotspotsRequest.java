/*
 * Fetches the full hotspot index with a high-priority request and passes it, wrapped in a
 * CacheIndex, to CacheSync.syncPages. The request runs through BaseRequest's thread and submit
 * loop. A body that cannot be parsed as a JSON array calls retry(), and no sync happens.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.cache.CacheSync;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.policy.CacheIndex;

/**
 * Retrieves the index of all hotspots and synchronizes the cache with it.
 */
public class AllHotspotsRequest extends BaseRequest {

    public AllHotspotsRequest() {

        request = ApiClient.getInstance().createRequest(this);
        request.setLogSink(RequestPriority.HIGH, "hotspots?format=all");

    }

    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {
        JsonArray array = null;

        try {
            array = new JsonArray(responseBody);
            // Reached only when the whole body parsed, so syncPages never sees a partial index.
            CacheSync.syncPages(new CacheIndex(array));
        } catch (JsonException ignore) {
            retry();
        }

    }
}
