/*
 * Adapts the networking module's HttpClient contract to OkHttp: call checks the device idle state,
 * turns the module's Request into an OkHttp request through convertRequest (and
 * buildMultipartRequest for file parts), runs it synchronously and converts the result back
 * through convertResponse. All configuration lives in the single client field. OkHttp clients are
 * immutable, so every setter derives a new client from the current one with newBuilder and
 * replaces the field, and settings made earlier carry over into later ones. Per-request timeouts
 * build a throwaway client from the current one and leave the field untouched.
 */
package com.quanerex.android.networking.impl.okhttp;

import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.networking.CookieStore;
import com.quanerex.android.networking.Header;
import com.quanerex.android.networking.HttpManager;
import com.quanerex.android.networking.MultipartBody;
import com.quanerex.android.networking.Response;
import com.quanerex.android.networking.common.HttpClient;
import com.quanerex.android.networking.exception.DozeModeException;
import com.quanerex.android.networking.exception.NoNetworkException;
import com.quanerex.android.networking.exception.RequestException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

/**
 * Deprecated class: this class should not be used anymore.
 */
@SuppressFBWarnings(justification = "We want those particular exceptions",
    value = {"EXS_EXCEPTION_SOFTENING_NO_CHECKED", "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS"})
@Deprecated
public class OkHttpClientWrapper implements HttpClient {

    // Milliseconds in one hour, used to turn a TimeZone raw offset, which is in milliseconds, into
    // fractional hours for the Timezone header.
    private static final double DIVIDER = 3600000.0;
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_IMAGE_PNG = MediaType.parse("image/png");

    // The current configured client, replaced rather than mutated by the constructor and every
    // setter, and read by call and the timeout getters.
    protected OkHttpClient client;

    public OkHttpClientWrapper() {
        client = new OkHttpClient();
        // Rebuilds the default client with the response cache switched off.
        client = client.newBuilder().cache(null).build();
    }

    // Builds a form-data multipart body in which only parts whose field value is a URL become file
    // parts; any other part is logged and left out of the body.
    private RequestBody buildMultipartRequest(final List<MultipartBody> multiparts) {
        final okhttp3.MultipartBody.Builder multipartBuilder;

        multipartBuilder = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);

        for (final MultipartBody multiPart : multiparts) {
            if (multiPart.getFieldValue() instanceof URL) {
                final URL uploadFilePathURL = (URL) multiPart.getFieldValue();
                String fileName;
                try {
                    // The URL path is percent-decoded to get a filesystem path, e.g. a file URL
                    // with path /data/my%20photo.png gives /data/my photo.png, and the part's file
                    // name becomes my photo.png.
                    fileName = URLDecoder.decode(uploadFilePathURL.getFile(), "UTF-8");
                } catch (final UnsupportedEncodingException e) {
                    Log.errorFormat(this, "Unable to decode upload file's path URL: %s", e.getMessage());
                    // If decoding fails, the still-encoded path is used as is.
                    fileName = uploadFilePathURL.getFile();
                }
                final File imageFile = new File(fileName);
                // Every file part is declared as image/png, whatever the file's actual type.
                multipartBuilder.addFormDataPart(multiPart.getFieldName(), imageFile.getName(),
                    RequestBody.create(MEDIA_TYPE_IMAGE_PNG, imageFile));
            } else {
                Log.errorFormat(this,
                    "Trying to add a non %s part in a Multipart request: Operation is still unsupported.",
                    URL.class.getSimpleName());
            }
        }

