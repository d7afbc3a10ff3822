/*
 * Asks the server for the qns metric of a list of venues and delivers the parsed values and
 * deviations to a QualityCallback. The constructor builds the JSON query from the venue ids, or
 * reports an empty result at once when the list is empty. onResponseBody turns each response
 * element into entries of two maps keyed by hotspot id.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.Venue;
import com.galvilio.util.IntValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This request retrieves updated quality information for a venue
 */
public class QualityRequest extends BaseRequest {

    private QualityCallback callback;

    public QualityRequest(List<Venue> venues, QualityCallback callback) {

        // Set before the early onResponseBody call below, which uses it.
        this.callback = callback;

        request = ApiClient.getInstance().createSecureRequest(this);
        request.setLogSink(RequestPriority.NORMAL, "quality");

        // With no venues, an empty result is reported right away and no body is set
        if (venues.size() == 0) {
            // The callback gets two empty maps at once; no body is set for this request.
            onResponseBody(request, "[]");
            return;
        }

        StringBuilder sb = new StringBuilder();

        sb.append("{ \"type\": \"hotspot\", ");
        sb.append("\"items\": { ");
        sb.append("\"hotspots\": [");

        int id;
        boolean first = true;
        Iterator<Venue> i = venues.iterator();
        while (i.hasNext()) {
            id = i.next().id;
            // Ids of 0 or below are skipped, and the first flag puts commas only between kept ids:
            // ids 5, 0 and 12 give [5,12].
            if (id > 0) {
                if (!first)
                    sb.append(",");
                sb.append(id);
                first = false;
            }
        }

        sb.append("] ");
        sb.append("},");
        sb.append("\"metrics\": [\"qns\"]");
        // For that example the body is { "type": "hotspot", "items": { "hotspots": [5,12]
        // },"metrics": ["qns"]}.
        sb.append("}");

        request.setBody(sb.toString());
    }

    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {

        // map values
        Map<IntValue, Double> qualities = new HashMap<IntValue, Double>();
        Map<IntValue, Double> errors = new HashMap<IntValue, Double>();

        try {

            JsonArray array = new JsonArray(responseBody);
            double value, deviation;

            for (int i = 0; i < array.length(); i++) {
                // A malformed element is skipped, so the maps can hold fewer hotspots than were
                // asked for.
                try {
                    JsonObject res = array.getJsonObject(i);
                    IntValue hotspot = new IntValue(res.getInt("hotspot"));

                    JsonObject qns = res.getJsonObject("qns");

                    // The value and deviation arrive as strings and are parsed to double.
                    value = Double.parseDouble(qns.getString("value"));
                    deviation = Double.parseDouble(qns.getString("deviation"));

                    qualities.put(hotspot, value);
                    errors.put(hotspot, deviation);

                } catch (JsonException e) {
                    // unsupported value, continue
                }

            }

            // Called once with both complete maps; when the body is not a JSON array, retry() runs
            // instead and the callback is not called.
            callback.onQualityResult(qualities, errors);

        } catch (JsonException e) {
            retry();
        }

    }

}
