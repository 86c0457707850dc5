/*
 * A configuration step in coroutine form: configure takes a Kotlin Continuation and returns an
 * Object.
 */
package com.quanerex.android.configuration.manager;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ConfigurableAsync {
    Object configure(Context context, Continuation<? super Unit> continuation);
}
