/*
 * Picks a Retrofit call adapter for each service method from its annotations. A method annotated
 * with PendingRequestCall must return a PendingRequest and gets a PendingRequestCallAdapter built
 * from the annotation's identifier, the first type argument of the return type and Retrofit's
 * callback executor. A method annotated with SyncCall gets a SyncCallAdapter over its whole return
 * type. Any other method gets null, which tells Retrofit to ask its next factory.
 */
package app.restclient.bus;

import com.quanerex.android.restclient.adapter.bus.entity.PendingRequest;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import app.retrofit.adapter.PendingRequestCallAdapter;
import app.retrofit.adapter.SyncCallAdapter;
import app.restclient.annotations.PendingRequestCall;
import app.restclient.annotations.SyncCall;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Factory of call adapters.
 * <p>
 * It will create the corresponding CallAdapter depending if the service method is annotated with PendingRequestCall or SyncCall.
 *
 */
public final class PendingRequestAdapterFactory extends CallAdapter.Factory {

    /**
     * Instances come only from create().
     */
    private PendingRequestAdapterFactory() {
    }

    /**
     * Create an instance of the adapter factory to be used on the Retrofit Builder.
     *
     * @return the adapter factory
     */
    public static CallAdapter.Factory create() {
        return new PendingRequestAdapterFactory();
    }

    /**
     * Returns the first annotation whose type is exactly lookupType, or null if there is none; the
     * cast is unchecked.
     */
    private <T extends Annotation> T findAnnotation(Annotation[] annotations, Class<? extends T> lookupType) {
        for (Annotation annotation : annotations) {
            if (annotation.annotationType() == lookupType) {
                return (T) annotation;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CallAdapter<?, ?> get(final Type returnType, final Annotation[] annotations,
                                 final Retrofit retrofit) {
        PendingRequestCall pendingRequestCall = findAnnotation(annotations, PendingRequestCall.class);
        final CallAdapter<?, ?> adapter;
        // PendingRequestCall is tested first, so it wins when a method carries both annotations.
        if (null != pendingRequestCall) {
            // Checking the raw type first means a wrong return type fails here with a clear
            // message at adapter creation.
            if (CallAdapter.Factory.getRawType(returnType) != PendingRequest.class) {
                throw new IllegalStateException(
                    "@" + PendingRequestCall.class.getSimpleName() + " annotated methods expect a "
                        + PendingRequest.class.getSimpleName() + " return type.");
            }
            final int identifier = pendingRequestCall.identifier();
            // For a return type PendingRequest<List<Foo>>, the upper bound of argument 0 is
            // List<Foo>.
            final Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType);
            final Executor callbackExecutor = retrofit.callbackExecutor();
            adapter = new PendingRequestCallAdapter<>(identifier, responseType, callbackExecutor);
        } else if (null != findAnnotation(annotations, SyncCall.class)) {
            adapter = new SyncCallAdapter(returnType);
        } else {
            adapter = null;
        }
        return adapter;
    }
}
