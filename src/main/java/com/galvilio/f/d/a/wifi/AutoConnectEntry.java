/*
 * Holds one category and its auto-connect flag, one element of AutoConnect's items array.
 */
package com.galvilio.f.d.a.wifi;

public class AutoConnectEntry
{
    public final String category;
    public final boolean autoConnect;

    public AutoConnectEntry(final String category, final boolean autoConnect)
    {
        this.category = category;
        this.autoConnect = autoConnect;
    }
}
