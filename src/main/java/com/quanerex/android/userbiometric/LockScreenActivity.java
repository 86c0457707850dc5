/*
 * Shows the system confirm-credential screen, passes that screen's result code back to the caller,
 * and finishes. A back press and a missing credential screen both return RESULT_CANCELED.
 */
package com.quanerex.android.userbiometric;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import biometricresources.BiometricStrings;

public class LockScreenActivity extends AppCompatActivity {

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The inner screen's result code passes through unchanged, so an OK result reaches
        // BiometricController as lock-screen success.
        setResult(resultCode);
        finish();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
        // With no secure lock nothing is started, and this method neither sets a result nor
        // finishes the activity.
        if (keyguardManager.isKeyguardSecure()) {
            String title = getString(BiometricStrings.lockScreenTitle);
            try {
                Intent authIntent = keyguardManager.createConfirmDeviceCredentialIntent(title, "");
                startActivityForResult(authIntent, 42);
            } catch (ActivityNotFoundException noFinger) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }
}
