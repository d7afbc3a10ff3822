/*
 * Abstract observer base for connection changes; its handler does nothing unless overridden.
 */
package com.galvilio.f.portalcheck;

public abstract class ConnectionStateListener2 {
    public void onConnectionChanged(boolean connected) { }
}
