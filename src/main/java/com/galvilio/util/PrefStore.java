package com.galvilio.util;

/**
 * Common interface for preference data stores.
 */
public interface PrefStore
{
    /**
     * Gets the string for the file preference.
     *
     * @param key A key of the pref.
     * @param defValue Default value, if unavailable.
     *
     * @return The string value.
     */
    public String getString2(String key, String defValue);

    /**
     * Writers pair with getString2 and getInt2; no boolean writer is declared here.
     */
    public void putString(String key, String value);

    public void putInt(String key, int value);

    public void clear();

    public int getInt2(String key, int defValue);

    public boolean getBoolean2(String key, boolean defValue);
}
