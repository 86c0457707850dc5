/*
 * Sends the login run's requests through OkHttp asynchronously and keeps each in-flight call so
 * that cancelRequests can stop them. sendTransaction and sendChallengeResponse both go through
 * send. Its callbacks drop the call, sort the response into an error or a challenge, and post the
 * outcome to the main thread. Callbacks run on OkHttp threads, so the call list is only touched
 * under this object's monitor.
 */
package transaction;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.login.ActivityTracker;
import com.quanerex.android.login.api.LoginRequestException;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.login.api.data.Link;
import com.quanerex.android.login.api.data.LoginTransactionResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.singleton.RestClientFactory;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the sign-in server for one login run: a new transaction is posted to
 * "login/transactions" of the setting valdatec.login.url, and a challenge's answers to the
 * challenge's own "self" link. Each answer is a challenge (a transaction's is embedded as "next"),
 * handed to ActivityTracker on the main thread; a failed call becomes its LoginRequestException.
 */
public class TransactionManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * A call is added before enqueue and removed first thing in each callback, so the list holds
     * only unfinished calls.
     */
    private final List<Call> calls = new ArrayList<>();

    /**
     * The property value is used as it is and the path is appended directly, so it needs a
     * trailing slash.
     */
    static String baseUrl() {
        return System.getProperty("valdatec.login.url", "https://login-mobile.marketplace.example/");
    }

    public void sendTransaction(final Application application, final LoginTransactionResource transaction) {
        send(baseUrl() + "login/transactions", transaction, true);
    }

    /**
     * No links, no self link, or a self link without href becomes a server error on the main
     * thread, and no request is made.
     */
    public void sendChallengeResponse(final Application application, final ChallengeResponseResource challenge) {
        final Link self = challenge.links == null ? null : challenge.links.get("self");
        if (self == null || self.href == null) {
            deliverError(new LoginRequestException("server", "challenge without a self link: " + challenge.type));
        } else {
            send(self.href, challenge, false);
        }
    }

    /**
     * A call cancelled before its response ends in onFailure, where isCanceled is true, so
     * cancelling reports no error to ActivityTracker.
     */
    public synchronized void cancelRequests() {
        for (final Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    private void send(final String url, final Object body, final boolean transaction) {
        final Request request = new Request.Builder().url(url)
            .post(RequestBody.create(ParserFactory.getDefault().toJson(body), JSON)).build();
        final Call call = RestClientFactory.INSTANCE.getClientSettings().getCallFactory().newCall(request);
        synchronized (this) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                forget(call);
                if (!call.isCanceled()) {
                    deliverError(new LoginRequestException("network", e.getMessage()));
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                forget(call);
                // A missing body becomes "", which then serves as the error message or as the text
                // to parse.
                final String json = response.body() == null ? "" : response.body().string();
                // 404 is tested before isSuccessful so that it gets its own error kind; any other
                // non-2xx response, e.g. 500, becomes "server" with the body as its message.
                if (response.code() == 404) {
                    deliverError(new LoginRequestException("resource_not_found", json));
                } else if (!response.isSuccessful()) {
                    deliverError(new LoginRequestException("server", json));
                } else {
                    // A transaction answer carries its challenge embedded as next, while a
                    // challenge answer is the challenge itself.
                    deliverChallenge(transaction ? nextOf(json) : (ChallengeResponseResource) ParserFactory.getDefault().fromJson(json, ChallengeResponseResource.class));
                }
            }
        });
    }

    /**
     * Returns null when nothing is embedded, and deliverChallenge reports that as an error.
     */
    private static ChallengeResponseResource nextOf(final String json) {
        final LoginTransactionResource transaction = ParserFactory.getDefault().fromJson(json, LoginTransactionResource.class);
        return transaction.embedded == null ? null : transaction.embedded.next;
    }

    private synchronized void forget(final Call call) {
        calls.remove(call);
    }

    private static void deliverChallenge(final ChallengeResponseResource challenge) {
        // Posting to the main looper keeps every ActivityTracker call on the main thread, whatever
        // thread OkHttp called back on.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (challenge == null || challenge.type == null) {
                ActivityTracker.getInstance().handleError(new LoginRequestException("server", "answer without a challenge"));
            } else {
                ActivityTracker.getInstance().openChallenge(challenge);
            }
        });
    }

    private static void deliverError(final LoginRequestException error) {
        new Handler(Looper.getMainLooper()).post(() -> ActivityTracker.getInstance().handleError(error));
    }
}
