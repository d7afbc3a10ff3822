/*
 * Stand-in launcher (not part of the product): starts every loopback stand-in server for the start
 * command and prints the URLs and ports to give the app through its own settings. Settings, all
 * optional: stubs.policyDir (folder of <id>.json policies), stubs.hotspots (JSON array of venues),
 * stubs.apiPort, stubs.gatewayPort, stubs.gatewayTlsPort, stubs.echoPort, stubs.adPort (0 = any),
 * stubs.account (user:password held by the gateway), stubs.expected (the check's expected text).
 */
package com.galvilio.stubs.server;

import java.io.File;

public class StubServers {

    public final PolicyApiServer api;
    public final HotspotGateway gateway;
    public final UdpEcho echo;
    public final AdPage ad;

    public StubServers() throws Exception {
        api = new PolicyApiServer(new File(System.getProperty("stubs.policyDir", "policies")),
                new File(System.getProperty("stubs.hotspots", "hotspots.json")), Integer.getInteger("stubs.apiPort", 0));
        gateway = new HotspotGateway(System.getProperty("stubs.expected", "Example NCSI"),
                Integer.getInteger("stubs.gatewayPort", 0), Integer.getInteger("stubs.gatewayTlsPort", 0));
        String[] account = System.getProperty("stubs.account", "user@stand-in:secret").split(":", 2);
        gateway.addAccount(account[0], account[1]);
        echo = new UdpEcho(Integer.getInteger("stubs.echoPort", 0));
        ad = new AdPage(Integer.getInteger("stubs.adPort", 0));
    }

    public static void main(String[] args) throws Exception {
        StubServers servers = new StubServers();
        System.out.println("ace.policyServers " + servers.api.baseUrl());
        System.out.println("portalCheck.url " + servers.gateway.checkUrl());
        System.out.println("gateway.loginUrl " + servers.gateway.loginUrl());
        System.out.println("echo.port " + servers.echo.getPort());
        System.out.println("adServer " + servers.ad.url());
    }
}
