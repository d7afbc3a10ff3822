package com.galvilio.wam.resources;

/** The class that contains constants pointing to resources (layouts, strings, etc.).
 *
 * To access/use the resource, pass the value returned by the constants to the appropriate Android function/getter.
 */
public final class StyleResources
{
    public static final int switch_text = com.galvilio.wam.R.style.switch_text;

    public StyleResources() {
    }
}
