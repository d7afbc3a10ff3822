/*
 * One navigator page: a fixed tag and fragment class, plus the URL and fragment instance that
 * PageNavigator sets and clears.
 */
package com.galvilio.wam.ui;

final class PageEntry
{
    final String tag;
    final Class<?> fragmentClass;

    String url;
    OrientationFragment fragment;

    PageEntry (String tag, Class<?> fragmentClass)
    {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
    }
}
