package com.galvilio.connectivity;

import com.galvilio.service.ServiceHub;

/**
 * The routing settings the policy nodes fill, installed as ServiceContext's tunnel info. The tunnel
 * counts as active while ServiceHub.dnsConfig reports tunnelling.
 */
public class TunnelSettings extends RoutingSettings {
    private String key;
    private String cert;
    private String ca;

    @Override
    public synchronized void saveCertificate(String key, String cert, String ca) {
        this.key = key;
        this.cert = cert;
        this.ca = ca;
    }

    @Override
    public boolean isActive() {
        return ServiceHub.dnsConfig.isActive();
    }
}
