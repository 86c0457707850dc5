/*
 * SSL socket factory that delegates all work to the default TLS context's factory. Every socket it
 * returns has its enabled protocols replaced by TLS 1.1 and 1.2. Each createSocket overload wraps
 * the delegate's result in enableTls, and the cipher-suite queries pass through unchanged.
 */
package com.quanerex.android.networking.impl.okhttp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's socket factory with TLS 1.1 and 1.2 switched on for every socket it makes.
 */
class TLSSocketFactory extends SSLSocketFactory {

    /**
     * setEnabledProtocols replaces the whole list, so these two become the only protocols enabled,
     * and older ones such as TLSv1 are switched off on these sockets.
     */
    private static final String[] PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

    /**
     * Created once in the constructor and used by every overload, so every socket comes from the
     * same context.
     */
    private final SSLSocketFactory delegate;

    TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        final SSLContext context = SSLContext.getInstance("TLS");
        // All-null arguments select the platform's default key managers, trust managers and
        // SecureRandom.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    private Socket enableTls(final Socket socket) {
        // Non-SSL sockets pass through untouched. On a platform that lacks either protocol,
        // setEnabledProtocols throws IllegalArgumentException.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(PROTOCOLS);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
     * socket also closes the underlying one.
     */
    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
        return enableTls(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
