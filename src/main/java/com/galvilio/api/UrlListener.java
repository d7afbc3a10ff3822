/*
 * Base listener with a no-op url change hook for subclasses to override.
 */
package com.galvilio.api;

public class UrlListener {
    public void onUrlChanged(String url) { }
}
