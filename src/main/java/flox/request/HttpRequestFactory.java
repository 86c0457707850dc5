/*
 * Builds a Retrofit call to FloxEventService for one request event. Callers set the token, scope
 * and class maps through chained setters, then call createCall. createCall resolves the path,
 * headers, query and body from the event data and storage, and picks the service method by HTTP
 * verb and authentication mode. createService builds a fresh client for each call, with timeouts,
 * cleartext for a local request scope, an interceptor adding access_token and scope query
 * parameters, and Flox then Gson converters.
 */
package flox.request;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.singleton.RestClientFactory;
import app.tracking.flox.FloxEventService;
import app.tracking.flox.FloxSerializer;

import com.quanerex.android.flox.engine.event_data_models.request.FloxRequestParameter;
import com.quanerex.android.flox.engine.event_data_models.request.RequestEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.flox_models.Scope;
import com.quanerex.android.flox.engine.performers.request.scope.FloxRequestScope;
import com.quanerex.android.flox.engine.storage.FloxStorage;
import com.quanerex.android.flox.networking.factory.FloxConverterFactory;
import converters.GsonConverters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

/**
 * Helper which build and configure Http communication with FloxEventService
 */
final class HttpRequestFactory {

    /**
     * Holds the floxId given to either constructor; it is only passed to FloxSerializer, while the
     * request root comes from the event data's base URL.
     */
    private final String baseUrl;

    private String accessToken;

    private Scope scope;

    /**
     * Used when the event sets no timeout; for example, no event timeout gives 10000 ms for
     * connect, read and write.
     */
    private Long timeoutMillis = 10000L;

    /**
     * Null when built by the one-argument constructor, and in that case the cleartext connection
     * specs are never applied.
     */
    private FloxRequestScope requestScope;

    private Map<String, Class<?>> serviceClasses;

    private Map<String, Class<?>> typeClasses;

    public HttpRequestFactory(final String floxId) {
        this.baseUrl = floxId;
    }

    public HttpRequestFactory(final String floxId, final FloxRequestScope requestScope) {
        this.baseUrl = floxId;
        this.requestScope = requestScope;
    }

    HttpRequestFactory setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    HttpRequestFactory setScope(final Scope scope) {
        this.scope = scope;
        return this;
    }

    HttpRequestFactory setTypeClasses(final Map<String, Class<?>> typeClasses) {
        this.typeClasses = typeClasses;
        return this;
    }

    HttpRequestFactory setServiceClasses(final Map<String, Class<?>> serviceClasses) {
        this.serviceClasses = serviceClasses;
        return this;
    }

    @SuppressLint("CheckResult")
    private RestClientFactory.Builder buildClient(final RequestEventData requestEventData) {
        RestClientFactory.Builder builder = RestClientFactory.newBuilder(requestEventData.getBaseUrl());

        final Long timeoutEventMillis = requestEventData.getTimeout() == null ? timeoutMillis : requestEventData.getTimeout();

        // The auth interceptor is added when a token is present or the scope is of type PARAM; a
        // scope of any other type adds nothing to the request.
        final boolean performAccess = !TextUtils.isEmpty(accessToken) ||
            (scope != null && Scope.Type.PARAM.equals(scope.getType()));

        if (timeoutEventMillis != null || performAccess) {
            // The same value bounds connect, read and write separately, so a 10000 ms setting
            // allows up to that much for each phase.
            if (timeoutEventMillis != null) {
                builder = builder.connectTimeout(timeoutEventMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutEventMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutEventMillis, TimeUnit.MILLISECONDS);
            }

            // Local scope also allows cleartext connections
            if (requestScope != null && requestScope.getScope() == FloxRequestScope.SCOPE.LOCAL) {
                // CLEARTEXT plus MODERN_TLS lets the client reach both plain http and TLS hosts
                // when the request scope is LOCAL.
                final List<ConnectionSpec> connectionSpecList = new ArrayList<>();
                connectionSpecList.add(ConnectionSpec.CLEARTEXT);
                connectionSpecList.add(ConnectionSpec.MODERN_TLS);
                builder = builder.connectionSpecs(connectionSpecList);
            }

            if (performAccess) {
                builder = builder.addInterceptor(authInterceptor(accessToken, scope));
            }
        }

        return builder;
    }

    private FloxConverterFactory createClientFactory() {
        return FloxConverterFactory.create(new FloxSerializer(baseUrl, serviceClasses, typeClasses).getGson());
    }

    private Interceptor authInterceptor(final String accessToken, final Scope scope) {
        return chain -> applyAccessToken(accessToken, scope, chain);
    }

