package com.galvilio.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/** Reads dotted-decimal IPv4 literals without any name lookup. */
public final class Ipv4Parser {
    private Ipv4Parser() {
    }

    /** Returns the address of a literal such as "10.0.0.1", or null for any other text. */
    public static Inet4Address parseIpv4(String text) {
        final String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        final byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            if (!parts[i].matches("[0-9]{1,3}")) {
                return null;
            }
            final int value = Integer.parseInt(parts[i]);
            if (value > 255) {
                return null;
            }
            bytes[i] = (byte) value;
        }
        try {
            return (Inet4Address) InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
