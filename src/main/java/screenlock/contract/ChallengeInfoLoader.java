/*
 * Requests a transaction's screen-lock challenge info through ScreenlockChallengeService using
 * Retrofit's asynchronous enqueue, so loadChallengeInfo returns before any answer arrives. A
 * usable answer reaches the ChallengeInfoListener passed with that call. Anything else reaches the
 * constructor's ChallengeResultListener as onChallengeRetry.
 */
package screenlock.contract;

import androidx.annotation.NonNull;

import com.quanerex.android.security.security_preferences.api.ScreenlockChallengeService;
import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the info of a transaction's screen-lock challenge; without it (no answer, or one without
 * info) the challenge starts as it is.
 */
public class ChallengeInfoLoader {

    private final ChallengeResultListener listener;

    public ChallengeInfoLoader(final ChallengeResultListener listener) {
        this.listener = listener;
    }

    public void loadChallengeInfo(final ChallengeInfoListener infoListener, final String transactionId) {
        ScreenlockChallengeService.create().challengeInfo(transactionId).enqueue(new Callback<ScreenlockChallengeInfoResponse>() {
            @Override
            public void onResponse(@NonNull final Call<ScreenlockChallengeInfoResponse> call, @NonNull final Response<ScreenlockChallengeInfoResponse> response) {
                final ScreenlockChallengeInfoResponse body = response.body();
                // All three checks must hold, so a successful response with no body, or a body
                // whose challenge info is null, is treated like a failed call.
                if (response.isSuccessful() && body != null && body.getScreenlockChallengeInfo() != null) {
                    infoListener.onChallengeInfoLoaded(body);
                } else {
                    listener.onChallengeRetry();
                }
            }

            @Override
            public void onFailure(@NonNull final Call<ScreenlockChallengeInfoResponse> call, @NonNull final Throwable error) {
                // Network and conversion errors also end in a retry, never a cancel.
                listener.onChallengeRetry();
            }
        });
    }
}
