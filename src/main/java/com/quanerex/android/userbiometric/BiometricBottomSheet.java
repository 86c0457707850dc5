/*
 * A bottom-sheet dialog that runs a fingerprint authentication while it is shown and passes the
 * outcome to a listener; when the activity builds it, that listener is the BiometricController. On
 * show it starts the authenticator on a background thread, and the authenticator reports back here
 * as its delegate. Retry and help errors only update the error text, while other errors and
 * successes go to the listener. Dismissing the sheet cancels the shared CancellationSignal. The
 * cancel button either ends a forced session with error 415 or hands control to the fallback
 * action.
 */
package com.quanerex.android.userbiometric;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.os.CancellationSignal;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import biometriccontracts.BiometricCancelListener;
import biometriccontracts.BiometricHost;
import biometriccontracts.BiometricResultListener;
import biometricresources.BiometricLayouts;
import biometricresources.BiometricStrings;
import biometricresources.BiometricStyles;
import biometricresources.BiometricViews;

public class BiometricBottomSheet extends BottomSheetDialog implements View.OnClickListener, BiometricResultListener {
    private final BiometricResultListener callback;
    final CancellationSignal cancellationSignal;
    private Button cancelButton;
    private final Context context;
    private TextView errorView;
    private BiometricCancelListener fallbackAction;
    private final boolean isForced;
    private TextView messageView;
    private TextView titleView;
    private final FingerprintAuthenticator authenticator;

    public BiometricBottomSheet(Context context, BiometricResultListener listener, boolean isForced, CancellationSignal cancellationSignal, FingerprintAuthenticator authenticator) {
        // bindViews runs before cancellationSignal is assigned, so nothing it calls may use the
        // signal.
        super(context, BiometricStyles.bottomSheetTheme);
        this.callback = listener;
        this.context = context;
        this.isForced = isForced;
        bindViews();
        this.cancellationSignal = cancellationSignal;
        // Registers this sheet as the authenticator's delegate, so results arrive in onError,
        // onFailed and onSuccess.
        authenticator.setDelegate(this);
        this.authenticator = authenticator;
    }

    private void bindViews() {
        ViewGroup frame = findViewById(BiometricViews.container);
        View view = View.inflate(this.context, BiometricLayouts.bottomSheet, frame);
        setContentView(view);
        this.cancelButton = findViewById(BiometricViews.cancelButton);
        this.cancelButton.setOnClickListener(this);
        applyButtonText();
        this.titleView = findViewById(BiometricViews.titleText);
        this.errorView = findViewById(BiometricViews.errorText);
        this.messageView = findViewById(BiometricViews.messageText);
    }

    public void setFallbackAction(BiometricCancelListener fallbackAction) {
        if (fallbackAction == null) {
            // A null fallback hides the cancel button, and the null is stored as the fallback.
            this.cancelButton.setVisibility(View.GONE);
        }
        this.fallbackAction = fallbackAction;
    }

    private void applyButtonText() {
        if (this.isForced) {
            // In forced mode the context must be a BiometricHost, and its title resource becomes
            // the button label; the cast throws for any other context.
            int titleResId = ((BiometricHost) this.context).getTitleResId();
            setButtonText(this.context.getString(titleResId));
        }
    }

    @Override // biometriccontracts.BiometricResultListener
    public void onError(int code) {
        // Codes 400 and 401 keep the sheet open with a message. Any other code, such as 501 or
        // 415, is passed on and the sheet is closed through super.dismiss, which skips
        // cancelAuthentication.
        if (code == 400) {
            setErrorText(this.context.getString(BiometricStrings.retryMessage));
        } else if (code == 401) {
            setErrorText(this.context.getString(BiometricStrings.helpMessage));
        } else {
            this.callback.onError(code);
            super.dismiss();
        }
    }

    @Override // biometriccontracts.BiometricResultListener
    public void onFailed() {
        setErrorText(this.context.getString(BiometricStrings.failedMessage));
        // The failure message is shown and the failure is still forwarded, so the sheet stays open
        // for another attempt.
        this.callback.onFailed();
    }

    @Override // biometriccontracts.BiometricResultListener
    public void onSuccess(int source) {
        this.callback.onSuccess(source);
    }

    @Override // android.app.Dialog
    public void dismiss() {
        // Every dismissal through this method, including ones started by the system dialog,
        // cancels the authentication before closing.
        cancelAuthentication();
        super.dismiss();
    }

    public void cancelAndDismiss() {
        cancelAuthentication();
        super.dismiss();
    }

    private void cancelAuthentication() {
        Log.d("Biometrics", "user cancel");
        // An already cancelled signal is left alone, and a NullPointerException thrown by cancel
        // is ignored.
        if (this.cancellationSignal != null && !this.cancellationSignal.isCanceled()) {
            try {
                this.cancellationSignal.cancel();
            } catch (NullPointerException e) {
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // In forced mode the sheet reports 415, detaches from the authenticator so later results
        // are dropped, and then closes. Otherwise it detaches and calls the fallback, and the
        // sheet itself is not dismissed here.
        if (this.isForced) {
            onError(415);
            this.authenticator.setDelegate(null);
            cancelAndDismiss();
            return;
        }
        this.authenticator.setDelegate(null);
        this.fallbackAction.onCancel();
    }

    @Override // android.app.Dialog
    public void show() {
        super.show();
        // Each show creates a new single-thread executor to run one authentication off the main
        // thread. shutdown lets that task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> startAuthentication());
        executor.shutdown();
    }

    private void startAuthentication() {
        this.authenticator.authenticate(this.context);
    }

    @Override // android.app.Dialog
    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setButtonText(CharSequence text) {
        this.cancelButton.setText(text);
    }

    public void setErrorText(CharSequence text) {
        this.errorView.setText(text);
    }
}
