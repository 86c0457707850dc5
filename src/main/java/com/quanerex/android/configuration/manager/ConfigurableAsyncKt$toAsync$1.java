/*
 * Adapts a synchronous Configurable to ConfigurableAsync. configure calls the wrapped object's
 * configure on the calling thread and returns Unit at once, without suspending.
 */
package com.quanerex.android.configuration.manager;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ConfigurableAsyncKt$toAsync$1 implements ConfigurableAsync {
    final Configurable $this_toAsync;

    ConfigurableAsyncKt$toAsync$1(Configurable configurable) {
        this.$this_toAsync = configurable;
    }

    @Override
    public Object configure(Context context, Continuation<? super Unit> continuation) {
        this.$this_toAsync.configure(context);
        return Unit.INSTANCE;
    }
}
