/*
 * Builds and runs one HTTP request described by an ApiRequest and reports the outcome through its
 * callback. run calls executeRequest, which turns the ApiRequest into an OkHttp Request with
 * buildRequest. On older Android versions it may first add a WiFi host route through
 * addSpecificRoute, then executes the call on a client from getClient. All instances share one
 * base OkHttpClient and a static client cache keyed by ClientKey, both guarded by clientLock.
 * Cached clients are clones of the shared one, so the constructor's timeout setup must run before
 * getClient. The response is either streamed to a file or read into a string, then dispatched by
 * status code.
 */
package com.galvilio.api;

import android.os.Build;
import android.util.Base64;

import com.galvilio.policy.NetworkType2;
import com.galvilio.service.NetworkBinder;
import com.galvilio.service.NetworkType;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.BoundSocketFactory;
import com.galvilio.util.BoundSslSocketFactory;
import com.galvilio.util.Ipv4Parser;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.service.AceService;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.Cache;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;

public class HttpRequestTask {
    private static final String LOG_TAG = HttpRequestTask.class.getName();

    /**
     * Content type for raw and gzip-compressed bodies; form bodies built from getHeaders carry the
     * form encoding type instead.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Guards the timeout setup and default-entry seeding below, and the lookups and inserts in
     * getClient.
     */
    private static Lock clientLock = new ReentrantLock();
    /**
     * Base client whose settings each cached client inherits by cloning; it is also stored under
     * the default key (null network type, followRedirects false).
     */
    private static final OkHttpClient sharedClient = new OkHttpClient();
    /**
     * Holds one client per network and redirect combination, so clients with bound socket
     * factories are built once and reused across requests.
     */
    private static Map<ClientKey, OkHttpClient> clientCache = new HashMap<ClientKey, OkHttpClient>();

    private ApiRequest requestInfo;

    public HttpRequestTask(ApiRequest request) {
        // Only "http" or "https" is accepted from getPath, because buildRequest uses it as the URL
        // scheme; null or anything else fails here, before any shared state is touched.
        if (request.getPath() == null || !(request.getPath().equals("http") || request.getPath().equals("https"))) {
            throw new IllegalArgumentException("Unsupported protocol: " + request.getPath());
        }

        clientLock.lock();

        try {
            // Reapplied under the lock on every construction, so clients cloned later in getClient
            // get 20-second connect, read and write timeouts.
            sharedClient.setConnectTimeout(20, TimeUnit.SECONDS);
            sharedClient.setReadTimeout(20, TimeUnit.SECONDS);
            sharedClient.setWriteTimeout(20, TimeUnit.SECONDS);

            // Seeds the cache once, so requests whose key has a null network type and false
            // redirect flag use the shared client itself.
            if (clientCache.isEmpty()) {
                ClientKey defKey = new ClientKey();

                clientCache.put(defKey, sharedClient);
            }
        } finally {
            clientLock.unlock();
        }

        requestInfo = request;
    }

