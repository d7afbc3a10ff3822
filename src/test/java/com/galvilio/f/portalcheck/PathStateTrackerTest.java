/*
 * Drives the shared path state with a map of notification policies keyed by type and with flag
 * nodes for special events and data usage. A listener records each add as +key and each remove as
 * -key. The test expects event and data usage policies to stay hidden until their flags turn on. A
 * changed policy under the same type is expected to be removed and added again, and one dropped
 * from the map to be removed.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.notification.settings.DataUsageSetting;
import com.galvilio.notification.settings.SpecialEventsSetting;
import com.galvilio.policy.NotificationType;
import com.galvilio.policy.Policy;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import static org.junit.Assert.assertEquals;

/**
 * ServiceHub.netState decides which notification policies are shown: a policy is added when its
 * flag (policy node) turns on, removed when it turns off or the policy changes.
 */
@RunWith(RobolectricTestRunner.class)
public class PathStateTrackerTest
{
    /**
     * Builds a policy of the given type that gets key for two of its text fields and empty sets
     * and strings elsewhere; the events record its key name.
     */
    private static Policy policy(NotificationType type, String key)
    {
        return new Policy(type, new HashSet<>(), new HashSet<>(), key, key, "", "");
    }

    /**
     * Applies a node as the policy engine does, by pushing it on a fresh stack and processing it.
     */
    private static void apply(ConfigNode node)
    {
        Stack<ConfigNode> stack = new Stack<ConfigNode>();
        stack.push(node);
        node.process(stack);
    }

    @Test
    public void policiesFollowTheirFlagsAndChanges()
    {
        final List<String> events = new ArrayList<String>();
        ServiceHub.netState.addListener(new PathStateListener()
        {
            @Override
            public void onPathAdded(Policy path)
            {
                events.add("+" + path.keyName);
            }

            @Override
            public void onPathRemoved(Policy path)
            {
                events.add("-" + path.keyName);
            }
        });

        Map<NotificationType, Policy> paths = new HashMap<NotificationType, Policy>();
        paths.put(NotificationType.EVENT, policy(NotificationType.EVENT, "event1"));
        paths.put(NotificationType.DATA_USAGE, policy(NotificationType.DATA_USAGE, "usage"));
        ServiceHub.netState.updatePaths(paths);
        // Without their flags, neither is shown.
        assertEquals("[]", events.toString());

        apply(new SpecialEventsSetting(true));
        // Data usage is applied as off, so only event1 is added.
        apply(new DataUsageSetting(false));
        assertEquals("[+event1]", events.toString());

        // A changed policy is taken down and shown again; one left out is taken down.
        paths.put(NotificationType.EVENT, policy(NotificationType.EVENT, "event2"));
        paths.remove(NotificationType.DATA_USAGE);
        paths.put(NotificationType.QUALITY, policy(NotificationType.QUALITY, "quality"));
        events.clear();
        ServiceHub.netState.updatePaths(paths);
        // Sorted because the test does not fix the order of the callbacks; '+' sorts before '-',
        // giving the adds first.
        Collections.sort(events);
        assertEquals("[+event2, +quality, -event1]", events.toString());

        events.clear();
        // Turning the event flag off removes the event policy shown at that point, which is now
        // event2.
        apply(new SpecialEventsSetting(false));
        assertEquals("[-event2]", events.toString());
    }
}
