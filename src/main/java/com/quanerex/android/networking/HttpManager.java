package com.quanerex.android.networking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.networking.authentication.Authenticator;
import com.quanerex.android.networking.bus.Bus;
import com.quanerex.android.networking.cachedresponse.RetryAfterHandler;
import com.quanerex.android.networking.common.HttpClient;
import com.quanerex.android.networking.common.PendingRequest;
import com.quanerex.android.networking.core.NetworkingPoolExecutor;
import com.quanerex.android.networking.exception.HttpManagerException;
import com.quanerex.android.networking.exception.RequestException;
import com.quanerex.android.networking.impl.okhttp.OkHttpClientWrapper;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The entry point for any request towards the APIs. The intent of this class is to create
 * a request in a RESTful manner.
 * A user can open a connection by calling the {@link #create(String, Class)} method or a secure
 * using {@link #create(String, Authenticator, Class)} and passing the desired interface associated
 * with that server. Example:
 * <code>
 * final MyInterface myInterface = HttpManager
 *      .getInstance()
 *      .create(ApiUtils.BASE_URL, myAuthenticator, MyInterface.class, my-key);
 * </code>.
 * An interface is nothing more than a representation of a RESTful API. Note that we create that
 * instance from <b>the latest</b> instance of
 * the HTTPManager. So, in case you set a different {@link #setHttpClient(HttpClient)} the one used
 * will be that one.
 * Once we have the desired interface we can create an asynchronous call:
 * <code>
 * myInterface.doFoo(200, myCallback);
 * </code>
 * Or we can perform a synchronous operation using that interface. In order to do so we need to
 * create an interface method
 * that returns the desired value instead of {@code void} return.
 *
 * @see RequestException
 * @see PendingRequest
 * @see Callback
 * @see Request
 */
@SuppressFBWarnings(
        value = "FCCD_FIND_CLASS_CIRCULAR_DEPENDENCY",
        justification = "It with the OkHttpClient since we create it and it uses this class to " +
                "check if its idle")
@Deprecated
public final class HttpManager {

    /**
     * The deprecated register and unregister overloads pass this same text as a literal, so the
     * two values must stay equal.
     */
    public static final String DEFAULT_PROXY_KEY = "DEFAULT_PROXY_KEY";

    /**
     * Eager singleton whose context is filled in later by init. getInstance refuses access until
     * then. It holds a Context statically, so an application context is expected.
     */
    @SuppressLint("StaticFieldLeak")
    private static final HttpManager INSTANCE = new HttpManager();

    private final Bus bus = new Bus();
    /**
     * Main-looper handler. Every callback and bus delivery is posted here, so it runs on the main
     * thread whichever executor thread finished the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NetworkingPoolExecutor executor = NetworkingPoolExecutor.build();
    /**
     * Maps each interface class to a Method-to-RestMethod map. Both levels are created lazily, and
     * each is guarded by synchronizing on the map itself.
     */
    private final Map<Class<?>, Map<Method, RestMethod>> serviceMethodInfoCache = new LinkedHashMap<>();
    private Context context;
    /**
     * One listener is shared by all asynchronous requests. It runs on the thread that finished the
     * request and hands delivery to the main thread.
     */
    private final RequestListener listener = new RequestListener() {
        @Override
        public void onFailure(final RequestException callException, final Request request) {
            // Retry-after bookkeeping runs before delivery, on the reporting thread.
            if (RetryAfterHandler.shouldSaveResponse(request, callException)) {
                RetryAfterHandler.saveResponse(request, callException);
            }
            // Each failure is delivered once, either to the request's callback or to the bus keyed
            // by proxy key and request identifier.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final Callback callback = request.getCallback();
                    if (callback == null) {
                        //Only post the event when no callback in order to deliver a request only once
                        bus.post(callException, request.getProxyKey(), request.getIdentifier(), request);
                    } else {
                        callback.failure(callException);
                    }
                }
            });
        }

        @Override
        public void onSuccess(final Response response, final Request request) {
            try {
                // Parsing runs off the main thread. A parse failure is rerouted to onFailure, so
                // the caller still receives exactly one result.
                final Object parsedResponse = getResponseByType(response, request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final Callback callback = request.getCallback();
                        if (callback == null) {
                            //Only post the event when no callback in order to deliver a request only once
                            bus.post(parsedResponse, request.getProxyKey(), request.getIdentifier(), request);
                        } else {
                            if (request.isCancelled()) {
                                //This is only done to report cancels to the application only when the
                                // cancellation occurs after the request's execution ends
                                callback.failure(new RequestException(new InterruptedException()));
                            } else {
                                callback.success(parsedResponse);
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                // The parse exception becomes the cause. With no RequestFailure or interrupt in
                // its chain, ErrorUtils.getErrorType classifies it as NETWORK.
                onFailure(new RequestException("Error parsing response", ex), request);
            }
        }
    };
    /**
     * Replaceable through setHttpClient. Each proxy invocation reads this field, so a new client
     * also applies to proxies created earlier.
     */
    private HttpClient httpClientWrapper = new OkHttpClientWrapper();
    /**
     * Created lazily on first access, and reset to null by clearWatchers.
     */
    private Set<RequestWatcher> watchers;

    private HttpManager() {
        // HttpManager : No instance
    }

    /**
     * Throws IllegalStateException until init has supplied a context.
     */
    public static HttpManager getInstance() {
        if (INSTANCE.context == null) {
            throw new IllegalStateException("Trying to access " + HttpManager.class.getSimpleName() + " instance without being initialized.");
        }

        return INSTANCE;
    }

    /**
     * Get or create the {@link RestMethod} instance for the specified service class and method.
     * Only the creation of an entry on the map is synchronized.
     *
     * @param methodInfoCache The cache of already created method details cache.
     * @param method          The method invoked by the user.
     * @param service         The interface where that method belongs.
     * @param authenticator   The authenticator to be used when performing the request.
     * @return The method details instance for the specified service and method.
     */
    static RestMethod getMethodInfo(final Map<Method, RestMethod> methodInfoCache,
                                    final Method method, final Class<?> service, final Authenticator authenticator) {
        // Locks only this interface's map, so different interfaces never block each other. A
        // RestMethod is built once per Method and then reused.
        synchronized (methodInfoCache) {
            RestMethod methodInfo = methodInfoCache.get(method);
            if (methodInfo == null) {
                methodInfo = new RestMethod(service, method, authenticator);
                methodInfoCache.put(method, methodInfo);
            }
            return methodInfo;
        }
    }

    @SuppressFBWarnings(
            value = {"DM_DEFAULT_ENCODING", "MDM_STRING_BYTES_ENCODING"},
            justification = "In the default encoding we trust"
    )
    private Object getResponseByType(final Response response, final Request request) {
        // The declared response type selects the output. It can be the raw Response, the content
        // as bytes in the platform default charset, or the content parsed as JSON into that type.
        if (Response.class.equals(request.getResponseType())) {
            return response;
        } else if (byte[].class.equals(request.getResponseType())) {
            return response.getContent().getBytes();
        } else {
            return ParserFactory.getDefault().fromJson(response.getContent(), request.getResponseType());
        }
    }

    private synchronized Set<RequestWatcher> getWatchers() {
        if (watchers == null) {
            watchers = new HashSet<>();
        }
        return watchers;
    }

    /**
     * Adds a watcher to the set of watchers.
     *
     * @param watcher A new instance of a {@link RequestWatcher}.
     */
    public synchronized void addWatcher(final RequestWatcher watcher) {
        if (watcher != null) {
            getWatchers().add(watcher);
        } else {
            throw new HttpManagerException(String.format("Cannot add a null instance of a @%s to @%s", RequestWatcher.class.getSimpleName(), HttpManager.class.getSimpleName()));
        }
    }

    /**
     * Creates an interface that allow to perform the different http calls.
     * Besides, it allows to execute synchronous and asynchronous operations towards an end point.
     *
     * @param authenticator    The user authenticator.
     * @param restInterface    The interface which represents our RESTful API.
     * @param proxyPostKey     The Bus post key.
     * @param <I>              The desired interface type.
     * @return A valid instance pointing to the {@code endPoint} server.
     */
    public <I> I create(final Authenticator authenticator, final Class<I> restInterface,
                        final String proxyPostKey) {
        // Passing false skips endpoint validation and leaves the endpoint null.
        return create(false, null, authenticator, restInterface, proxyPostKey);
    }

    /**
     * Creates an interface that allow to perform the different http calls.
     * Besides, it allows to execute synchronous and asynchronous operations towards an end point.
     *
     * @param endpoint         The base server where the request will be performed.
     * @param authenticator    The user authenticator.
     * @param restInterface    The interface which represents our RESTful API.
     * @param proxyPostKey     The Bus post key.
     * @param <I>              The desired interface type.
     * @return A valid instance pointing to the {@code endPoint} server.
     */
    public <I> I create(final String endpoint, final Authenticator authenticator, final Class<I> restInterface,
                        final String proxyPostKey) {
        // The endpoint must be non-empty, otherwise create throws HttpManagerException.
        return create(true, endpoint, authenticator, restInterface, proxyPostKey);
    }

    /**
     * Creates an interface that allow to perform the different http calls.
     * Besides, it allows to execute synchronous and asynchronous operations towards an end point.
     *
     * @param endpoint         The base server where the request will be performed.
     * @param restInterface    The interface which represents our RESTful API.
     * @param proxyPostKey     The Bus post key.
     * @param <I>              The desired interface type.
     * @return A valid instance pointing to the {@code endPoint} server.
     */
    public <I> I create(final String endpoint, final Class<I> restInterface, final String proxyPostKey) {
        return create(true, endpoint, null, restInterface, proxyPostKey);
    }

    /**
     * Creates an interface handler. Probably you should notice that in the method invocation you
     * won't need to include the base url of the request but rather the relative path that you want
     * to request. Example:
     * <code>
     * create(ApiInterface.class, PROXY_KEY).doSomething(12, callback);
     * </code>
     *
     * @param restInterface The interface which represents our RESTful API.
     * @param proxyPostKey  The Bus post key.
     * @param <I>           The desired interface type.
     * @return A valid instance pointing to the {@code endPoint} server.
     */
    public <I> I create(final Class<I> restInterface, final String proxyPostKey) {
        return create(false, null, null, restInterface, proxyPostKey);
    }

    /**
     * Creates an interface handler using the default proxy key. Example:
     * <code>
     * create(BASE_URL, ApiInterface.class).doSomething(12, callback);
     * </code>
     *
     * @param endpoint      The base server where the request will be performed.
     * @param restInterface The interface which represents our RESTful API.
     * @param <I>           The desired interface type.
     * @return A valid instance pointing to the {@code endPoint} server.
     */
    @Deprecated
    public <I> I create(final String endpoint, final Class<I> restInterface) {
        return create(true, endpoint, null, restInterface, DEFAULT_PROXY_KEY);
    }

    /**
     * Creates an interface handler. Probably you should notice that in the method invocation you
     * won't need to include the base url of the request but rather the relative path that you want
     * to request. Example:
     * <code>
     * create(BASE_URL, ApiInterface.class).doSomething(12, callback);
     * </code>.
     * This also configures the interface for standard usage, which means all requests run in
     * asynchronous manner.
     * If you want synchronous more that operation should not have a callback parameter. Example:
     * <code>
     *      Response a(@Path("user_id") int userId);
     * </code>.
     * Besides, this instance would request an endpoint together, which implies a secured way of
     * performing that operation.
     *
     * @param endpoint      The base server where the request will be performed.
     * @param authenticator The user authenticator.
     * @param restInterface The interface which represents our RESTful API.
     * @param <I>           The desired interface type.
     * @return A valid instance pointing to the {@code endPoint} server.
     */
    @Deprecated
    public <I> I create(final String endpoint, final Authenticator authenticator, final Class<I> restInterface) {
        return create(true, endpoint, authenticator, restInterface, DEFAULT_PROXY_KEY);
    }

    Map<Method, RestMethod> getMethodInfoCache(final Class<?> restInterface) {
        synchronized (serviceMethodInfoCache) {
            Map<Method, RestMethod> methodInfo = serviceMethodInfoCache.get(restInterface);
            if (methodInfo == null) {
                methodInfo = new LinkedHashMap<>();
                serviceMethodInfoCache.put(restInterface, methodInfo);
            }
            return methodInfo;
        }
    }

    /**
     * Initializes the {@link HttpManager} with application context.
     *
     * @param context An application context is what only we should need.
     */
    public static void init(final Context context) {
        // Must run before getInstance is used. The context is also read later by isDeviceIdle.
        INSTANCE.context = context;
    }

    /**
     * Checks whenever the device is in idle mode or not.
     *
     * @return True if it is in idle mode, false otherwise.
     */
    public boolean isDeviceIdle() {
        // isDeviceIdleMode is available from API 23. A context set by init is required here.
        final PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager.isDeviceIdleMode();
    }

    /**
     * Registers an asynchronous call handler for a specific proxy post key, so that every
     * invocation of a request should be converted to an event. That event is triggered in the
     * process of the {@link RequestListener}.
     * Remember pass while registering the same {@code proxy key} that the
     * {@code restInterface} is using in order to be notified.
     * Besides, every time the invocation is executed on the main thread.
     *
     * @param asyncCallHandler The desired handler.
     * @param proxyPostKey     The Bus post key.
     */
    public void registerAsyncCallHandler(final Object asyncCallHandler, final String proxyPostKey) {
        // Null is rejected before the bus is touched. The handler is registered first, and then
        // cached responses for this key are dispatched.
        if (asyncCallHandler != null) {
            Log.debug("Networking", "Registering " + asyncCallHandler.getClass().getSimpleName() + " with " + proxyPostKey);

            bus.register(asyncCallHandler, proxyPostKey);

            // Posted rather than run inline, so cached responses reach the handler on the main
            // thread after this call returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bus.dispatchCachedResponses(proxyPostKey);
                }
            });
        } else {
            throw new HttpManagerException("Registered @Object cannot be null");
        }
    }

    /**
     * Registers an asynchronous call handler, so that every invocation of a request should be
     * converted to an event. That event is triggered in the process of the {@link RequestListener}.
     * Remember pass while registering the same {@code proxy key} that the
     * {@code restInterface} is using in order to be notified.
     * Besides, every time the invocation is executed on the main thread.
     *
     * @param asyncCallHandler The desired handler.
     */
    @Deprecated
    public void registerAsyncCallHandler(final Object asyncCallHandler) {
        registerAsyncCallHandler(asyncCallHandler, DEFAULT_PROXY_KEY);
    }

    /**
     * Removes a watcher from the set of watchers.
     *
     * @param watcher A new instance of a {@link RequestWatcher}.
     */
    public synchronized void removeWatcher(final RequestWatcher watcher) {
        if (watcher != null) {
            getWatchers().remove(watcher);
        } else {
            throw new HttpManagerException(String.format("Cannot remove a null instance of a @%s to @%s", RequestWatcher.class.getSimpleName(), HttpManager.class.getSimpleName()));
        }
    }

    /**
     * Unregister an {@code asyncCallHandler} from the bus of events. Notice that it needs the same
     * {@code proxyPostKey} that the {@code asyncCallHandler} registered.
     *
     * @param asyncCallHandler The desired handler.
     * @param proxyPostKey     The Bus post key.
     */
    public void unregisterAsyncCallHandler(final Object asyncCallHandler, final String proxyPostKey) {
        if (asyncCallHandler != null) {
            Log.debug("Networking", "UnRegistering " + asyncCallHandler.getClass().getSimpleName() + " with " + proxyPostKey);

            // The key must match the one used when registering, or the handler stays registered
            // under the original key.
            bus.unregister(asyncCallHandler, proxyPostKey);
        } else {
            throw new HttpManagerException("Unregistered @Object cannot be null");
        }
    }

    /**
     * Unregister an {@code asyncCallHandler} from the bus of events.
     *
     * @param asyncCallHandler The desired handler.
     */
    @Deprecated
    public void unregisterAsyncCallHandler(final Object asyncCallHandler) {
        unregisterAsyncCallHandler(asyncCallHandler, DEFAULT_PROXY_KEY);
    }

    private <I> I create(final boolean shouldUseEndpoint,
                         final String endpoint,
                         final Authenticator authenticator,
                         final Class<I> restInterface,
                         final String proxyPostKey) {
        // java.lang.reflect.Proxy can only implement interfaces, so any other class is rejected up
        // front.
        if (!restInterface.isInterface()) {
            throw new HttpManagerException(restInterface.getCanonicalName() + " does not represent an interface.");
        }

        // Checked only on the endpoint overloads. The overloads without an endpoint pass false and
        // null.
        if (shouldUseEndpoint && TextUtils.isEmpty(endpoint)) {
            throw new HttpManagerException("The provided endpoint cannot be null or empty.");
        }

        // Every call builds a new proxy, but all proxies for the same interface share one method
        // cache.
        return (I) Proxy.newProxyInstance(
                restInterface.getClassLoader(), new Class<?>[] { restInterface },
                new RestHandler(endpoint, getMethodInfoCache(restInterface), restInterface,
                        authenticator, proxyPostKey));
    }

    /**
     * Deletes all watchers from the list of watchers.
     * Using this method won't avoid memory leaks it must be used whenever the user don't need
     * those watchers anymore.
     */
    public synchronized void clearWatchers() {
        // Drops every watcher at once. An empty set is recreated on the next access.
        watchers = null;
    }

    public HttpClient getHttpClient() {
        return httpClientWrapper;
    }

    public boolean isRequestRunning(int taskId) {
        return executor.isTaskRunning(taskId);
    }

    /**
     * Sets an instance of an {@link HttpClient} for configuring the default http client that uses to
     * perform operations. By default we use {@link OkHttpClientWrapper}.
     *
     * @param httpClient A valid instance of an {@link HttpClient}.
     * @see HttpClient
     * @see OkHttpClientWrapper
     */
    public void setHttpClient(final HttpClient httpClient) {
        // Null is rejected, so httpClientWrapper is never null.
        if (httpClient != null) {
            this.httpClientWrapper = httpClient;
        } else {
            throw new HttpManagerException(String.format("Cannot set a null instance of a @%s to @%s", HttpClient.class.getSimpleName(), HttpManager.class.getSimpleName()));
        }
    }

    /**
     * Allows changing the debug mode at runtime. Currently only allows to display requests and
     * responses url together with the headers sent or received from server.
     *
     * @param debugMode Allows {@code true} enabling the debug mode or {@code false} disabling it.
     */
    public void setDebugMode(boolean debugMode) {
        // Logger's flag is static, so this switch applies to every request in the process.
        Logger.setDebugMode(debugMode);
    }

    @Override
    public String toString() {
        return "HttpManager{" +
                "bus=" + bus +
                ", handler=" + handler +
                ", executor=" + executor +
                ", serviceMethodInfoCache=" + serviceMethodInfoCache +
                ", context=" + context +
                ", listener=" + listener +
                ", httpClientWrapper=" + httpClientWrapper +
                ", watchers=" + watchers +
                '}';
    }

    /**
     * Turns each call on the proxy into a Request built from the cached method details.
     */
    private class RestHandler implements InvocationHandler {
        private final Map<Method, RestMethod> methodDetailsCache;
        private final Class<?> interfaceClass;
        private final Authenticator authenticator;
        private final String proxyKey;
        private final String endpoint;

        /**
         * The default handler value.
         * @param endpoint           The Base URL used on the calls.
         * @param methodDetailsCache The cache used to find additional method information.
         * @param restInterface      The interface which represents our RESTful API.
         * @param authenticator      The user authenticator.
         * @param proxyKey           The Bus post key.
         */
        RestHandler(final String endpoint, final Map<Method, RestMethod> methodDetailsCache,
                    final Class<?> restInterface,
                    final Authenticator authenticator,
                    final String proxyKey) {
            this.methodDetailsCache = methodDetailsCache;
            this.interfaceClass = restInterface;
            this.authenticator = authenticator;
            this.endpoint = endpoint;
            this.proxyKey = proxyKey;
        }

        @SuppressFBWarnings(
                value = "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS",
                justification = "Invalid check in this case"
        )
        private Object performRequest(final Request request,
                                      final boolean isSynchronousOperation) throws Exception {
            // The synchronous path runs on the caller's thread and throws instead of using the
            // listener. Parse failures are wrapped in RequestException, as on the asynchronous
            // path.
            if (isSynchronousOperation) {
                final Response response = request.call();

                if (RetryAfterHandler.shouldSaveResponse(request, response)) {
                    RetryAfterHandler.saveResponse(request, response);
                }

                try {
                    return getResponseByType(response, request);
                } catch (Exception ex) {
                    throw new RequestException("Error parsing response", ex);
                }
            } else {
                // The listener is attached before submission so that completion can be reported to
                // it.
                request.setRequestListener(listener);

                // Returned as a PendingRequest so the caller can cancel it through FutureRequest.
                return new PendingRequest(new FutureRequest<>(executor.submitRequest(request), request));
            }
        }

        @Override
        @SuppressFBWarnings(
                value = "EXS_EXCEPTION_SOFTENING_HAS_CHECKED",
                justification = "We need to throw that specific exception"
        )
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            // Object methods such as toString, equals and hashCode are answered by this handler
            // instead of becoming HTTP requests.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }

            final RestMethod methodDetails = getMethodInfo(methodDetailsCache, method, interfaceClass, authenticator);
            final RequestBuilder requestBuilder = new RequestBuilder(endpoint, methodDetails, httpClientWrapper, proxyKey)
                    .setArguments(args);

            // Watchers may change the builder before build. They iterate a copy of the set, so
            // adding or removing a watcher inside watch() applies from the next request.
            final Set<RequestWatcher> currentWatchers;
            synchronized (HttpManager.this) {
                currentWatchers = new HashSet<>(getWatchers());
            }
            for (final RequestWatcher watcher : currentWatchers) {
                watcher.watch(requestBuilder);
            }

            final Request request = requestBuilder.build();
            // isSynchronous decides between a blocking call that returns the parsed value and an
            // executor submission that returns a PendingRequest.
            return performRequest(request, methodDetails.isSynchronous);
        }

        @Override
        public String toString() {
            return "RestHandler{" +
                    "methodDetailsCache=" + methodDetailsCache +
                    ", interfaceClass=" + interfaceClass +
                    ", authenticator=" + authenticator +
                    ", proxyKey='" + proxyKey + '\'' +
                    ", endpoint='" + endpoint + '\'' +
                    '}';
        }
    }
}
