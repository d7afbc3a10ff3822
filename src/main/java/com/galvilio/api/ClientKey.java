/*
 * Cache key for HTTP clients: two keys are equal when their network type and redirect flag match,
 * and hashCode agrees with equals. A new key holds a null network type and false.
 */
package com.galvilio.api;

import com.galvilio.service.NetworkType;

/**
 * Key used to cache HTTP clients by network type and redirect setting.
 */

class ClientKey {
    public NetworkType networkType = null;
    public boolean followRedirects = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        ClientKey other = (ClientKey) o;
        return (networkType == other.networkType && followRedirects == other.followRedirects);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((networkType == null) ? 0 : networkType.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (followRedirects ? 1231 : 1237);
        return result;
    }
}
