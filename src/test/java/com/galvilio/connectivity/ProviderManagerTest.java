/*
 * Tests the base ProviderManager logic through an anonymous subclass whose three abstract methods
 * return null or do nothing. One test shows an unknown provider resolving to null even after
 * falling back to the default, and the other shows a roaming request reaching a listener as a
 * plain boolean.
 */
package com.galvilio.connectivity;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProviderManagerTest
{
    /**
     * The overrides return nothing, so no provider list is available and the tests exercise only
     * what ProviderManager itself does.
     */
    private final ProviderManager providers = new ProviderManager()
    {
        public List<String> getProviderList() { return null; }
        public void refreshProviders() { }
        public void selectProvider(String pkg) { }
    };

    @Test
    public void unknownProviderResolvesToNullOnceTheDefaultFailsToo()
    {
        providers.setDefaultProvider("com.example.default");

        // The default has been set but is not an available provider, so neither the unknown
        // package nor the default itself resolves.
        assertNull(providers.resolveProvider("com.example.other"));
        assertNull(providers.resolveProvider("com.example.default"));
    }

    @Test
    public void roamingRequestReachesListenersUnwrapped()
    {
        final List<Boolean> heard = new ArrayList<Boolean>();
        providers.addListener(new ProviderListener()
        {
            @Override
            public void onRoamingChanged(boolean roaming)
            {
                heard.add(roaming);
            }
        });

        // The JsonBoolean false inside the Tagged wrapper must reach onRoamingChanged as a plain
        // false, exactly once.
        providers.setRoamingRequest(new Tagged<JsonBoolean>(new JsonBoolean(false), false));

        assertEquals(1, heard.size());
        assertEquals(Boolean.FALSE, heard.get(0));
    }
}
