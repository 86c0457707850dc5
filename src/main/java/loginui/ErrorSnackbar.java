/*
 * Shows login request failures as an indefinite snackbar with a retry action and tracks whether
 * one is showing. showErrorWithListener records the error, maps its type to a message resource and
 * builds the snackbar. showError supplies a retry action that finishes the host, and showLastError
 * replays the stored error. The host is held weakly.
 */
package loginui;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.quanerex.android.login.LoginHost;
import com.quanerex.android.login.LoginStringIds;
import com.quanerex.android.login.api.LoginRequestException;

import java.lang.ref.WeakReference;


public class ErrorSnackbar {

    private final WeakReference<LoginHost> hostRef;

    private LoginRequestException error;

    private boolean shown;

    private Snackbar snackbar;

    @StringRes
    private int errorCode(@Nullable LoginRequestException e) {
        if (e == null) {
            error = new LoginRequestException("server");
        }
        String s = error.getExceptionType();
        switch (s) {
            case "server":
                return LoginStringIds.serverError;
            case "network":
                return LoginStringIds.networkError;
            default:
                return LoginStringIds.serverError;
        }
    }

    public void dismiss() {
        shown = false;
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    public ErrorSnackbar(@NonNull LoginHost host) {
        hostRef = new WeakReference<>(host);
        shown = false;
    }

    public void showError(@Nullable View parent, @Nullable LoginRequestException error) {
        showErrorWithListener(parent, error, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginHost theHost = hostRef.get();
                if (theHost != null) {
                    theHost.finishWithResult(theHost.isAnimating(), theHost.getRedirectUri());
                }
            }
        });
    }

    @SuppressLint("Range")
    public void showErrorWithListener(@Nullable View parent, @Nullable LoginRequestException error, @NonNull View.OnClickListener listener) {
        // The flag is set even when parent is null and nothing is displayed.
        shown = true;
        // Must be stored before errorCode runs, because errorCode reads this field.
        this.error = error;
        int message = errorCode(error);
        if (parent != null) {
            snackbar = Snackbar.make(
                    parent,
                    message,
                    Snackbar.LENGTH_INDEFINITE).setAction(LoginStringIds.retry, listener)
                    .addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // A manual dismissal comes from dismiss(), which already clears the flag, and
                    // a consecutive one means another snackbar replaced this one. Other endings,
                    // such as a swipe or the action click, clear the flag here.
                    if (event != DISMISS_EVENT_MANUAL && event != DISMISS_EVENT_CONSECUTIVE) {
                        setShown(false);
                    }
                }
            });
            snackbar.show();
        }
    }

    private void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }

    public void showLastError(@Nullable View parent) {
        showError(parent, error);
    }
}