    /**
     * Translates the ApiRequest into an OkHttp request: URL, then method and body, then optional
     * Basic credentials, then headers.
     */
    private static Request buildRequest(ApiRequest requestInfo) {
        Request.Builder builder = new Request.Builder();

        if (requestInfo.getUrlBase() == null || requestInfo.getUrlBase().length() == 0) {
            builder.url(requestInfo.getFullUrl());
        } else {
            builder.url(requestInfo.getPath() + "://" + requestInfo.getUrlBase() + ":" + requestInfo.getPort() +
                    requestInfo.getFullUrl());
        }

        // The method comes from getLogSink: HIGH sends GET, BACKGROUND sends DELETE, NORMAL sends
        // POST and LOW sends PUT; any other value reaches the exception below.
        if (requestInfo.getLogSink() == RequestPriority.HIGH) {
            builder.get();
        } else if (requestInfo.getLogSink() == RequestPriority.BACKGROUND) {
            builder.delete();
        } else if (requestInfo.getLogSink() == RequestPriority.NORMAL || requestInfo.getLogSink() == RequestPriority.LOW) {
            RequestBody body;
            // Compression applies only when a body exists and the extra Content-Encoding header is
            // exactly "gzip"; that header is also sent with the request further down.
            if (requestInfo.getBody() != null && "gzip".equals(requestInfo.getExtraHeaders().get("Content-Encoding"))) {
                body = RequestBody.create(JSON_TYPE, compressGzip(requestInfo.getBody()));
            } else if (requestInfo.getBody() != null) {
                body = RequestBody.create(JSON_TYPE, requestInfo.getBody());
            } else if (requestInfo.getBody() == null && requestInfo.getHeaders() != null) {
                FormEncodingBuilder fbBuilder = new FormEncodingBuilder();
                for (Map.Entry<String, String> entry : requestInfo.getHeaders().entrySet()) {
                    fbBuilder.add(entry.getKey(), entry.getValue());
                }
                body = fbBuilder.build();
            } else {
                throw new IllegalArgumentException("Request is missing body for method: " + requestInfo.getLogSink());
            }

            if (requestInfo.getLogSink() == RequestPriority.NORMAL) {
                // this is a POST request
                builder.post(body);
            } else {
                builder.put(body);
            }
        } else {
            throw new IllegalArgumentException("Unsupported request method: " + requestInfo.getLogSink());
        }

        // Credentials are added only when both values are present; they are joined with a colon
        // and Base64 encoded without line breaks, e.g. "u" and "p" give "Basic dTpw".
        if (requestInfo.getContentType() != null && requestInfo.getContentEncoding() != null) {
            String authHeader = "Basic " + Base64.encodeToString(
                    (requestInfo.getContentType() + ":" + requestInfo.getContentEncoding()).getBytes(), Base64.NO_WRAP);
            builder.header("Authorization", authHeader);
        }

        builder.header("User-Agent", "WifiAccessManager/1.0");

        // Extra headers are applied last, and header() replaces earlier values, so they can
        // override User-Agent or Authorization; getExtraHeaders must not return null here.
        for (Map.Entry<String, String> entry : requestInfo.getExtraHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

    /**
     * Attempts to add a route over the given Network Type to the given hostname.
     * This will work only for WiFi routes.
     *
     * If the name resolves to multiple addresses,
     * if any of the routes is successfully added, the function will return true.
     *
     * @param nwType  The type of the network we want the route to go over
     * @param host  The hostname we want to add a route to.
     *
     * @return  True, if we were able to obtain interface identifier, resolve the hostname, and add at least one route. False otherwise.
     */
    private boolean addSpecificRoute(NetworkType2 nwType, String host) throws TextParseException, InterruptedException, UnknownHostException {
        // Only WiFi routes are handled; for any other type nothing is changed and false is
        // returned.
        if (nwType != NetworkType2.WIFI) {
            Logger.error(LOG_TAG, "Setting routes is not yet supported on " + nwType.toString());
            return false;
        }

        // Routes are added through the service's NetworkBinder; without one, no route can be set.
        NetworkBinder serviceRunner = AceService.getInstance().getServiceRunner();

        if (serviceRunner == null) {
            Logger.error(LOG_TAG, "No network manager; Not adding the specific route to '" + host + "'");
            return false;
        }

        boolean usedDns = false;
        String dnsAddr = null;
        List<InetAddress> hostAddr;

        Inet4Address literalAddr;

        // A literal IPv4 address needs no DNS lookup
        if ((literalAddr = Ipv4Parser.parseIpv4(host)) != null) {
            hostAddr = new ArrayList<InetAddress>(1);
            hostAddr.add(literalAddr);
            Logger.debug(LOG_TAG, "Hostname '" + host + "' looks like an IP address (" + literalAddr + "); Skipping DNS lookup");
        } else {
            // It is not a literal address. We will have to resolve it.
            // Now, we need a DNS server to use to resolve it.

            List<String> nwStates = ServiceContext.getInstance().getConnectionState().getSsids();

            // The first entry of getSsids is used as the interface name in the property keys
            // below; an empty list or "unknown" ends the attempt with false.
            String iface = (nwStates == null || nwStates.size() <= 0) ? null : nwStates.get(0);

            if (iface == null || "unknown".equals(iface)) {
                Logger.warn(LOG_TAG, "No WiFi interface identifier found (iface name: '" + iface + "'); Not adding the specific route to '" + host + "'");
                return false;
            }

            // Reads dhcp.<iface>.dns1 first, falling back to net.<iface>.dns1; getSystemProperty
            // yields an empty string on failure, which counts as missing.
            dnsAddr = getSystemProperty("dhcp." + iface + ".dns1");

            if (dnsAddr == null || dnsAddr.length() == 0) {
                dnsAddr = getSystemProperty("net." + iface + ".dns1");
            }

            if (dnsAddr != null && dnsAddr.length() > 0) {
                Logger.debug(LOG_TAG, "Trying to resolve '" + host + "' host against WiFi DNS (" + dnsAddr + ")");

                usedDns = true;

                // Queries type 1 (A) records directly from the interface's DNS server through
                // SimpleResolver instead of the system resolver.
                Lookup dnsLookup = new Lookup(host, 1);

                dnsLookup.setResolver(new SimpleResolver(dnsAddr));
                dnsLookup.setCache((Cache) null);

                // The DNS server's own address gets a route first, so the query sent by run() can
                // travel over that network; nwType is always WIFI at this point.
                InetAddress dnsAddrInet = InetAddress.getByName(dnsAddr);

                // Add a route to the DNS server over the WiFi network, so we can send there.
                serviceRunner.addRouteForHost(dnsAddrInet, nwType == NetworkType2.WIFI ? NetworkType.WiFi : NetworkType.Mobile);

                Record[] res = dnsLookup.run();

                // Any unsuccessful result or empty answer is logged with whatever records and
                // aliases came back, and false is returned.
                if (dnsLookup.getResult() != Lookup.SUCCESSFUL || res == null || res.length < 1) {
                    StringBuilder recStr = new StringBuilder("[");
                    if (res != null) {
                        for (int i = 0; i < res.length; i++) {
                            recStr.append(" ").append(res[i]);
                        }
                    }
                    recStr.append(" ]");

                    StringBuilder aliases = new StringBuilder("[");
                    Name[] aliasesArr = dnsLookup.getAliases();
                    if (aliasesArr != null) {
                        for (int i = 0; i < aliasesArr.length; i++) {
                            aliases.append(" ").append(aliasesArr[i]);
                        }
                    }
                    aliases.append(" ]");

                    Logger.warn(LOG_TAG, "Error resolving '" + host + "' using WiFi DNS " + dnsAddr + "; ResultCode: " + dnsLookup.getResult() + "; ErrorString: '"
                            + dnsLookup.getErrorString() + "'; Records: " + recStr.toString() + "; Aliases: " + aliases.toString() + "; Not adding the route");
                    return false;
                }

                hostAddr = new ArrayList<InetAddress>(res.length);

                for (int i = 0; i < res.length; i++) {
                    // Each record is cast to ARecord, matching the A-record query, and its address
                    // is rewrapped from its text form.
                    hostAddr.add(InetAddress.getByName(((ARecord) res[i]).getAddress().getHostAddress()));
                }
            } else {
                Logger.warn(LOG_TAG, "No DNS set for interface '" + iface + "'; Not adding the specific route to '" + host + "'");
                return false;
            }
        }

        boolean res = false;

        // Tries a route for every address; the result is true if at least one succeeds, e.g. two
        // addresses where only the second route is added still give true.
        for (int i = 0; i < hostAddr.size(); i++) {
            Logger.debug(LOG_TAG, "Trying to add a route for '" + host + "' to " +
                    hostAddr.get(i) + " over WiFi" + (usedDns ? " (obtained using WiFi DNS " + dnsAddr + ")" : ""));

            if (serviceRunner.addRouteForAddress(hostAddr.get(i), nwType == NetworkType2.WIFI ? NetworkType.WiFi : NetworkType.Mobile)) {
                res = true;
            }
        }

        return res;
    }

    /**
     * Returns null for null input, or if writing or closing the stream fails.
     */
    private static byte[] compressGzip(String data) {
        // Encodes the string as UTF-8 and compresses it in memory; finish writes the gzip trailer
        // before the bytes are taken.
        if (data != null) {
            byte[] output = null;
            ByteArrayOutputStream bios = new ByteArrayOutputStream();

            try {
                GZIPOutputStream gzip = new GZIPOutputStream(bios);
                gzip.write(data.getBytes(Charset.forName("UTF-8")));
                gzip.finish();
                gzip.close();
            } catch (Exception e) {
                return output;
            }

            try {
                output = bios.toByteArray();
                bios.close();
            } catch (Exception e) {
                output = null;
            }
            return output;
        }
        return null;
    }

    /**
     * Returns the client for this request's network and redirect settings, creating and caching it
     * on first use.
     */
    private OkHttpClient getClient() {
        ClientKey key = new ClientKey();

        // Network binding is used only on API 21 and later; below that, or for other network
        // types, networkType stays null and the unbound client is used.
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestInfo.getHttpClient() == NetworkType2.WIFI) {
                key.networkType = NetworkType.WiFi;

            } else if (requestInfo.getHttpClient() == NetworkType2.FOUR_G
                    || requestInfo.getHttpClient() == NetworkType2.LTE) {
                key.networkType = NetworkType.Mobile;
            }
        }

        key.followRedirects = requestInfo.isComplete();

        OkHttpClient client;

        // Lookup and insert happen under one lock, so concurrent callers with the same key get the
        // same client rather than each building one.
        clientLock.lock();
        try {
            client = clientCache.get(key);

            if (client == null) {
                // The clone keeps the shared timeouts; the socket factories then bind the
                // connections of this client to the chosen network through the NetworkBinder.
                client = sharedClient.clone();
                client.setFollowRedirects(!key.followRedirects);

                if (key.networkType != null) {
                    client.setSocketFactory(new BoundSocketFactory(AceService.getInstance().getServiceRunner(), key.networkType));
                    client.setSslSocketFactory(new BoundSslSocketFactory(AceService.getInstance().getServiceRunner(), key.networkType));
                }

                clientCache.put(key, client);
            }
        } finally {
            clientLock.unlock();
        }

        return client;
    }

