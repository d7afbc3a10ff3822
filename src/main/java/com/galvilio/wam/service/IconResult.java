/*
 * Pairs a loaded drawable, which may be null, with the URL it was requested from.
 */
package com.galvilio.wam.service;

import android.graphics.drawable.Drawable;

class IconResult {
    public Drawable drawable;
    public String url;

    public IconResult(Drawable d, String u) {
        drawable = d;
        url = u;
    }
}
