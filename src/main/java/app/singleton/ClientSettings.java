package app.singleton;

import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * The app-wide settings that every client built by {@link CacheProvider} starts from.
 */
public interface ClientSettings {

    List<CallAdapter.Factory> getCallAdapterFactories();

    List<Converter.Factory> getConverterFactories();

    HttpUrl getBaseUrl();

    Call.Factory getCallFactory();

    boolean isCallbackOnMain();

    Executor getCallbackExecutor();
}
