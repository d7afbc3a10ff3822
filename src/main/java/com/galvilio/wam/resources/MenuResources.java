package com.galvilio.wam.resources;

/** The class that contains constants pointing to resources (layouts, strings, etc.).
 *
 * To access/use the resource, pass the value returned by the constants to the appropriate Android function/getter.
 */
public final class MenuResources
{
    public static final int main = com.galvilio.wam.R.menu.main;

    public MenuResources() {
    }
}
