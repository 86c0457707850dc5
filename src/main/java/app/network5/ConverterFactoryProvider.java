package app.network5;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared client's body converter: JSON through Gson.
 */
public final class ConverterFactoryProvider {

    private ConverterFactoryProvider() {
    }

    public static Converter.Factory createConverterFactory() {
        return GsonConverterFactory.create();
    }
}
