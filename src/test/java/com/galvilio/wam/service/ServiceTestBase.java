package com.galvilio.wam.service;

import android.os.Looper;

import com.galvilio.service.ServiceHub;
import com.galvilio.wam.telkom.TelkomAceService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts TelkomAceService from the manifest as the system would. ServiceHub's handler thread can be
 * started once per process, so each test class starts the service at most once.
 */
abstract class ServiceTestBase
{
    ServiceController<TelkomAceService> controller;

    AceService service;

    void startService() throws InterruptedException
    {
        controller = Robolectric.buildService(TelkomAceService.class).create();
        service = controller.get();
        idle();
    }

    void stopService()
    {
        controller.destroy();
    }

    /** Runs what the main looper and ServiceHub.handler have queued so far. */
    static void idle() throws InterruptedException
    {
        shadowOf(Looper.getMainLooper()).idle();
        final CountDownLatch done = new CountDownLatch(1);
        ServiceHub.handler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
