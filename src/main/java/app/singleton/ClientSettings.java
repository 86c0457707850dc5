package app.singleton;

import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;

import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * What every REST client starts from: the shared call factory, base URL, converters, call adapters
 * and where callbacks run.
 */
public interface ClientSettings {

    List<CallAdapter.Factory> getCallAdapterFactories();

    List<Converter.Factory> getConverterFactories();

    HttpUrl getBaseUrl();

    Call.Factory getCallFactory();

    boolean isCallbackOnMain();

    Executor getCallbackExecutor();
}