    /**
     * Rewrites each outgoing URL. For example, .../p?access_token=old with token abc becomes
     * .../p?access_token=abc, and a PARAM scope with value x appends scope=x without removing any
     * existing scope parameter.
     */
    private static Response applyAccessToken(final String accessToken, final Scope scope, final Interceptor.Chain chain) throws IOException {
        final Request initialRequest = chain.request();
        final HttpUrl.Builder initialUrlBuilder = initialRequest.url().newBuilder();

        if (!TextUtils.isEmpty(accessToken)) {
            initialUrlBuilder.removeAllQueryParameters("access_token").addQueryParameter("access_token", accessToken);
        }
        if (scope != null && Scope.Type.PARAM.equals(scope.getType())) {
            initialUrlBuilder.addQueryParameter("scope", scope.getValue());
        }

        final Request result = initialRequest.newBuilder()
            .url(initialUrlBuilder.build())
            .build();
        return chain.proceed(result);
    }

    Call<FloxEvent> createCall(final FloxEvent<RequestEventData> floxEvent, final FloxStorage storage) {
        final RequestEventData requestEventData = floxEvent.getData();

        // Event data is required; without it the call fails at once with IllegalArgumentException.
        if (requestEventData == null) {
            throw new IllegalArgumentException("Insufficient arguments to perform event " + floxEvent);
        }

        final FloxEventService service = createService(requestEventData);

        final String method = requestEventData.getMethod();
        // Placeholders such as {id} in the path are replaced from the path params or from storage.
        final String path = RequestParams.resolveUrl(requestEventData.getPath(), requestEventData.getPathParams(), storage);
        // The storage sync params mode picks where the whole storage is merged: query puts it in
        // the query map, body puts it in the body map, and any other value or null puts it in
        // neither.
        final String storageSync = requestEventData.getStorageSync() != null ? requestEventData.getStorageSync().getParamsMode() : null;
        final List<FloxRequestParameter> headerParams = requestEventData.getHeaders();
        // Headers come from getHeaders unless that is null or empty, then from getHeaderParams,
        // and never include the whole storage.
        final Map<String, Object> headers = RequestParams.collectParamsNoStorage(
            headerParams == null || headerParams.isEmpty() ? requestEventData.getHeaderParams() : headerParams, storage);
        final Map<String, Object> queryParams = RequestParams.collectParams(requestEventData.getQueryParams(), storage,
            "query".equals(storageSync));
        // Body params are collected for every verb, though the get and delete calls do not take
        // them.
        final Map<String, Object> bodyParams = RequestParams.buildParams(requestEventData, storage,
            "body".equals(storageSync));
        final String authenticationMode = requestEventData.getAuthenticationMode();

        final Call<FloxEvent> bResponse;
        // The verb is matched without regard to case, so GET or Get selects get; the method must
        // be non-null, and any other verb throws UnsupportedOperationException.
        switch (method.toLowerCase(Locale.getDefault())) {
            case "get":
                // An authentication mode of authenticated selects the Authenticated variant of
                // each service method; any other value uses the plain one.
                bResponse = "authenticated".equals(authenticationMode) ?
                    service.getEventAuthenticated(headers, path, queryParams) :
                    service.getEvent(headers, path, queryParams);
                break;
            case "post":
                bResponse = "authenticated".equals(authenticationMode) ?
                    service.postEventAuthenticated(headers, path, queryParams, bodyParams) :
                    service.postEvent(headers, path, queryParams, bodyParams);
                break;
            case "patch":
                bResponse = "authenticated".equals(authenticationMode) ?
                    service.patchEventAuthenticated(headers, path, queryParams, bodyParams) :
                    service.patchEvent(headers, path, queryParams, bodyParams);
                break;
            case "put":
                bResponse = "authenticated".equals(authenticationMode) ?
                    service.putEventAuthenticated(headers, path, queryParams, bodyParams) :
                    service.putEvent(headers, path, queryParams, bodyParams);
                break;
            case "delete":
                bResponse = "authenticated".equals(authenticationMode) ?
                    service.deleteEventAuthenticated(headers, path, queryParams) :
                    service.deleteEvent(headers, path, queryParams);
                break;
            default:
                throw new UnsupportedOperationException("Method " + method + " not supported in request performer");
        }

        return bResponse;
    }

    /**
     * The Flox converter factory is registered before the Gson one on a newly built client.
     */
    @SuppressLint("CheckResult")
    FloxEventService createService(final RequestEventData requestEventData) {
        return buildClient(requestEventData)
            .addConverterFactory(createClientFactory())
            .addConverterFactory(GsonConverters.create())
            .create(FloxEventService.class);
    }
}
