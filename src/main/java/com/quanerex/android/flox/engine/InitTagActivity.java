package com.quanerex.android.flox.engine;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that finishes itself as soon as it is resumed.
 */
public final class InitTagActivity extends AppCompatActivity {

    /**
     * Starts the {@link InitTagActivity}, clearing the activities above it in the task.
     *
     * @param context the context used to start the activity
     */
    @UiThread
    public static void start(@NonNull final Context context) {
        final Intent intent = new Intent(context, InitTagActivity.class);
        // With CLEAR_TOP, if an instance already exists in the task, every activity above it is
        // finished before it is brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        // Finishes on every resume, so the activity beneath it becomes visible again.
        finish();
    }
}
