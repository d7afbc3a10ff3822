/*
 * Stand-in for the network-probing echo server (not a real service). Loopback only: every UDP
 * datagram it receives is sent back unchanged to its sender, so a prober can measure latency,
 * jitter and loss against it.
 */
package com.galvilio.stubs.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UdpEcho extends Thread {

    private final DatagramSocket socket;

    public UdpEcho(int port) throws IOException {
        super("UdpEcho");
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setDaemon(true);
        start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    @Override
    public void run() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                socket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop(), or one bad packet: keep serving until closed
            }
        }
    }

    public void close() {
        socket.close();
    }
}