    /**
     * Reads an Android system property through SystemProperties.get by reflection; the class
     * object is passed as receiver, which a static method ignores, and any failure leaves the
     * empty-string default.
     */
    private static String getSystemProperty(String propName) {
        String propVal = "";
        Class sysPropClass;
        try {
            sysPropClass = AceService.getInstance().getClassLoader().loadClass("android.os.SystemProperties");
            Method getMethod = sysPropClass.getMethod("get", String.class);
            propVal = (String) getMethod.invoke(sysPropClass, propName);
        } catch (Exception e) {
            // Property not available; keep the default
        }
        return propVal;
    }

    private void executeRequest() throws IOException, InterruptedException {
        Request request = buildRequest(requestInfo);

        StringBuilder response = new StringBuilder();
        String responseBody = null;

        Logger.debug(LOG_TAG, "Starting HTTP request to URL: " +
                request.url().toString());

        // The route step runs only when the service reports disabled, a network type is set and
        // the API level is 14 through 20; from 21 on, getClient binds sockets instead.
        if (AceService.getInstance().isDisabled() && requestInfo.getHttpClient() != null &&
                Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 21) {
            int attempts = 0;
            // Allows up to 10 attempts with a 1-second pause between them: the counter reaches 10
            // on the tenth failure, after nine pauses, and the callback then receives a
            // NoRouteToHostException instead of an exception being thrown.
            while (!addSpecificRoute(requestInfo.getHttpClient(), requestInfo.getUrlBase())) {
                if (++attempts >= 10) {
                    Logger.warn(LOG_TAG, "Could not add a route over " + requestInfo.getHttpClient() +
                            " to execute request to URL: " + request.url().toString() +
                            "; Request failed");

                    requestInfo.getCallback().onFailure(requestInfo, new NoRouteToHostException());
                    return;
                }

                Logger.debug(LOG_TAG, "Could not add a route over " + requestInfo.getHttpClient() +
                        " to execute request to URL: " + request.url().toString() +
                        "; Waiting and trying again...");

                Thread.sleep(1000);
            }

            Logger.debug(LOG_TAG, "A route over " + requestInfo.getHttpClient() +
                    " to execute request to URL: " + request.url().toString() +
                    " was added");

            Thread.sleep(500);
        }

        Response httpResponse = getClient().newCall(request).execute();
        int status = httpResponse.code();

        // contentLength is -1 when the length is unknown, which still counts as a body to read;
        // only 0 skips reading.
        long contentLen = httpResponse.body().contentLength();

        Logger.debug(LOG_TAG, "Received HTTP response to request: " +
                request.url().toString() + "; with status code: " + status + "; and content length: " + contentLen);

        if (contentLen != 0) {
            // With a tag set, it is used as a file path: the body is streamed there, the start
            // time is recorded, setEndTime receives the bytes written, and the callback gets a
            // null body.
            if (requestInfo.getTag() != null) {
                requestInfo.setStartTime(System.currentTimeMillis());
                File outputFile = new File(requestInfo.getTag());
                BufferedSink sink = Okio.buffer(Okio.sink(outputFile));
                try {
                    BufferedSource source = httpResponse.body().source();
                    contentLen = sink.writeAll(source);
                } finally {
                    // The nested finally closes the response body even if closing the file sink
                    // throws.
                    try {
                        sink.close();
                    } finally {
                        httpResponse.body().close();
                    }
                }
                requestInfo.setEndTime(contentLen);

                requestInfo.getCallback().onResponseBody(requestInfo, (String) null);
                return;
            }

            // Sizes only the per-read buffer: the body length capped at getMaxSize, or getMaxSize
            // when the length is unknown. For example, length 500 with max 4096 gives 500 chars,
            // and length -1 gives 4096; the loop still reads the whole body.
            char[] readBuf = new char[(int) ((contentLen > requestInfo.getMaxSize() || contentLen < 0
                    ? requestInfo.getMaxSize() : contentLen))];
            int read = 0;
            InputStream in = httpResponse.body().byteStream();
            String contentEncoding = httpResponse.header("Content-Encoding");
            // A gzip Content-Encoding in any letter case is decoded before the bytes are read as
            // UTF-8.
            if (contentEncoding != null && contentEncoding.toLowerCase().contains("gzip")) {
                in = new GZIPInputStream(in);
            }
            Reader reader = new InputStreamReader(in, "UTF-8");

            try {
                // read returns -1 at end of stream; a zero-length read appends nothing and the
                // loop continues.
                do {
                    read = reader.read(readBuf);

                    if (read > 0) response.append(readBuf, 0, read);

                } while (read >= 0);
            } finally {
                // Closing the reader closes the body's stream as well.
                reader.close();
            }

            responseBody = response.toString();
        }


        // Covers the zero-length case, where no reader was opened and the body was not yet closed.
        httpResponse.body().close();

        // A redirect's trimmed Location is stored with setRequestId; this arises only when the
        // client returned the redirect instead of following it.
        if (httpResponse.isRedirect() && httpResponse.header("Location") != null) {
            String url = httpResponse.header("Location").trim();

            Logger.debug(LOG_TAG, "Received redirect URL: '" + url + "'");
            requestInfo.setRequestId(url);
        }

        // 401 goes to onRequest, 200 and 201 go to onResponseBody, and any other status goes to
        // onResponse with its code; the body string is null when the response length was 0.
        if (status == 401) {
            requestInfo.getCallback().onRequest(requestInfo);
        } else {
            if (status == 200 || status == 201) {
                requestInfo.getCallback().onResponseBody(requestInfo, responseBody);
            } else {
                requestInfo.getCallback().onResponse(requestInfo, status, responseBody);
            }
        }
    }

    /**
     * Entry point: any exception from building, routing or executing the request is logged with
     * the full request and passed to onFailure, so callers learn each outcome through the
     * callback.
     */
    public void run() {
        try {
            executeRequest();

        } catch (Exception e) {

            Logger.error(LOG_TAG, "Error executing HTTP request to '" + requestInfo.toFullString() + "'\n:" + AppUtils.stackTraceToString(e.getStackTrace()));
            requestInfo.getCallback().onFailure(requestInfo, e);
        }
    }
}
