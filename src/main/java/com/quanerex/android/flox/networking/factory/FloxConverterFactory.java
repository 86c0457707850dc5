package com.quanerex.android.flox.networking.factory;

import com.google.gson.Gson;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.f_2;
import retrofit2.q_2;

/**
 * This converter will be used when building the Flox Objects instances:
 * {@link FloxBrick} and {@link FloxEvent}
 * <p>
 * We use the Gson converter factory, delegating all requests there, only verifying if
 * it should handle the request.
 */
public final class FloxConverterFactory extends f_2.a_2 {

    private final lb0.a_2 delegate;

    private FloxConverterFactory(final lb0.a_2 delegate) {
        this.delegate = delegate;
    }

    public static FloxConverterFactory create(Gson gson) {
        return new FloxConverterFactory(lb0.a_2.g(gson));
    }

    @Override
    public f_2<?, RequestBody> c(final Type type,
        final Annotation[] parameterAnnotations,
        final Annotation[] methodAnnotations,
        final q_2 retrofit) {

        // Returning null tells Retrofit this factory declines the type, so the next registered
        // factory is tried.
        if (isFloxType(type)) {
            return delegate.c(type, parameterAnnotations, methodAnnotations, retrofit);
        }

        return null;
    }

    @Override
    public f_2<ResponseBody, ?> d(final Type type,
        final Annotation[] annotations, final q_2 retrofit) {
        final f_2<ResponseBody, ?> converter = null;

        // Only FloxEvent and FloxBrick reach the Gson-based delegate; all other types fall
        // through.
        if (isFloxType(type)) {
            return delegate.d(type, annotations, retrofit);
        }

        // Always null at this point, which declines the type.
        return converter;
    }

    private boolean isFloxType(final Type type) {
        return f_2.a_2.b(type).equals(FloxEvent.class) ||
            f_2.a_2.b(type).equals(FloxBrick.class);
    }
}
