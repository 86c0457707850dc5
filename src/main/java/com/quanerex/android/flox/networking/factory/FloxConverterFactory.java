package com.quanerex.android.flox.networking.factory;

import com.google.gson.Gson;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This converter will be used when building the Flox Objects instances:
 * {@link FloxBrick} and {@link FloxEvent}
 * <p>
 * We use the Gson converter factory, delegating all requests there, only verifying if
 * it should handle the request.
 */
public final class FloxConverterFactory extends Converter.Factory {

    private final GsonConverterFactory delegate;

    private FloxConverterFactory(final GsonConverterFactory delegate) {
        this.delegate = delegate;
    }

    public static FloxConverterFactory create(Gson gson) {
        return new FloxConverterFactory(GsonConverterFactory.create(gson));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type,
        final Annotation[] parameterAnnotations,
        final Annotation[] methodAnnotations,
        final Retrofit retrofit) {

        // Returning null tells Retrofit this factory declines the type, so the next registered
        // factory is tried.
        if (isFloxType(type)) {
            return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }

        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type,
        final Annotation[] annotations, final Retrofit retrofit) {
        // Only FloxEvent and FloxBrick reach the Gson-based delegate; all other types fall
        // through.
        if (isFloxType(type)) {
            return delegate.responseBodyConverter(type, annotations, retrofit);
        }

        // Null declines the type.
        return null;
    }

    private boolean isFloxType(final Type type) {
        return getRawType(type).equals(FloxEvent.class) ||
            getRawType(type).equals(FloxBrick.class);
    }
}
