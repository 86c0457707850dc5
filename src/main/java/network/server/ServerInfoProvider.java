/*
 * Lets a request/response pair describe its server; every default returns null, so implementers
 * override only what they know, and getServerSocketDomain passes getServerInetSocketAddress to
 * SocketAddressUtils to get a domain.
 */
package network.server;

import java.net.InetSocketAddress;

import sockets.SocketAddressUtils;

public interface ServerInfoProvider<REQUEST, RESPONSE> {

    default String getServerAddress(REQUEST request){
        return null;
    }

    default Integer getServerPort(REQUEST request){
        return null;
    }

    @Deprecated
    default InetSocketAddress getServerInetSocketAddress(REQUEST request, RESPONSE data) {
        return null;
    }

    @Deprecated
    default String getServerSocketDomain(REQUEST request, RESPONSE data) {
        return SocketAddressUtils.getDomain(getServerInetSocketAddress(request, data));
    }
}
