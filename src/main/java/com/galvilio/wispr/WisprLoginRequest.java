/*
 * Builds the form posts that log in to a captive portal, with one static factory per login style;
 * the private constructor hands the URL and field map to FormPoster. The form login sends a fixed
 * set of fields plus the configured originating server. The two WISPr 2.0 variants send either a
 * password or the gateway's EAP message.
 */
package com.galvilio.wispr;

import com.galvilio.request.chain.FormPoster;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Url;

import java.util.HashMap;
import java.util.Map;

public class WisprLoginRequest extends FormPoster {

  private WisprLoginRequest(String url, Map<String, String> fields) {
    super(url, fields);
  }

  public static WisprLoginRequest createFormLogin(String url, String user, String passwd) {
    Map<String, String> fields = new HashMap<String, String>();
    fields.put("FNAME", "0");
    fields.put("button", "Login");
    // Reads the configured source from the connection controller; the cast requires its value to
    // be a Url.
    fields.put("OriginatingServer",
        ((Url) ServiceHub.connectionController.getConfigSource().getValue()).toString());
    fields.put("UserName", user);
    fields.put("Password", passwd);

    return new WisprLoginRequest(url, fields);
  }

  public static WisprLoginRequest createWisprLogin(String url, String user, String passwd) {
    Map<String, String> fields = new HashMap<String, String>();
    fields.put("WISPrVersion", "2.0");
    fields.put("UserName", user);
    fields.put("Password", passwd);

    return new WisprLoginRequest(url, fields);
  }

  /**
   * Sends no password field; the EAP message received from the gateway takes its place.
   */
  public static WisprLoginRequest createEapLogin(String url, String user, String eapMsg) {
    Map<String, String> fields = new HashMap<String, String>();
    fields.put("WISPrVersion", "2.0");
    fields.put("UserName", user);
    fields.put("WISPrEAPMsg", eapMsg);

    return new WisprLoginRequest(url, fields);
  }
}
