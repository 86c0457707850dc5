package screenlock.contract;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quanerex.android.security.security_preferences.api.ScreenlockChallengeService;
import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeRequest;
import com.quanerex.android.security.security_preferences.api.domain.ScreenlockChallengeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the validated screen lock of a transaction to the server. A code ends the challenge; a
 * refusal (4xx) cancels it, as a retry would be refused again; any other failure can be retried.
 */
public class ChallengeRequester {

    private final ChallengeResultListener listener;

    public ChallengeRequester(final ChallengeResultListener listener) {
        this.listener = listener;
    }

    public void startChallenge(final Context context, final ScreenlockChallengeRequest request) {
        ScreenlockChallengeService.create().challenge(request).enqueue(new Callback<ScreenlockChallengeResponse>() {
            @Override
            public void onResponse(@NonNull final Call<ScreenlockChallengeResponse> call, @NonNull final Response<ScreenlockChallengeResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    listener.onChallengeCompleted(response.body());
                } else if (response.code() >= 400 && response.code() < 500) {
                    listener.onChallengeCancelled();
                } else {
                    listener.onChallengeFailed();
                }
            }

            @Override
            public void onFailure(@NonNull final Call<ScreenlockChallengeResponse> call, @NonNull final Throwable error) {
                listener.onChallengeFailed();
            }
        });
    }
}
