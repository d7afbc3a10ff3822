// Stand-in for Google Play services (the host has no Play services app): only the members the app calls.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
