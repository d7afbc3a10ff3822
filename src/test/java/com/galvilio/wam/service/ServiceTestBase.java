package com.galvilio.wam.service;

import com.galvilio.actions.EngineTestBase;
import com.galvilio.wam.telkom.TelkomAceService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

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
        EngineTestBase.idle();
    }
}
