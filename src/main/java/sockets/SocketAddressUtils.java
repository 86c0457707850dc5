package sockets;

import java.net.InetSocketAddress;

/**
 * Reads parts of a socket address without a DNS lookup.
 */
public final class SocketAddressUtils {

    private SocketAddressUtils() {
    }

    /**
     * The host name or literal address the socket address was made with, or null for none.
     */
    public static String getDomain(final InetSocketAddress address) {
        return address == null ? null : address.getHostString();
    }
}