        return multipartBuilder.build();
    }

    private Request convertRequest(final com.quanerex.android.networking.Request request) {
        final Request.Builder okHttpBuilder = new Request.Builder();

        okHttpBuilder.url(request.getUrl());
        switch (request.getMethod()) {
        case POST:
            if (request.getBody() == null && request.getParts().isEmpty()) {
                Log.error(this.getClass().getSimpleName(), "Can't send a request without body or parts.");
            }

            // Parts take precedence: when any part exists the body is ignored and a multipart form
            // is sent; otherwise the body bytes are sent as JSON.
            if (request.getParts().isEmpty()) {
                okHttpBuilder.post(RequestBody.create(MEDIA_TYPE_JSON, request.getBodyBytes()));
            } else {
                okHttpBuilder.post(buildMultipartRequest(request.getParts()));
            }
            break;
        case PUT:
            // PUT always sends the body bytes as JSON; multipart parts are not used here.
            okHttpBuilder.put(RequestBody.create(MEDIA_TYPE_JSON, request.getBodyBytes()));
            break;
        case DELETE:
            okHttpBuilder.delete();
            break;
        case GET:
            okHttpBuilder.get();
            break;
        case HEAD:
            okHttpBuilder.head();
            break;
        default:
            Log.error(this, "Unknown HTTP method");
            break;
        }

        // addHeader appends rather than replaces, so repeated names in the request are all sent.
        for (final Header header : request.getHeaders()) {
            okHttpBuilder.addHeader(header.getName(), header.getValue());
        }

        final TimeZone timezone = TimeZone.getDefault();
        // getRawOffset ignores daylight saving and is in milliseconds, so dividing by DIVIDER
        // gives hours: a zone at UTC+5:30 has raw offset 19800000, which gives 5.5, while UTC-3
        // gives -3.0.
        final double timezoneOffset = timezone.getRawOffset() / DIVIDER;
        // Added after the caller's headers, so a caller-supplied Timezone header is sent alongside
        // this one.
        okHttpBuilder.addHeader("Timezone", String.valueOf(timezoneOffset));
        return okHttpBuilder.build();
    }

    // Copies the headers and reads the whole body as a string; an IOException while reading is
    // rethrown as RequestException.
    private Response convertResponse(final okhttp3.Response okHttpResponse) {
        final ResponseBody responseBody = okHttpResponse.body();
        final Response response;
        try {
            final List<Header> heades = new ArrayList<>(okHttpResponse.headers().size());
            for (final String name : okHttpResponse.headers().names()) {
                // header(name) returns only the last value for a name, so a header repeated in the
                // response, such as several Set-Cookie lines, keeps just its final value here.
                heades.add(new Header(name, okHttpResponse.header(name)));
            }
            // string() reads the body to its end and consumes it, so the body cannot be read a
            // second time.
            response = new Response(responseBody.string(), okHttpResponse.code(), heades);
        } catch (final IOException e) {
            throw new RequestException(e);
        }
        return response;
    }

    private void enforceTls() {
        try {
            final TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            OkHttpClient.Builder clientBuilder = client.newBuilder();
            clientBuilder = clientBuilder.sslSocketFactory(new TLSSocketFactory(), trustManager);
            final ConnectionSpec cs =
                new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                    .build();
            final List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(cs);
            specs.add(ConnectionSpec.COMPATIBLE_TLS);
            specs.add(ConnectionSpec.CLEARTEXT);

            client = clientBuilder.connectionSpecs(specs).build();
        } catch (final NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            throw new RuntimeException(e);
        }
    }

    // Executes the request synchronously on the calling thread. A SocketException is reported as
    // NoNetworkException, and every other Exception raised inside the try, including a
    // RequestException from convertResponse, is wrapped in a new RequestException.
    @Override
    public Response call(final com.quanerex.android.networking.Request request) {
        Response response;
        try {
            final HttpManager manager = HttpManager.getInstance();
            // Checked before any conversion, so nothing is sent while the device is idle.
            if (manager.isDeviceIdle()) {
                throw new DozeModeException();
            }

            final com.quanerex.android.networking.Request.PerRequestConfiguration customConfig =
                request.getPerRequestConfiguration();

            if (customConfig == null) {
                final Request okHttpRequest = convertRequest(request);
                final okhttp3.Response okHttpResponse = client.newCall(okHttpRequest).execute();
                response = convertResponse(okHttpResponse);
            } else {
                OkHttpClient customClient;
                OkHttpClient.Builder clientBuilder =
                    client.newBuilder();

                // Per-request overrides are in milliseconds, unlike the setters below, which take
                // seconds.
                if (customConfig.hasCustomConnectionTimeout()) {
                    clientBuilder = clientBuilder
                        .connectTimeout(customConfig.getCustomConnectionTimeout(), TimeUnit.MILLISECONDS);
                }

                // The custom read timeout is applied as the write timeout as well.
                if (customConfig.hasCustomReadTimeout()) {
                    clientBuilder = clientBuilder
                        .readTimeout(customConfig.getCustomReadTimeout(), TimeUnit.MILLISECONDS)
                        .writeTimeout(customConfig.getCustomReadTimeout(), TimeUnit.MILLISECONDS);
                }

                // The custom client copies the base client's configuration, including its cookie
                // jar, and is not stored, so the override affects only this call.
                customClient = clientBuilder.build();
                final Request okHttpRequest = convertRequest(request);
                final okhttp3.Response okHttpResponse = customClient.newCall(okHttpRequest).execute();
                response = convertResponse(okHttpResponse);
            }

        } catch (final SocketException e) {
            throw new NoNetworkException(e);
        } catch (final Exception e) {
            throw new RequestException(e);
        }

        return response;
    }

    @Override
    public void setCookieStore(final CookieStore cookieStore) {
        // Each call wraps the store in a fresh jar that loads all stored cookies for every request
        // and saves response cookies back to the store; the new jar replaces any previously set
        // one.
        CookieJarWrapper cookieJarWrapper = new CookieJarWrapper(cookieStore);
        client = client.newBuilder().cookieJar(cookieJarWrapper.getCookieJar()).build();
    }

    @Override
    public long getConnectTimeout() {
        // Converts the stored milliseconds to whole seconds, truncating: a 1500 ms timeout reads
        // back as 1.
        return TimeUnit.MILLISECONDS.toSeconds(client.connectTimeoutMillis());
    }

    @Override
    public long getReadTimeout() {
        return TimeUnit.MILLISECONDS.toSeconds(client.readTimeoutMillis());
    }

    @Override
    public long getWriteTimeout() {
        return TimeUnit.MILLISECONDS.toSeconds(client.writeTimeoutMillis());
    }

    @Override
    public void setConnectTimeout(final long connectTimeoutSeconds) {
        // Builds from the current client, so the cookie jar and the other timeouts are kept.
        client = client.newBuilder().connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS).build();
    }

    @Override
    public void setReadTimeout(final long readTimeoutSeconds) {
        client = client.newBuilder().readTimeout(readTimeoutSeconds, TimeUnit.SECONDS).build();
    }

    @Override
    public void setWriteTimeout(final long writeTimeoutSeconds) {
        client = client.newBuilder().writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS).build();
    }

}
