/*
 * Wraps an org.json JSONObject, turning each JSONException into a JsonException so callers handle
 * one checked exception. Setters pass values through unwrap, so nested wrappers are stored in
 * their raw org.json form, and the object and array getters wrap the raw value again on the way
 * out. toString does not use org.json's writer: write walks the tree itself so a TextProvider such
 * as IntValue is emitted as its own text, not quoted. JsonArray shares unwrap and write, so both
 * serialize alike.
 */
package com.galvilio.lib.json.core.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/** A JSON object, backed by org.json. */
public class JsonObject
{
    final JSONObject json;

    public JsonObject()
    {
        this.json = new JSONObject();
    }

    /**
     * Null text is rejected here, so the caller gets a JsonException with its own message.
     */
    public JsonObject(String text) throws JsonException
    {
        if (text == null)
        {
            throw new JsonException("No JSON text");
        }
        try
        {
            this.json = new JSONObject(text);
        }
        catch (JSONException e)
        {
            throw new JsonException(e);
        }
    }

    /**
     * Wraps the given object without copying; the getters here and in JsonArray use it, so the
     * wrapper shares the nested object with its parent.
     */
    JsonObject(JSONObject json)
    {
        this.json = json;
    }

    /**
     * org.json removes the key when the value is null and throws for a null key or a NaN or
     * infinite number; those throws surface as JsonException.
     */
    public void put(String key, Object value) throws JsonException
    {
        try
        {
            this.json.put(key, unwrap(value));
        }
        catch (JSONException e)
        {
            throw new JsonException(e);
        }
    }

    public void put(String key, boolean value) throws JsonException
    {
        put(key, Boolean.valueOf(value));
    }

    public void put(String key, int value) throws JsonException
    {
        put(key, Integer.valueOf(value));
    }

    public void put(String key, long value) throws JsonException
    {
        put(key, Long.valueOf(value));
    }

    public void put(String key, double value) throws JsonException
    {
        put(key, Double.valueOf(value));
    }

    public boolean has(String key)
    {
        return this.json.has(key);
    }

    public int length()
    {
        return this.json.length();
    }

    /**
     * The names are copied into a list first, so later puts do not disturb an enumeration in
     * progress.
     */
    public Enumeration<String> keys()
    {
        List<String> names = new ArrayList<String>();
        for (Iterator<String> i = this.json.keys(); i.hasNext();)
        {
            names.add(i.next());
        }
        return Collections.enumeration(names);
    }

    /**
     * Each getter turns a missing key, or a value org.json cannot convert to the asked type, into
     * a JsonException.
     */
    public String getString(String key) throws JsonException
    {
        try
        {
            return this.json.getString(key);
        }
        catch (JSONException e)
        {
            throw new JsonException(e);
        }
    }

    public int getInt(String key) throws JsonException
    {
        try
        {
            return this.json.getInt(key);
        }
        catch (JSONException e)
        {
            throw new JsonException(e);
        }
    }

    public long getLong(String key) throws JsonException
    {
        try
        {
            return this.json.getLong(key);
        }
        catch (JSONException e)
        {
            throw new JsonException(e);
        }
    }

    public boolean getBoolean(String key) throws JsonException
    {
        try
        {
            return this.json.getBoolean(key);
        }
        catch (JSONException e)
        {
            throw new JsonException(e);
        }
    }

    public JsonObject getJsonObject(String key) throws JsonException
    {
        try
        {
            return new JsonObject(this.json.getJSONObject(key));
        }
        catch (JSONException e)
        {
            throw new JsonException(e);
        }
    }

    public JsonArray getJsonArray(String key) throws JsonException
    {
        try
        {
            return new JsonArray(this.json.getJSONArray(key));
        }
        catch (JSONException e)
        {
            throw new JsonException(e);
        }
    }

    /** Returns the text quoted and escaped as a JSON string. */
    public static String quote(String text)
    {
        return JSONObject.quote(text);
    }

    @Override
    public String toString()
    {
        StringBuilder out = new StringBuilder();
        write(out, this.json);
        return out.toString();
    }

    /** Stores the org.json form of our wrappers, so nested values can be read back. */
    static Object unwrap(Object value)
    {
        // Without this, a wrapper would reach the last branch of write and be quoted as a string
        // of its toString text.
        if (value instanceof JsonObject)
        {
            return ((JsonObject) value).json;
        }
        if (value instanceof JsonArray)
        {
            return ((JsonArray) value).json;
        }
        return value;
    }

    /** Writes compact JSON text; a TextProvider is written as its own text, unquoted. */
    static void write(StringBuilder out, Object value)
    {
        // Output has no whitespace; for example, key n holding IntValue 5 and key s holding "a"
        // write {"n":5,"s":"a"}, in the key order the JSONObject iterator gives.
        if (value instanceof JSONObject)
        {
            JSONObject object = (JSONObject) value;
            out.append('{');
            boolean first = true;
            for (Iterator<String> i = object.keys(); i.hasNext();)
            {
                String key = i.next();
                if (!first)
                {
                    out.append(',');
                }
                first = false;
                out.append(JSONObject.quote(key)).append(':');
                write(out, object.opt(key));
            }
            out.append('}');
        }
        else if (value instanceof JSONArray)
        {
            JSONArray array = (JSONArray) value;
            out.append('[');
            for (int i = 0; i < array.length(); i++)
            {
                if (i > 0)
                {
                    out.append(',');
                }
                write(out, array.opt(i));
            }
            out.append(']');
        }
        else if (value instanceof TextProvider)
        {
            // Checked before the Number branch and the quoting fallback; the toJson text goes out
            // as is, so it must itself be valid JSON.
            out.append(((TextProvider) value).toJson());
        }
        else if (value == null || value == JSONObject.NULL)
        {
            out.append("null");
        }
        else if (value instanceof Number)
        {
            try
            {
                // numberToString writes a whole double without its fraction, e.g. 3.0 as 3, and
                // throws for NaN or infinite values, which are written as null rather than failing
                // the whole text.
                out.append(JSONObject.numberToString((Number) value));
            }
            catch (JSONException e)
            {
                out.append("null");
            }
        }
        else if (value instanceof Boolean)
        {
            out.append(value.toString());
        }
        else
        {
            out.append(JSONObject.quote(value.toString()));
        }
    }
}
