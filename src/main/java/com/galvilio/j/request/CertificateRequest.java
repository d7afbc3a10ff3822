/*
 * Fetches the subscriber's signed certificate material and reads the ca, cert and key strings. It
 * posts a CertSaveTask so they are stored on ServiceHub.handler, then starts the login.
 */
package com.galvilio.j.request;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestPriority;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceHub;

/**
 * Retrieves the subscriber's certificates and saves them.
 */
public class CertificateRequest extends BaseRequest {

    public CertificateRequest(String subscriberId) {

        request = ApiClient.getInstance().createRequest(this);
        request.setLogSink(RequestPriority.HIGH, "subscribers/" + subscriberId + "/certsigner/");

    }

    @Override
    public void onResponseBody(ApiRequest request, String responseBody) {

        // A null body is retried and does not start the login.
        if (responseBody == null) {
            retry();
        } else {
            JsonObject results = null;

            try {
                results = new JsonObject(responseBody);
                String caCert = results.getString("ca");
                String subCert = results.getString("cert");
                String privateKey = results.getString("key");

                // The argument order key, cert, ca matches the CertSaveTask constructor, not the
                // order the values were read.
                ServiceHub.handler.post(new CertSaveTask(this, privateKey, subCert, caCert));
            } catch (JsonException ignore) {
            }

            // Also reached after a JSON error, in which case nothing is saved.
            ApiClient.getInstance().login();
        }

    }

}
