// Stand-in for Google Play services (the host has no Play services app): only the members the app calls.
// The result is known at once, so the callback runs on the caller's thread.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
