package com.galvilio.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public abstract class NetworkUtil
{
    /**
     * Finds out if there is at least one network connection of the given type.
     *
     * @param cm The connectivity manager.
     * @param type The type of the network.
     *
     * @return True, if a network of this type is connected.
     */
    public static boolean isNetworkTypeConnected(ConnectivityManager cm, int type)
    {
        if (cm != null) {
            // getAllNetworks() exists only from API 21; older devices use getAllNetworkInfo().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Network[] networks = cm.getAllNetworks();

                if (networks != null) {
                    for (final Network n : networks) {
                        NetworkInfo info = cm.getNetworkInfo(n);

                        // Null entries are skipped; type is a ConnectivityManager TYPE_ constant,
                        // and only the CONNECTED state counts.
                        if (info != null && info.getType() == type && NetworkInfo.State.CONNECTED.equals(info.getState())) {
                            return true;
                        }
                    }
                }
            } else {
                final NetworkInfo[] aii = cm.getAllNetworkInfo();

                if (aii != null) {
                    for (final NetworkInfo ai: aii) {
                        if (ai == null)
                            continue;

                        if (ai.getType() == type && NetworkInfo.State.CONNECTED.equals(ai.getState())) {
                            return true;
                        }
                    }
                }
            }
        }

        // A null manager or an empty network list yields false.
        return false;
    }
}
