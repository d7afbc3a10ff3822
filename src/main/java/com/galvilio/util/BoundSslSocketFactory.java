/*
 * SSL socket factory that wraps the platform default SSLSocketFactory and binds each socket it
 * creates to a WiFi or Mobile network through a NetworkBinder. Construction needs non-null
 * arguments, one of those two network types and API 21 or later. Creation methods close the socket
 * and throw IOException when binding fails, while the cipher-suite queries and the layered
 * createSocket overload go straight to the delegate.
 */
package com.galvilio.util;

import android.os.Build;

import com.galvilio.service.NetworkBinder;
import com.galvilio.service.NetworkType;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

public class BoundSslSocketFactory extends SSLSocketFactory {

    /**
     * SSLSocketFactory.getDefault is declared to return a SocketFactory, so the cast is needed to
     * reach the SSL-specific methods.
     */
    private final SSLSocketFactory delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();

    private final NetworkBinder network;
    private final NetworkType networkType;

    public BoundSslSocketFactory(NetworkBinder network, NetworkType networkType) {
        if ((network == null) || (networkType == null)) {
            throw new IllegalArgumentException("Arguments cannot be null");
        }

        if ((networkType != NetworkType.WiFi) && (networkType != NetworkType.Mobile)) {
            throw new IllegalArgumentException("Unsupported network type: " + networkType.toString());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // OK
        }
        else {
            throw new UnsupportedOperationException("Not supported on Android version <5.0 (API level 21)");
        }

        this.network = network;
        this.networkType = networkType;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Unconnected SSL socket from the delegate, bound before anyone connects it.
        Socket socket = this.delegate.createSocket();

        if (!this.network.bindSocketToNetwork(socket, this.networkType)) {
            socket.close();
            throw new IOException("Failed to bind plain socket to network: " + this.networkType.toString());
        }

        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // Reuses the no-argument createSocket, so binding and its failure handling happen before
        // connect; a failed connect closes the socket and rethrows the same IOException.
        Socket socket = this.createSocket();

        try {
            socket.connect(new InetSocketAddress(host, port));
        } catch (IOException e) {
            socket.close();
            throw e;
        }

        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        // The delegate returns this socket already connected, so binding happens after the
        // connection is made; on failure the socket is closed.
        Socket socket = this.delegate.createSocket(host, port, localHost, localPort);

        if (!this.network.bindSocketToNetwork(socket, this.networkType)) {
            socket.close();
            throw new IOException("Failed to bind plain socket to network: " + this.networkType.toString());
        }

        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // Connect-then-bind order as above, using the delegate's address-based overload.
        Socket socket = this.delegate.createSocket(host, port);

        if (!this.network.bindSocketToNetwork(socket, this.networkType)) {
            socket.close();
            throw new IOException("Failed to bind plain socket to network: " + this.networkType.toString());
        }

        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        // Same order with the caller's local address and port passed to the delegate.
        Socket socket = this.delegate.createSocket(address, port, localAddress, localPort);

        if (!this.network.bindSocketToNetwork(socket, this.networkType)) {
            socket.close();
            throw new IOException("Failed to bind plain socket to network: " + this.networkType.toString());
        }

        return socket;
    }

    /**
     * Cipher-suite lists come unchanged from the delegate; network binding plays no part in which
     * suites are offered.
     */
    @Override
    public String[] getDefaultCipherSuites() { return this.delegate.getDefaultCipherSuites(); }

    @Override
    public String[] getSupportedCipherSuites() { return this.delegate.getSupportedCipherSuites(); }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an existing socket, which is not bound again here
        return this.delegate.createSocket(socket, host, port, autoClose);
    }
}
