/*
 * Immutable pair of key-management type and auth type, built by WifiNetworkManager.securityOf from
 * a WifiConfiguration. equals and hashCode compare both fields, with null equal only to null, so
 * instances compare by value.
 */
package com.galvilio.wam.service;

import com.galvilio.policy.AuthType;
import com.galvilio.policy.SecurityType;

public class SecurityInfo
{
    public final SecurityType keyManagement;
    /**
     * Holds an AuthType: NONE for open, WEP and PSK configs, and the EAP type for WPA_EAP ones.
     */
    public final AuthType encryption;

    public SecurityInfo(SecurityType keyManagement, AuthType encryption) {
        this.keyManagement = keyManagement;
        this.encryption = encryption;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SecurityInfo that = (SecurityInfo) o;

        if (encryption != null ? !encryption.equals(that.encryption) : that.encryption != null) {
            return false;
        }
        if (keyManagement != null ? !keyManagement.equals(that.keyManagement) : that.keyManagement != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier combination, and a null field adds 0, so a pair of two nulls
        // hashes to 0.
        int result = keyManagement != null ? keyManagement.hashCode() : 0;
        result = 31 * result + (encryption != null ? encryption.hashCode() : 0);
        return result;
    }
}
