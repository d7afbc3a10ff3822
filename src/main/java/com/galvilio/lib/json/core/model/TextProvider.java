package com.galvilio.lib.json.core.model;

/** A value that writes itself as JSON text; put into a JsonObject or JsonArray it is embedded unquoted. */
public interface TextProvider
{
    /** Returns the JSON text of this value. */
    String toJson();
}
