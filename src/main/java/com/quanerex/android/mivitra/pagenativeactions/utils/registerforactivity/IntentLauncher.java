/*
 * Two-step activity launch: launch starts an intent, and awaitResult suspends a coroutine until
 * the ActivityResult arrives.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils.registerforactivity;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.coroutines.Continuation;

/**
 * Launches an intent and returns its result.
 */
public interface IntentLauncher {

    void launch(Intent intent);

    /**
     * Kotlin suspend signature: the continuation receives the ActivityResult.
     */
    Object awaitResult(Continuation<? super ActivityResult> continuation);
}
