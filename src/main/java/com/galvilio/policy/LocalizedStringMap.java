/*
 * Maps keys to strings. It copies every key of a JSON object and writes them back the same way.
 * findMatch walks the list that getProviderList returns from the shared network state, in order.
 * It returns the first key that has an entry, wrapped in a LocalizedEntry, or null when none
 * match.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.service.ServiceContext;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalizedStringMap implements TextProvider {
    private final Map<String, String> entries = new HashMap<String, String>();

    public LocalizedStringMap(JsonObject json) throws JsonException {
        final Enumeration<String> keys = json.keys();
        while (keys.hasMoreElements()) {
            final String key = keys.nextElement();
            entries.put(key, json.getString(key));
        }
    }

    @Override
    public String toJson() {
        final JsonObject json = new JsonObject();
        try {
            for (final Map.Entry<String, String> entry: entries.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (final JsonException ignored) {
        }
        return json.toString();
    }

    /**
     * Earlier list positions win. With the list [de, en] and entries for both, the de string is
     * returned. An empty list returns null.
     */
    public LocalizedEntry findMatch() {
        // Needs ServiceContext.getInstance() and its network state to be available at call time;
        // the list is read again on every call.
        final List<String> languages = ServiceContext.getInstance().getNetworkState()
                .getProviderList();
        for (int i = 0; i < languages.size(); i++) {
            final String value = entries.get(languages.get(i));
            if (value != null) return new LocalizedEntry(this, value, languages.get(i));
        }
        return null;
    }

}
