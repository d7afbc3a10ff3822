package com.galvilio.util;

import java.net.InetAddress;

/** An IP address with a prefix length, e.g. 10.0.0.0/8. */
public class IpPrefix {
    public final InetAddress address;
    public final int prefixLength;

    public IpPrefix(InetAddress address, int prefixLength) {
        this.address = address;
        this.prefixLength = prefixLength;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final IpPrefix that = (IpPrefix) o;

        // A null address equals only another null address with the same length.
        return prefixLength == that.prefixLength
                && (address == null ? that.address == null : address.equals(that.address));
    }

    @Override
    public int hashCode() {
        int result = address != null ? address.hashCode() : 0;
        result = 31 * result + prefixLength;
        return result;
    }
}
