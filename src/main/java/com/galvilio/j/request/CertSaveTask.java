/*
 * Stores the private key, subscriber certificate and CA certificate in the service's tunnel info.
 */
package com.galvilio.j.request;

import com.galvilio.service.ServiceContext;

class CertSaveTask implements Runnable {

    final CertificateRequest owner;
    final String key, cert, ca;

    CertSaveTask(CertificateRequest owner, String key, String cert, String ca) {

        this.owner = owner;
        this.key = key;
        this.cert = cert;
        this.ca = ca;
    }

    @Override
    public void run() {

        // Runs on ServiceHub.handler, not on the request thread.
        ServiceContext.getInstance().getTunnelInfo().saveCertificate(key, cert, ca);
    }
}
