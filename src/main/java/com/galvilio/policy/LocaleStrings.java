package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.ObjectUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Map of UI strings, localized to different languages.
 * This class contains one UI string for each language.
 */
public class LocaleStrings implements TextProvider {
    /**
     * Keys are locale ids or "default", values are the UI strings.
     */
    private final Map<String, String> entries = new HashMap<String, String>();

    public LocaleStrings() {
    }

    /**
     * Parses whole locale Strings dictionary.
     */
    public LocaleStrings(JsonObject json) throws JsonException {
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
            for (final Map.Entry<String, String> entry : entries.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (final JsonException ignored) {
        }
        return json.toString();
    }

    /**
     * Returns the UI string for the given locale id. If there is no exact
     * match, the trailing "-" parts are stripped one by one (i.e "fr-CA"
     * will match "fr"). Finally default string is returned as a last resort.
     */
    public String lookup(String localeId) {
        // Keys are compared case-sensitively, and localeId must not be null. Example: "fr-CA-x"
        // tries "fr-CA-x", then "fr-CA", then "fr", then "default".
        String value = entries.get(localeId);
        if (value == null) {
            int p = localeId.lastIndexOf('-');
            // p > 0 stops stripping when the only '-' is the first character, so "-x" goes
            // straight to "default".
            while (p > 0) {
                localeId = localeId.substring(0, p);
                value = entries.get(localeId);
                if (value != null) {
                    break;
                }
                p = localeId.lastIndexOf('-');
            }
        }
        // The result is still null if there is no "default" entry either.
        if (value == null) {
            value = entries.get("default");
        }
        return value;
    }

    public String getForCurrentLocale() {
        final String locale = ServiceHub.qualityManager.getName();
        return lookup(locale);

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        return ObjectUtil.equalsSafe(entries, ((LocaleStrings) obj).entries);
    }

}
