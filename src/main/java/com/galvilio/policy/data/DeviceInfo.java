/*
 * Immutable holder of the operating system name and version, form factor, model and manufacturer;
 * the constructor stores each string as given, without checks, and nothing changes them afterward.
 */
package com.galvilio.policy.data;

/**
 * Device details sent to the policy server when registering.
 */
public class DeviceInfo {
    public final String osName;
    public final String osVersion;
    public final String formFactor;
    public final String model;
    public final String manufacturer;

    public DeviceInfo(String osName, String osVersion, String formFactor, String model,
            String manufacturer) {
        this.osName = osName;
        this.osVersion = osVersion;
        this.formFactor = formFactor;
        this.model = model;
        this.manufacturer = manufacturer;
    }
}
