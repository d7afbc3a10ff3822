package com.galvilio.wam.resources;

/** The class that contains constants pointing to resources (layouts, strings, etc.).
 *
 * To access/use the resource, pass the value returned by the constants to the appropriate Android function/getter.
 */
public final class AnimResources
{
    public static final int home_hotspot_spinner = com.galvilio.wam.R.anim.home_hotspot_spinner;

    public AnimResources() {
    }
}
