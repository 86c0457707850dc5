/*
 * Wraps each call made through Retrofit's other call adapters so that, when it runs, a
 * RequestTagger receives the request together with the method's annotations. get finds the first
 * other factory that accepts the return type and wraps its adapter, and that adapter hands its
 * delegate a TaggingCall instead of the raw call. The TaggingCall tags once, swaps in a clone of
 * its delegate and runs that clone. Its request() exposes each annotation as an OkHttp request tag
 * keyed by the annotation's type.
 */
package app.network.adapter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;

import okhttp3.Request;

import app.network4.RequestTagger;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Retrofit {@link CallAdapter} extension point that tags instrumented {@link Call}s with
 * annotations on every request made.
 * <p>
 * See {@link RequestTagger}
 */
public final class TaggingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * A single-use call: the executed flag, checked and set under the instance lock by enqueue and
     * execute, allows exactly one run, while clone() gives a fresh wrapper that has not run.
     */
    static final class TaggingCall<T> implements Call<T> {
        private final RequestTagger tagger;
        private final Annotation[] annotations;
        /**
         * Not final because tagOnce replaces it with a clone, so cancel, isCanceled, isExecuted
         * and timeout refer to that clone once a run has started.
         */
        private Call<T> delegate;
        private boolean executed;

        TaggingCall(final RequestTagger tagger, final Call<T> delegate,
                    final Annotation[] annotations) {
            this.tagger = tagger;
            this.delegate = delegate;
            this.annotations = Arrays.copyOf(annotations, annotations.length);
        }

        private void tagOnce() {
            if (executed) {
                throw new IllegalStateException("Already executed");
            }
            executed = true;
            this.tagger.tag(this.delegate.request(), annotations);
            // continue with a fresh copy of the delegate
            this.delegate = this.delegate.clone();
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            // Locking makes the check in tagOnce and the start of the call one step, so two
            // threads cannot both pass the executed check.
            synchronized (this) {
                tagOnce();
                this.delegate.enqueue(callback);
            }
        }

        @Override
        public Response<T> execute() throws IOException {
            synchronized (this) {
                tagOnce();
                return this.delegate.execute();
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public Request request() {
            // Builds a new Request rather than changing the delegate's; if an annotation type
            // appears twice, the later one is kept because tags are keyed by class.
            final Request.Builder requestBuilder = this.delegate.request().newBuilder();
            for (Annotation annotation : annotations) {
                requestBuilder.tag((Class<Annotation>) annotation.annotationType(), annotation);
            }
            return requestBuilder.build();
        }

        @Override
        public Call<T> clone() {
            // The copy starts with executed false, so it can run even after this one has.
            return new TaggingCall<>(this.tagger, this.delegate.clone(), this.annotations);
        }

        @Override
        public void cancel() {
            this.delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return this.delegate.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return this.delegate.isExecuted();
        }

        @Override
        public okio.Timeout timeout() {
            return this.delegate.timeout();
        }
    }

    static final class TaggingCallAdapter<ResponseType, NewType>
            implements CallAdapter<ResponseType, NewType> {
        private final RequestTagger tagger;
        private final CallAdapter<ResponseType, NewType> delegate;
        private final Annotation[] annotations;

        TaggingCallAdapter(final RequestTagger tagger,
                           final CallAdapter<ResponseType, NewType> delegate,
                           final Annotation[] annotations) {
            this.tagger = tagger;
            this.delegate = delegate;
            this.annotations = Arrays.copyOf(annotations, annotations.length);
        }

        @Override
        public Type responseType() {
            return this.delegate.responseType();
        }

        @Override
        public NewType adapt(final Call<ResponseType> call) {
            // Every adapted call is wrapped before the delegate adapter sees it, so the delegate's
            // result type stays the same.
            return this.delegate.adapt(new TaggingCall<>(this.tagger, call, this.annotations));
        }
    }

    private final RequestTagger tagger;

    private TaggingCallAdapterFactory(final RequestTagger tagger) {
        this.tagger = tagger;
    }

    @Override
    public CallAdapter<?, ?> get(final Type returnType,
                                 final Annotation[] annotations,
                                 final Retrofit retrofit) {
        // Skipping this factory stops it from recursing into itself; the first other factory that
        // returns an adapter wins, and returning null lets Retrofit try the remaining factories.
        for (CallAdapter.Factory factory : retrofit.callAdapterFactories()) {
            if (factory == this) {
                continue;
            }
            CallAdapter<?, ?> delegate = factory.get(returnType, annotations,
                    retrofit);
            if (delegate != null) {
                return new TaggingCallAdapter<>(this.tagger, delegate, annotations);
            }
        }
        return null;
    }

    /**
     * Creates a default call adapter factory which tags all instrumented calls with the given tagger.
     *
     * @return a new {@link CallAdapter.Factory} which handles instrumentation.
     */
    public static CallAdapter.Factory create(final RequestTagger tagger) {
        return new TaggingCallAdapterFactory(tagger);
    }
}
