/*
 * Uploads a session's network and per-app usage records, from time 0 to now, as one JSON object.
 * On success it queues removal of every uploaded key from the usage store. count chooses the path
 * in run(): -1 with no store or after a failure, 0 with nothing to send, otherwise the number of
 * records. Only a positive count leads to a submit, and each outcome posts a UsageUpdateTask.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.usage.UsageKey;
import com.galvilio.usage.UsageRecord;
import com.galvilio.usage.UsageStore;
import com.galvilio.util.TimeUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * Submits the current usage data to a server<br>
 * If there is nothing to post, only the update is published.
 */
public class UsageRequest extends BaseRequest {

    private Map<UsageKey, UsageRecord> networkUsage = null;
    private Map<UsageKey, UsageRecord> perAppUsage = null;
    private int count = -1;

    public UsageRequest(String subscriberID, int sessionId) {

        UsageStore store = ServiceContext.getInstance().getHealthMonitor();

        if (store == null) {
            count = -1;
        } else {
            request = ApiClient.getInstance().createSecureRequest(this);
            request.setLogSink(RequestPriority.NORMAL, "subscribers/" + subscriberID + "/usage");

            // The maps are kept in fields so that onResponseBody removes exactly the keys that
            // were sent.
            networkUsage = store.getUsage(0, TimeUtils.currentSeconds(), true, sessionId);
            perAppUsage = store.getUsageForNetwork("all", 0, TimeUtils.currentSeconds(), true, sessionId);

            if (networkUsage.isEmpty() && perAppUsage.isEmpty()) {
                count = 0;
            } else {
                // Empty sections are left out: two network records and no per-app records give
                // {"network":[a,b]}, and ", " appears only when both lists have entries.
                StringBuilder sb = new StringBuilder("{");

                if (!networkUsage.isEmpty())
                    sb.append("\"network\":[");

                Iterator<UsageRecord> i = networkUsage.values().iterator();
                while (i.hasNext()) {
                    sb.append(i.next().toJson());
                    if (i.hasNext())
                        sb.append(",");
                }

                if (!networkUsage.isEmpty())
                    sb.append("]");

                if (!networkUsage.isEmpty() && !perAppUsage.isEmpty())
                    sb.append(", ");

                if (!perAppUsage.isEmpty())
                    sb.append("\"perApp\":[");

                i = perAppUsage.values().iterator();

                while (i.hasNext()) {
                    sb.append(i.next().toJson());
                    if (i.hasNext())
                        sb.append(",");
                }

                if (!perAppUsage.isEmpty())
                    sb.append("]");

                sb.append("}");

                // This counts records, so that example gives 2.
                count = networkUsage.size() + perAppUsage.size();
                request.setBody(sb.toString());
            }
        }
    }

    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {


        UsageStore store = ServiceContext.getInstance().getHealthMonitor();

        // The maps are non-null here, because a submit happens only when count is positive.
        if (store != null) {
            for (UsageKey key : networkUsage.keySet())
                ServiceHub.handler.post(new NetworkUsageTask(this, store, key));

            for (UsageKey key : perAppUsage.keySet())
                ServiceHub.handler.post(new PerAppUsageTask(this, store, key));
        }

        postUpdate();

    }

    /**
     * The retry flag is never set, so each request is submitted once.
     */
    @Override
    public void retry() {
        // Failed submissions are not retried; the failure is published instead
        count = -1;
        postUpdate();
    }

    public int getCount() {

        return count;
    }

    public void postUpdate() {

        ServiceHub.handler.post(new UsageUpdateTask(this, this));
    }

    @Override
    public void run() {

        if (count <= 0) {
            postUpdate();
            ApiClient.getInstance().finishRequest(this);
        } else {
            super.run();
        }
    }

}
