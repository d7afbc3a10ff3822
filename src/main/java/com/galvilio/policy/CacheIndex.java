package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.util.IntValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Cache Index object
 */
public class CacheIndex implements TextProvider {
    /**
     * Keyed by entry id. Lookups build a new IntValue, so they find an entry only if IntValue
     * compares by its wrapped value.
     */
    private final Map<IntValue, CacheEntry> entries = new HashMap<IntValue, CacheEntry>();

    /**
     * Creates the CacheIndex instance from the JSON array
     * @param arr JSON array with 'id', 'etag' and 'url' fields
     */
    public CacheIndex(JsonArray arr) throws JsonException {
        // A non-object element or a missing id, etag or url throws JsonException and aborts
        // construction.
        int length = arr.length();

        for(int i = 0; i < length; i++) {
            JsonObject obj = arr.getJsonObject(i);
            int id = obj.getInt("id");
            String etag = obj.getString("etag");
            String cacheUrl = obj.getString("url");

            // A repeated id replaces the earlier entry. index is the position in the source array,
            // not in the map.
            entries.put(new IntValue(id), new CacheEntry(this, etag, cacheUrl, i));
        }
    }

    /**
     * Get a cache entry by its ID
     * @param id entry ID
     * @return cache entry
     */
    public CacheEntry getById(int id) {
        return entries.get(new IntValue(id));
    }

    /**
     * Get a cache entry by its IntValue key
     * @param key entry key
     * @return cache entry
     */
    public CacheEntry getByKey(IntValue key) {
        return entries.get(key);
    }

    /**
     * Returns a JSON representation of the cache index
     * @return a JSON representation of the cache index
     */
    @Override
    public String toJson() {
        JsonArray arr = new JsonArray();

        try {
            // HashMap order is unspecified, so the output may list entries in a different order
            // than the input. index is not written.
            for(Map.Entry<IntValue, CacheEntry> entryMap : entries.entrySet()) {
                int id = entryMap.getKey().getValue();
                CacheEntry entry = entryMap.getValue();

                JsonObject obj = new JsonObject();
                obj.put("id", id);
                obj.put("etag", entry.etag);
                obj.put("url", entry.url);

                arr.put(obj);
            }
        }
        catch(JsonException e) {
        }

        return arr.toString();
    }

    /**
     * Return an entry set iterator
     * @return the entry set iterator
     */
    public Iterator<Map.Entry<IntValue, CacheEntry>> iterator() {
        // This is the map's own entry-set iterator, so removing through it removes from the index.
        return entries.entrySet().iterator();
    }

    /**
     * Remove a cache entry by its ID
     */
    public void removeById(int objectId) {
        entries.remove(new IntValue(objectId));
    }

    /**
     * Returns a number of items in the index
     * @return total number of entries
     */
    public int size() {
        return entries.size();
    }
}
