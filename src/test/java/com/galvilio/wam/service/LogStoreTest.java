/*
 * Checks the event store from ServiceContext.getProbeService: submitted events are written in
 * order, marking one through setWindow hides it from the default read, and clearLogs removes
 * everything.
 */
package com.galvilio.wam.service;

import com.galvilio.service.ServiceContext;
import com.galvilio.service.quality.QualityController;
import com.galvilio.service.quality.QualityEntry;
import com.galvilio.service.quality.QualityMonitor;
import com.galvilio.service.state.model.EventType;
import com.galvilio.service.state.model.StateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogStoreTest extends ServiceTestBase
{
    @Test
    public void writesSubmittedEventsInBatchesAndMarksUploadedOnes() throws Exception
    {
        startService();
        QualityController logs = ServiceContext.getInstance().getProbeService();
        // The service logs its own start; the test's events follow those.
        List<QualityEntry> started = logs.getSamples(0, 500, true);
        // Starts just past the last start-up entry, or at 0 if there is none. For example, a last
        // rank of 6 gives from 7.
        int from = started.isEmpty() ? 0 : started.get(started.size() - 1).rank + 1;

        QualityMonitor.submit(new StateEvent(EventType.notification, null, null));
        QualityMonitor.submit(new StateEvent(EventType.uiScreen, null, null));
        // Reading writes the queued batch first.
        List<QualityEntry> batch = logs.getSamples(from, 500, false);
        assertEquals(2, batch.size());
        // Submission order is kept.
        assertEquals(EventType.uiScreen, batch.get(1).event.type);

        logs.setWindow(batch.get(0).rank, batch.get(0).rank);
        // With the first entry's rank as both bounds, only that entry is marked, so a read passing
        // false returns one entry.
        assertEquals(1, logs.getSamples(from, 500, false).size());

        service.clearLogs();

        // Passing true still finds nothing after clearLogs.
        assertTrue(logs.getSamples(0, 500, true).isEmpty());
        stopService();
    }
}
