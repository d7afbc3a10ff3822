/*
 * Downloads one page of hotspots, using the page number and page size given by the caller. Only
 * the venues the local stats do not yet hold in the same version are passed to
 * CacheSync.releasePages.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.cache.CacheSync;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceKey;

import java.util.HashSet;
import java.util.Set;

/**
 * This request is to synchronize a page of hotspots
 */
public class HotspotsPageRequest extends BaseRequest {

    public HotspotsPageRequest(int page, int count) {

        request = ApiClient.getInstance().createRequest(this);
        request.setLogSink(RequestPriority.HIGH, "hotspots?page=" + page + "&size=" + count);

    }

    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {
        JsonArray array = null;

        /*
        If the body cannot be read as JSON the request is retried.
         */
        try {
            array = new JsonArray(responseBody);

            Set<ServiceKey> currentKeys = ServiceContext.getInstance().getStats().getKeys();
            // Only venues that are new or changed are collected here and released below.
            Set<Venue> newKeys = new HashSet<>(array.length());

            for (int i = 0; i < array.length(); i++) {
                Venue s = new Venue(array.getJsonObject(i));

                // Only update venues we do not have
                if (!currentKeys.contains(new ServiceKey(s.id, s.etag))) {
                    newKeys.add(s);
                }
            }

            CacheSync.releasePages(newKeys);
        } catch (JsonException ignore) {
            // Any JsonException, from the body or from one element, abandons the whole page:
            // releasePages is not called before the retry.
            retry();
        }
    }
}
