package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

public final class ProfileRef implements TextProvider {
    public final String profile;

    /**
     * profile is optional. When absent it stays null and toJson omits it again, so the
     * absence survives a round trip.
     */
    public ProfileRef(JsonObject json) throws JsonException {
        if (json.has("profile")) this.profile = json.getString("profile");
        else this.profile = null;
    }

    @Override
    public String toJson() {
        final JsonObject json = new JsonObject();
        try {
            if (profile != null) json.put("profile", profile);
        } catch (JsonException ignored) {
        }
        return json.toString();
    }
}
