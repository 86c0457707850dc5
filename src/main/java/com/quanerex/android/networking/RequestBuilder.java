/*
 * Builds a Request from a method's static description plus the arguments of one call. Each
 * argument is dispatched by the annotation at the same index: it can fill the path, extend the
 * query, add a header or a part, set the body, or become the callback. The URL is then assembled
 * from the endpoint, the path and the query. setArguments must come before build, otherwise build
 * runs with no arguments.
 */
package com.quanerex.android.networking;

import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.networking.annotation.Body;
import com.quanerex.android.networking.annotation.Part;
import com.quanerex.android.networking.annotation.Path;
import com.quanerex.android.networking.annotation.Query;
import com.quanerex.android.networking.annotation.QueryMap;
import com.quanerex.android.networking.common.HttpClient;
import com.quanerex.android.networking.exception.MethodException;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns one invocation of a REST interface method into a Request: fills the path's {name}
 * blocks, appends the query, and gathers headers, body, parts and callback from the arguments.
 */
public class RequestBuilder {

    private final String endpoint;
    private final RestMethod restMethod;
    private final HttpClient httpClient;
    private final String proxyKey;
    /**
     * Starts empty so that build() works even if setArguments is never called.
     */
    private Object[] arguments = new Object[0];

    RequestBuilder(final String endpoint, final RestMethod restMethod, final HttpClient httpClient,
                   final String proxyKey) {
        this.endpoint = endpoint;
        this.restMethod = restMethod;
        this.httpClient = httpClient;
        this.proxyKey = proxyKey;
    }

    RequestBuilder setArguments(final Object[] args) {
        // A reflective proxy passes null for a no-argument method, which is treated the same as an
        // empty array.
        this.arguments = args == null ? new Object[0] : args;
        return this;
    }

    /**
     * URLEncoder form-encodes a space as '+', so each '+' is swapped for %20; a literal '+' was
     * already turned into %2B, so "a b+c" becomes "a%20b%2Bc".
     */
    private static String encode(final Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new MethodException(e.getMessage());
        }
    }

    /**
     * A null value adds nothing, and '&' goes only between pairs: q "x y" then page 2 give
     * "q=x%20y&page=2".
     */
    private static void appendQuery(final StringBuilder query, final Object name, final Object value) {
        if (value != null) {
            query.append(query.length() == 0 ? "" : "&").append(encode(name)).append('=').append(encode(value));
        }
    }

    Request build() {
        // A missing request URL becomes "", so the endpoint alone is used.
        String path = restMethod.requestUrl == null ? "" : restMethod.requestUrl;
        final StringBuilder query = new StringBuilder();
        final List<Header> headers = new ArrayList<>();
        // Copies the method's fixed headers so that per-call headers never change the shared
        // RestMethod.
        if (restMethod.headers != null) {
            headers.addAll(restMethod.headers);
        }
        final List<MultipartBody> parts = new ArrayList<>();
        String body = null;
        Callback callback = null;

        for (int i = 0; i < arguments.length; i++) {
            // The annotation array is indexed like the arguments. A null entry marks the
            // unannotated callback parameter, and if there are several, the last one wins.
            final Annotation annotation = restMethod.requestParamAnnotations[i];
            final Object argument = arguments[i];
            if (annotation == null) {
                callback = (Callback) argument;
            } else if (annotation instanceof Path) {
                // Replaces every occurrence of the block: "/users/{id}/{id}" with id 42 becomes
                // "/users/42/42".
                path = path.replace("{" + ((Path) annotation).value() + "}", encode(argument));
            } else if (annotation instanceof Query) {
                appendQuery(query, ((Query) annotation).value(), argument);
            } else if (annotation instanceof QueryMap && argument != null) {
                for (final Map.Entry<?, ?> entry : ((Map<?, ?>) argument).entrySet()) {
                    appendQuery(query, entry.getKey(), entry.getValue());
                }
            } else if (annotation instanceof Body) {
                // If more than one @Body is present, the last one wins.
                body = argument instanceof String ? (String) argument : ParserFactory.getDefault().toJson(argument);
            } else if (annotation instanceof Part) {
                parts.add(new MultipartBody(((Part) annotation).value(), argument));
            } else if (argument != null) {
                headers.add(new Header(((com.quanerex.android.networking.annotation.Header) annotation).value(), (String) argument));
            }
        }

        // A path starting with "http" is used as the full URL and the endpoint is ignored;
        // otherwise the path is appended straight to the endpoint with no separator added.
        String url = path.startsWith("http") || endpoint == null ? path : endpoint + path;
        if (query.length() > 0) {
            // If the path already has a query, the new pairs join it: "/list?sort=asc" plus
            // "page=2" gives "/list?sort=asc&page=2".
            url += (url.contains("?") ? "&" : "?") + query;
        }

        final RestMethodAuthInfo authInfo = restMethod.authInfo;
        try {
            // The authenticator is passed only when the method is authenticated, while the
            // shouldAuthenticate flag is passed either way.
            return new Request(new URL(url), restMethod.requestMethod, headers, body, parts,
                    restMethod.responseType, restMethod.requestIdentifier, proxyKey, callback,
                    authInfo.isRequestAuthenticated() ? authInfo.getRequestAuthenticator() : null,
                    authInfo.isShouldAuthenticate(),
                    new Request.PerRequestConfiguration(restMethod.connectionTimeout, restMethod.readTimeout),
                    httpClient);
        } catch (MalformedURLException e) {
            // The bad URL goes into the message so the offending method can be found.
            throw new MethodException("Malformed URL \"" + url + "\": " + e.getMessage());
        }
    }
}
