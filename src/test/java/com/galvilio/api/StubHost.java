package com.galvilio.api;

import android.os.Build;

import com.galvilio.ace.settings.PolicyServers;
import com.galvilio.policy.data.DeviceInfo;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.NetworkBinder;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.service.SettingsStore;
import com.galvilio.wam.service.database.HotspotStore;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Stack;
import java.util.concurrent.Callable;

/**
 * The part of AceService.onCreate/startComponents that the server client, the portal check and the
 * WISPr login need, on a service built by Robolectric, plus waiting helpers. Robolectric keeps
 * static state (ApiClient, ServiceHub, AceService.instance) from one test to the next.
 */
public class StubHost extends AceService {

    private NetworkBinder binder;

    /** Network binding as startComponents creates it. */
    @Override
    public NetworkBinder getServiceRunner() {
        if (binder == null) {
            binder = new NetworkBinder(this);
        }
        return binder;
    }

    /** Installs a fresh host as the running service and wires the client as onCreate does. */
    public static StubHost start(String subscriberId) throws Exception {
        StubHost host = Robolectric.buildService(StubHost.class).get();
        Field instance = AceService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        setInstance(host);

        ServiceContext.getInstance().setSettings(new SettingsStore());
        ServiceContext.getInstance().setServerName("com.galvilio.wam.telkom.TelkomAceService");
        ServiceContext.getInstance().setClientName("WAM");
        ServiceContext.getInstance().setHealthMonitor(null);
        new HotspotStore().open();
        if (ServiceHub.handler.getState() == Thread.State.NEW) {
            ServiceHub.handler.start();
        }

        ApiClient.getInstance().setIdentityStore(new PrefsIdentityStore());
        ApiClient.getInstance().setVersionString("test-1.0");
        ApiClient.getInstance().setSubscriberId(subscriberId);
        ApiClient.getInstance().setDeviceInfo(new DeviceInfo("android", Build.VERSION.RELEASE, "phone", Build.MODEL, Build.MANUFACTURER));
        return host;
    }

    /** Points the client at a policy server through the app's own ace.policyServers action. */
    public static void usePolicyServer(String baseUrl) {
        apply(new PolicyServers(baseUrl));
    }

    public static void apply(ConfigNode node) {
        Stack<ConfigNode> stack = new Stack<ConfigNode>();
        stack.push(node);
        node.process(stack);
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }
}
