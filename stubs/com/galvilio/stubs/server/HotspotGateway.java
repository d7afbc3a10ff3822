/*
 * Stand-in for a Wi-Fi hotspot access gateway (not a real product). Loopback only. Until a client
 * has logged in it answers the captive-portal check URL with a 302 to its portal page, carrying a
 * WISPr Redirect message (MessageType 100) in the body; it accepts the WISPr login POST (v1 form or
 * WISPr 2.0 PAP) over HTTPS against the accounts it holds and answers MessageType 120 with
 * ResponseCode 50 (accepted) or 100 (rejected); once logged in, the check URL answers 200 with the
 * expected text. The HTTPS side uses a self-signed certificate for 127.0.0.1 made with the JDK's
 * keytool; clientContext() gives an SSLContext that trusts it.
 */
package com.galvilio.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class HotspotGateway {

    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();
    private static KeyStore keyStore;

    private final HttpServer http;
    private final HttpsServer https;
    private final String expectedResponse;
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

    /** The VersionLow the gateway advertises: "2.0" gives a WISPr 2.0 PAP login, "1.0" a v1 login. */
    public volatile String versionLow = "2.0";
    public volatile boolean loggedIn = false;
    /** ResponseCode of the last login reply, -1 before any. */
    public volatile int lastLoginCode = -1;
    /** Every login POST as its form fields. */
    public final List<Map<String, String>> logins = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public HotspotGateway(String expectedResponse, int port, int tlsPort) throws IOException, GeneralSecurityException {
        this.expectedResponse = expectedResponse;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/ncsi.txt", this::check);
        http.createContext("/portal", this::portal);
        http.start();

        SSLContext tls = SSLContext.getInstance("TLS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), STORE_PASSWORD);
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tlsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/login", this::login);
        https.start();
    }

    public void addAccount(String user, String password) {
        accounts.put(user, password);
    }

    /** The URL to give the app as its portal check (portalCheck.url). */
    public String checkUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/ncsi.txt";
    }

    public String loginUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/login";
    }

    /** An SSLContext that trusts the gateway's certificate, for SSLContext.setDefault in a client. */
    public static SSLContext clientContext() throws IOException, GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("gateway", keyStore().getCertificate("gateway"));
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private String redirectMessage() {
        return "<WISPAccessGatewayParam xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<Redirect><MessageType>100</MessageType><ResponseCode>0</ResponseCode>"
                + "<VersionHigh>2.0</VersionHigh><VersionLow>" + versionLow + "</VersionLow>"
                + "<AccessProcedure>1.0</AccessProcedure><AccessLocation>stand-in</AccessLocation>"
                + "<LocationName>Stand-in hotspot</LocationName>"
                + "<LoginURL>" + loginUrl() + "</LoginURL></Redirect></WISPAccessGatewayParam>";
    }

    private void check(HttpExchange exchange) throws IOException {
        if (loggedIn) {
            Exchanges.send(exchange, 200, "text/plain", expectedResponse);
        } else {
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + http.getAddress().getPort() + "/portal");
            Exchanges.send(exchange, 302, "text/html", "<html><body>Log in first<!--" + redirectMessage() + "--></body></html>");
        }
    }

    private void portal(HttpExchange exchange) throws IOException {
        Exchanges.send(exchange, 200, "text/html", "<html><body>Stand-in hotspot<!--" + redirectMessage() + "--></body></html>");
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> fields = Exchanges.form(Exchanges.body(exchange));
        logins.add(fields);
        String password = fields.get("UserName") != null ? accounts.get(fields.get("UserName")) : null;
        if (exchange.getRequestMethod().equals("POST") && password != null && password.equals(fields.get("Password"))) {
            loggedIn = true;
            lastLoginCode = 50;
        } else {
            lastLoginCode = 100;
        }
        Exchanges.send(exchange, 200, "text/xml", "<WISPAccessGatewayParam><AuthenticationReply>"
                + "<MessageType>120</MessageType><ResponseCode>" + lastLoginCode + "</ResponseCode>"
                + "</AuthenticationReply></WISPAccessGatewayParam>");
    }

    /** Makes (once) a PKCS12 key store with a self-signed certificate for 127.0.0.1, using keytool. */
    private static synchronized KeyStore keyStore() throws IOException, GeneralSecurityException {
        if (keyStore == null) {
            File file = File.createTempFile("gateway", ".p12");
            file.delete();
            file.deleteOnExit();
            Exchanges.keytool(null, new String(STORE_PASSWORD), "-genkeypair", "-alias", "gateway", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                    "-keystore", file.getPath());
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, STORE_PASSWORD);
            }
            keyStore = store;
        }
        return keyStore;
    }
}
