/*
 * Base listener with an empty hook receiving the network type and measured speed.
 */
package com.galvilio.connectivity;

import com.galvilio.policy.NetworkType2;

public abstract class SpeedListener {
    public void onResult(NetworkType2 type, int speed) {
    }
}
