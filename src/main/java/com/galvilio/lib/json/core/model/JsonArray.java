/*
 * Wraps an org.json JSONArray the way JsonObject wraps an object, reporting errors as
 * JsonException. put stores values through JsonObject.unwrap and toString uses JsonObject.write,
 * so nested wrappers and TextProvider values are stored and written as they are in an object.
 */
package com.galvilio.lib.json.core.model;

import org.json.JSONArray;
import org.json.JSONException;

/** A JSON array, backed by org.json. */
public class JsonArray
{
    final JSONArray json;

    public JsonArray()
    {
        this.json = new JSONArray();
    }

    public JsonArray(String text) throws JsonException
    {
        if (text == null)
        {
            throw new JsonException("No JSON text");
        }
        try
        {
            this.json = new JSONArray(text);
        }
        catch (JSONException e)
        {
            throw new JsonException(e);
        }
    }

    JsonArray(JSONArray json)
    {
        this.json = json;
    }

    public void put(Object value)
    {
        // Unlike JsonObject.put this declares no exception, since the array put used here takes
        // any Object without a checked throw.
        this.json.put(JsonObject.unwrap(value));
    }

    public int length()
    {
        return this.json.length();
    }

    public String getString(int index) throws JsonException
    {
        try
        {
            return this.json.getString(index);
        }
        catch (JSONException e)
        {
            throw new JsonException(e);
        }
    }

    public JsonObject getJsonObject(int index) throws JsonException
    {
        try
        {
            // The result shares the stored object rather than copying it, so puts on it change
            // this array's text.
            return new JsonObject(this.json.getJSONObject(index));
        }
        catch (JSONException e)
        {
            throw new JsonException(e);
        }
    }

    @Override
    public String toString()
    {
        StringBuilder out = new StringBuilder();
        JsonObject.write(out, this.json);
        return out.toString();
    }
}
