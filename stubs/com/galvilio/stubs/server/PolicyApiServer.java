/*
 * Stand-in for the policy API server (not the real service). Loopback only. It speaks the
 * endpoints as com.galvilio.api and com.galvilio.j.request call them: it registers subscribers it
 * has not seen, answers 401 to unknown credentials, serves the policy index and the policies from
 * a folder of JSON files (named <id>.json, each holding its policy with its "etag"), serves the
 * hotspot index and pages from one JSON file (an array of venues), issues each subscriber a key and
 * a certificate signed by a CA it makes once with the JDK's keytool (certsigner), answers quality
 * from the "quality" ({"value", "deviation"}) of each venue in the hotspots file, and keeps the
 * device info, history and usage bodies it receives (gzip or plain).
 */
package com.galvilio.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PolicyApiServer {

    private static final Pattern ETAG = Pattern.compile("\"etag\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern PASSWORD = Pattern.compile("\"servicePassword\"\\s*:\\s*\"([^\"]*)\"");
    private static final String STORE_PASSWORD = "stand-in";

    private final HttpServer server;
    private final File policyDir;
    private final File hotspotsFile;
    /** The CA's PKCS12 key store and its certificate as PEM, made on the first certsigner request. */
    private File caStore;
    private String caPem;

    /** subscriber -> service password (the device id) */
    private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();

    /** Every request as "METHOD path[?query]", path relative to /api/. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** subscriber -> last device info body */
    public final Map<String, String> deviceInfo = new ConcurrentHashMap<String, String>();
    public final List<String> history = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> usage = Collections.synchronizedList(new ArrayList<String>());

    public PolicyApiServer(File policyDir, File hotspotsFile, int port) throws IOException {
        this.policyDir = policyDir;
        this.hotspotsFile = hotspotsFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The base to give the app as its policy server (ace.policyServers). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Forgets every registered subscriber, so their next request gets 401. */
    public void forgetSubscribers() {
        passwords.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String query = exchange.getRequestURI().getQuery();
        String method = exchange.getRequestMethod();
        requests.add(method + " " + path + (query != null ? "?" + query : ""));
        String body = Exchanges.body(exchange);
        String[] parts = path.split("/");

        try {
            if (path.equals("register") && method.equals("POST")) {
                String subscriber = exchange.getRequestHeaders().getFirst("X-Galvilio-Subscriber");
                if (subscriber == null) {
                    Exchanges.send(exchange, 400, "text/plain", "missing subscriber");
                } else {
                    json(exchange, 201, "{\"continueURL\":\"/register/" + subscriber + "\"}");
                }
            } else if (parts.length == 2 && parts[0].equals("register") && method.equals("POST")) {
                Matcher m = PASSWORD.matcher(body);
                if (!m.find()) {
                    Exchanges.send(exchange, 400, "text/plain", "missing servicePassword");
                } else {
                    passwords.put(parts[1], m.group(1));
                    json(exchange, 200, "{\"subscriberId\":\"user-" + parts[1] + "\"}");
                }
            } else if (!authorized(exchange)) {
                Exchanges.send(exchange, 401, "text/plain", "unauthorized");
            } else if (parts[0].equals("subscribers") && parts.length == 2) {
                if (method.equals("PUT")) {
                    deviceInfo.put(parts[1], body);
                    json(exchange, 200, "{\"id\":\"" + parts[1] + "\"}");
                } else if (method.equals("DELETE")) {
                    passwords.remove(parts[1]);
                    Exchanges.send(exchange, 200, "text/plain", "");
                } else {
                    Exchanges.send(exchange, 405, "text/plain", "");
                }
            } else if (parts[0].equals("subscribers") && parts.length == 3) {
                if (parts[2].equals("policies")) {
                    json(exchange, 200, policyIndex().toString());
                } else if (parts[2].equals("certsigner")) {
                    json(exchange, 200, certificate(parts[1]));
                } else if (parts[2].equals("history")) {
                    history.add(body);
                    Exchanges.send(exchange, 201, "text/plain", "");
                } else if (parts[2].equals("usage")) {
                    usage.add(body);
                    Exchanges.send(exchange, 201, "text/plain", "");
                } else {
                    Exchanges.send(exchange, 404, "text/plain", "");
                }
            } else if (parts[0].equals("policies") && parts.length == 2) {
                File file = new File(policyDir, parts[1] + ".json");
                if (file.isFile()) {
                    json(exchange, 200, read(file));
                } else {
                    Exchanges.send(exchange, 404, "text/plain", "");
                }
            } else if (path.equals("hotspots")) {
                json(exchange, 200, hotspots(query));
            } else if (path.equals("quality")) {
                json(exchange, 200, quality(body));
            } else {
                Exchanges.send(exchange, 404, "text/plain", "");
            }
        } catch (JSONException e) {
            Exchanges.send(exchange, 400, "text/plain", e.toString());
        }
    }

    private boolean authorized(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return false;
        }
        String[] pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        return pair.length == 2 && pair[1].equals(passwords.get(pair[0]));
    }

    private JSONArray policyIndex() throws IOException, JSONException {
        JSONArray index = new JSONArray();
        File[] files = policyDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                Matcher m = ETAG.matcher(read(file));
                if (name.endsWith(".json") && m.find()) {
                    String id = name.substring(0, name.length() - 5);
                    index.put(new JSONObject().put("id", Integer.parseInt(id)).put("etag", m.group(1))
                            .put("url", "policies/" + id));
                }
            }
        }
        return index;
    }

    /** format=all gives the index; page=N&size=M the venues at index positions N*M .. N*M+M-1. */
    private String hotspots(String query) throws IOException, JSONException {
        JSONArray venues = venues();
        int page = -1;
        int size = 500;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("page=")) {
                    page = Integer.parseInt(pair.substring(5));
                } else if (pair.startsWith("size=")) {
                    size = Integer.parseInt(pair.substring(5));
                }
            }
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < venues.length(); i++) {
            JSONObject venue = venues.getJSONObject(i);
            if (page < 0) {
                result.put(new JSONObject().put("id", venue.getInt("id")).put("etag", venue.getString("etag"))
                        .put("url", "hotspots/" + venue.getInt("id")));
            } else if (i / size == page) {
                result.put(venue);
            }
        }
        return result.toString();
    }

    /** Each asked hotspot id that has a venue with a "quality" in the hotspots file, with that quality. */
    private String quality(String body) throws IOException, JSONException {
        JSONArray ids = new JSONObject(body).getJSONObject("items").getJSONArray("hotspots");
        JSONArray venues = venues();
        JSONArray result = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            for (int j = 0; j < venues.length(); j++) {
                JSONObject quality = venues.getJSONObject(j).optJSONObject("quality");
                if (venues.getJSONObject(j).getInt("id") == ids.getInt(i) && quality != null) {
                    result.put(new JSONObject().put("hotspot", ids.getInt(i)).put("qns", quality));
                }
            }
        }
        return result.toString();
    }

    private JSONArray venues() throws IOException, JSONException {
        return hotspotsFile != null && hotspotsFile.isFile() ? new JSONArray(read(hotspotsFile)) : new JSONArray();
    }

    /** A new key pair and a certificate for CN=<subscriber> signed by the CA, with the CA, as PEM. */
    private String certificate(String subscriber) throws IOException, JSONException {
        File ca = ca();
        File store = File.createTempFile("subscriber", ".p12");
        store.delete();
        try {
            Exchanges.keytool(null, STORE_PASSWORD, "-genkeypair", "-alias", "subscriber", "-keyalg", "RSA", "-keysize", "2048",
                    "-dname", "CN=" + subscriber, "-keystore", store.getPath());
            String cert = Exchanges.keytool(Exchanges.keytool(null, STORE_PASSWORD, "-certreq", "-alias", "subscriber", "-keystore", store.getPath()),
                    STORE_PASSWORD, "-gencert", "-rfc", "-alias", "ca", "-keystore", ca.getPath());
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, STORE_PASSWORD.toCharArray());
            }
            String key = Base64.getMimeEncoder().encodeToString(keys.getKey("subscriber", STORE_PASSWORD.toCharArray()).getEncoded());
            return new JSONObject().put("ca", caPem).put("cert", cert)
                    .put("key", "-----BEGIN PRIVATE KEY-----\n" + key + "\n-----END PRIVATE KEY-----\n").toString();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
    }

    /** Makes (once) the CA: a PKCS12 key store with a self-signed CA certificate, using keytool. */
    private synchronized File ca() throws IOException {
        if (caStore == null) {
            File file = File.createTempFile("stand-in-ca", ".p12");
            file.delete();
            file.deleteOnExit();
            Exchanges.keytool(null, STORE_PASSWORD, "-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=Stand-in CA", "-ext", "bc:c", "-keystore", file.getPath());
            caPem = Exchanges.keytool(null, STORE_PASSWORD, "-exportcert", "-rfc", "-alias", "ca", "-keystore", file.getPath());
            caStore = file;
        }
        return caStore;
    }

    private static void json(HttpExchange exchange, int code, String body) throws IOException {
        Exchanges.send(exchange, code, "application/json", body);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
