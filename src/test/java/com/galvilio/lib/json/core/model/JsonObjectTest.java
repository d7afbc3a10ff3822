/*
 * Checks the JSON object and array model. Text with escapes, nesting, long numbers and mixed
 * arrays must parse, and written-back text must parse to the same values. Values that supply their
 * own text must be embedded unquoted, and malformed, missing or mistyped input must raise
 * JsonException.
 */
package com.galvilio.lib.json.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.LongValue;

import org.junit.Test;

public class JsonObjectTest
{
    /**
     * The name holds an escaped quote, a backslash, a unicode e-acute and a newline, and big is
     * above the int maximum of 2147483647, so it must be read with getLong.
     */
    private static final String TEXT =
            "{\"id\":42,\"big\":12345678901,\"name\":\"a \\\"quoted\\\" \\\\ caf\\u00e9\\n\","
            + "\"venue\":{\"ok\":true,\"coordinate\":{\"latitude\":\"-6.2\"}},"
            + "\"items\":[1,2.5,\"x\",{\"k\":\"v\"}]}";

    private static void assertValues(JsonObject json) throws JsonException
    {
        assertEquals(42, json.getInt("id"));
        assertEquals(12345678901L, json.getLong("big"));
        assertEquals("a \"quoted\" \\ caf\u00e9\n", json.getString("name"));
        assertTrue(json.getJsonObject("venue").getBoolean("ok"));
        // The latitude is stored as a string and parsed here; the delta of 0 demands the exact
        // double.
        assertEquals(-6.2, Double.parseDouble(json.getJsonObject("venue").getJsonObject("coordinate").getString("latitude")), 0);
        JsonArray items = json.getJsonArray("items");
        assertEquals(4, items.length());
        // Reading the number 2.5 with getString is expected to give its text.
        assertEquals("2.5", items.getString(1));
        assertEquals("v", items.getJsonObject(3).getString("k"));
        // The length counts only the five top-level keys, not nested ones.
        assertEquals(5, json.length());
    }

    @Test
    public void parsesAndWritesBackTheSameValues() throws JsonException
    {
        JsonObject json = new JsonObject(TEXT);
        assertValues(json);
        // Parsing the written text again must give the same values, which shows that toString
        // escapes what the parser reads.
        assertValues(new JsonObject(json.toString()));
        assertFalse(json.has("missing"));
    }

    @Test
    public void textProviderIsEmbeddedUnquoted() throws JsonException
    {
        JsonArray array = new JsonArray();
        array.put(new JsonBoolean(true));
        array.put("s");
        JsonObject json = new JsonObject();
        json.put("n", new LongValue(7));
        json.put("a", array);
        // The boolean and long wrappers are written bare as true and 7, and keys come out in the
        // order they were put, n then a.
        assertEquals("{\"n\":7,\"a\":[true,\"s\"]}", json.toString());
        assertEquals("\"say \\\"hi\\\"\"", JsonObject.quote("say \"hi\""));
    }

    @Test
    public void malformedOrMissingRaisesJsonException()
    {
        // Only JsonException is caught, so the null input must also raise it rather than any other
        // exception.
        String[] bad = { "{\"a\":", "[1,2", "not json", null };
        for (String text : bad) {
            try {
                new JsonObject(text);
                fail(text);
            } catch (JsonException expected) {
            }
        }
        try {
            new JsonArray("{}");
            fail();
        } catch (JsonException expected) {
        }
        try {
            // A string value is not converted to an int when one is asked for.
            new JsonObject("{\"a\":\"x\"}").getInt("a");
            fail();
        } catch (JsonException expected) {
        }
    }
}
