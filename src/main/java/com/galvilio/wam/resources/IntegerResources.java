package com.galvilio.wam.resources;

/** The class that contains constants pointing to resources (layouts, strings, etc.).
 *
 * To access/use the resource, pass the value returned by the constants to the appropriate Android function/getter.
 */
public final class IntegerResources
{
    public static final int status_liveDataChart_height = com.galvilio.wam.R.integer.status_liveDataChart_height;

    public IntegerResources() {
    }
}
