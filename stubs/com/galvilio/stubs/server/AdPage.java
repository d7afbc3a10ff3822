/*
 * Stand-in for the ad server (not a real service). Loopback only: serves one small HTML advert
 * page at /ad, with a link that the app opens outside its WebView.
 */
package com.galvilio.stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class AdPage {

    private final HttpServer server;

    public AdPage(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ad", exchange -> Exchanges.send(exchange, 200, "text/html",
                "<html><body style=\"margin:0;background:#1565c0;color:#fff\">"
                        + "<a style=\"color:#fff\" href=\"http://127.0.0.1:" + getPort() + "/ad\">Stand-in advert</a>"
                        + "</body></html>"));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The URL to give the app as its ad server (adServer). */
    public String url() {
        return "http://127.0.0.1:" + getPort() + "/ad";
    }

    public void stop() {
        server.stop(0);
    }
}
