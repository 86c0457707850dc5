/*
 * Abstracts the POST and PUT calls authentication makes; transport failures surface as
 * NetworkingException.
 */
package com.quanerex.android.authentication;

public interface AuthenticationNetworkClient {

    NetworkingResponse postRequest(String uri, byte[] body) throws NetworkingException;

    NetworkingResponse putRequest(String uri, byte[] body) throws NetworkingException;
}
