/*
 * Uploads quality samples taken from the probe service as a JSON array, remembering the lowest and
 * highest sample rank sent. The constructor decides through count whether anything is submitted:
 * -1 when there is no probe service, 0 when there are no samples, otherwise the rank span. run()
 * then either only publishes an update or enters BaseRequest's submit loop. On success the probe
 * service's window is set to the sent ranks, and every path ends in a posted HistoryUpdateTask.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.quality.QualityController;
import com.galvilio.service.quality.QualityEntry;

import java.util.Iterator;
import java.util.List;

/**
 * Submits the recorded history samples to the server.<br>
 * If there is nothing to post, only the update is published.
 */
public class HistoryRequest extends BaseRequest {

    /**
     * Both start at -1, so the first sample always sets minId; maxId is set by any rank above -1.
     */
    private int minId = -1;
    private int maxId = -1;

    private int count = -1;

    public HistoryRequest(String subscriberID, int minId, int maxId) {

        QualityController controller = ServiceContext.getInstance().getProbeService();

        if (controller == null) {
            count = -1;
        } else {
            request = ApiClient.getInstance().createSecureRequest(this);
            request.setLogSink(RequestPriority.NORMAL, "subscribers/" + subscriberID + "/history");

            List<QualityEntry> data = controller.getSamples(minId, maxId, false);

            if (data.isEmpty()) {
                count = 0;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("[");

                Iterator<QualityEntry> i = data.iterator();
                QualityEntry entry;

                while (i.hasNext()) {
                    entry = i.next();

                    // These are the fields, not the constructor parameters passed to getSamples.
                    if (entry.rank < this.minId || this.minId < 0)
                        this.minId = entry.rank;

                    if (entry.rank > this.maxId)
                        this.maxId = entry.rank;

                    sb.append(entry.event.toJson());

                    if (i.hasNext())
                        sb.append(",");
                }

                sb.append("]");

                // This is the rank span, not the entry count: ranks 3, 7 and 9 give minId 3, maxId
                // 9 and count 7.
                count = (this.maxId - this.minId) + 1;
                request.setBody(sb.toString());
            }

        }
    }

    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {

        QualityController controller = ServiceContext.getInstance().getProbeService();

        if (controller != null) {
            controller.setWindow(minId, maxId);
        }

        postUpdate();
    }

    /**
     * This never sets BaseRequest's retry flag, so run() submits once and onRetryExceeded is not
     * reached; count -1 marks the failure for listeners.
     */
    @Override
    public void retry() {
        // Failed submissions are not retried; the failure is published instead
        count = -1;
        postUpdate();
    }

    public int getMaxId() {

        return this.maxId;
    }

    public int getCount() {

        return count;
    }

    public void postUpdate() {

        ServiceHub.handler.post(new HistoryUpdateTask(this, this));
    }

    @Override
    public void run() {

        // With count -1 or 0 nothing is submitted; when the probe service was missing, request was
        // never created.
        if (count <= 0) {
            postUpdate();
            ApiClient.getInstance().finishRequest(this);
        } else {
            super.run();
        }
    }

}
