/*
 * Builds the network settings handed to RestClientFactory: an OkHttp client, a base URL, one
 * converter factory, two call adapter factories and a main-thread callback executor. The client
 * starts bare and passes through a fixed chain of configurers, each receiving the client the
 * previous one returned, and then gets an event listener attached. All of this is done in the
 * constructor, which only install calls; after that the getters return fixed values.
 */
package headers2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quanerex.android.app_monitoring.setup.infra.instrumentation.RUMNetworkingInstrumentation;
import com.quanerex.android.commons.crashtracking.BugsnagListenerHolder;
import com.quanerex.android.restclient.adapter.rx2.Rx2CallAdapterFactoryProvider;
import com.quanerex.android.restclient.configurator.decorator.client.authentication.AuthenticationClientDecorator;

import app.http.HeaderClientInstaller;
import app.http.cookies.DrasavelCookieClientConfigurator;
import app.network.ClientTimeoutConfigurer;
import app.network.configurers.ClientConfigurer;
import app.network.logging.LoggingClientFactory;
import app.network2.ConnectionSpecClientFactory;
import app.network5.ConverterFactoryProvider;
import app.network6.OkHttpClientConfigurer;
import app.network7.HttpClientConfigurer;
import app.network8.RetryClientConfigurer;
import app.network9.NetworkInterceptorConfig;
import app.restclient.bus.PendingRequestAdapterFactory;
import app.singleton.RestClientFactory;
import app.singleton.ClientSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import signing.SignClientConfigurer;

/**
 * Produces the definitive {@link OkHttpClient} listing all interceptors, configurations and controls over requests.
 *
 */
public final class NetworkClientFactory implements ClientSettings {
    /**
     * Static and filled once at class load, so every install reuses these same configurer
     * instances.
     */
    private static final List<ClientConfigurer> clientDecorators = new ArrayList<>();

    static {
        // Order matters here: each configurer works on the result of the ones above it, so moving
        // one changes what it sees and what later ones build on.
        clientDecorators.add(new RUMNetworkingInstrumentation());
        clientDecorators.add(new OkHttpClientConfigurer());
        clientDecorators.add(new AuthenticationClientDecorator());
        clientDecorators.add(new DrasavelCookieClientConfigurator());
        clientDecorators.add(new HeaderClientInstaller());
        clientDecorators.add(new ClientTimeoutConfigurer());
        clientDecorators.add(new ConnectionSpecClientFactory());
        clientDecorators.add(new NetworkInterceptorConfig());
        clientDecorators.add(new HttpClientConfigurer());
        clientDecorators.add(new SignClientConfigurer());
        clientDecorators.add(new RetryClientConfigurer());
        clientDecorators.add(new LoggingClientFactory());
    }

    private final Call.Factory client;
    private final boolean callbackOnMain;
    private final Executor callbackExecutor;
    private final HttpUrl baseUrl;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> callAdapterFactories;

    private NetworkClientFactory(final Context context) {
        OkHttpClient httpClient = new OkHttpClient();

        // Configures OkHttpClient
        for (final ClientConfigurer configurer : clientDecorators) {
            // The returned client replaces the previous one, so the next configurer sees only what
            // this one returned.
            httpClient = configurer.configure(context, httpClient);
        }

        // newBuilder keeps the configured settings; the event listener is set last and replaces
        // any listener a configurer set.
        client = httpClient.newBuilder()
                .eventListener(BugsnagListenerHolder.INSTANCE.getEventListener())
                .build();

        // HttpUrl.parse returns null for a malformed string. Any edit here must stay a well-formed
        // http or https URL. The system property valdatec.api.url points it at a server on this machine.
        baseUrl = HttpUrl.parse(System.getProperty("valdatec.api.url", "https://mobile.storefront.example"));

        converterFactories = new ArrayList<>();
        converterFactories.add(ConverterFactoryProvider.createConverterFactory());

        callAdapterFactories = new ArrayList<>();
        callAdapterFactories.add(new Rx2CallAdapterFactoryProvider().getCallAdapterFactory());
        // The factories stay in the order they were added, with the Rx2 factory ahead of the
        // pending-request factory.
        callAdapterFactories.add(PendingRequestAdapterFactory.create());

        // Posts each callback to a Handler on the main looper, so callbacks run on the main thread
        // after the current message.
        callbackExecutor = new Executor() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(final Runnable command) {
                handler.post(command);
            }
        };
        callbackOnMain = true;
    }

    /**
     *
     * @param context Android context
     *
     */
    public static void install(final Context context) {
        // Each call builds a new client through every configurer and passes it to
        // RestClientFactory.init.
        RestClientFactory.init(new NetworkClientFactory(context));
    }

    /**
     * This getter and getConverterFactories return the internal lists, not copies.
     */
    @Override
    public List<CallAdapter.Factory> getCallAdapterFactories() {
        return callAdapterFactories;
    }

    @Override
    public List<Converter.Factory> getConverterFactories() {
        return converterFactories;
    }

    @Override
    public HttpUrl getBaseUrl() {
        return baseUrl;
    }

    @Override
    public Call.Factory getCallFactory() {
        return client;
    }

    @Override
    public boolean isCallbackOnMain() {
        return callbackOnMain;
    }

    @Override
    public Executor getCallbackExecutor() {
        return callbackExecutor;
    }
}
