package com.galvilio.wam.service;

import com.galvilio.service.ServiceContext;
import com.galvilio.service.quality.QualityController;
import com.galvilio.service.quality.QualityMonitor;
import com.galvilio.service.state.model.EventType;
import com.galvilio.service.state.model.StateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        QualityMonitor.submit(new StateEvent(EventType.notification, null, null));
        QualityMonitor.submit(new StateEvent(EventType.uiScreen, null, null));
        // Reading writes the queued batch first.
        assertEquals(2, logs.getSamples(0, 500, false).size());

        int first = logs.getSamples(0, 500, false).get(0).rank;
        logs.setWindow(first, first);
        assertEquals(1, logs.getSamples(0, 500, false).size());

        service.clearLogs();

        assertTrue(logs.getSamples(0, 500, true).isEmpty());
        stopService();
    }
}
