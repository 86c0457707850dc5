/*
 * One-shot future that a login completion event resolves to true. It registers itself on the event
 * bus when it is built. The first LoginFinishEvent or a cancel counts down the latch and
 * unregisters it, which releases every thread blocked in get.
 */
package com.quanerex.android.restclient.configurator.decorator.client.authentication;

import androidx.annotation.Keep;

import com.quanerex.android.login.event.LoginFinishEvent;

import legacy.EventBusFacade;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

final class AuthenticationFuture implements Future<Boolean> {

    private final CountDownLatch latch = new CountDownLatch(1);

    private boolean result;
    private boolean cancelled;

    AuthenticationFuture() {
        EventBusFacade.publishIfAbsent(this);
    }

    @Override
    public Boolean get() throws InterruptedException {
        latch.await();
        return result;
    }

    @Override
    public Boolean get(final long timeout, final TimeUnit unit) throws InterruptedException {
        // On timeout the latch simply stops waiting, and the current result is returned without an
        // exception; that result is false unless login has finished.
        latch.await(timeout, unit);
        return result;
    }

    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
        // A completed or cancelled future refuses a second cancel, and the get of a cancelled
        // future returns false.
        if (isDone()) {
            return false;
        }
        EventBusFacade.unregister(this);
        latch.countDown();
        cancelled = true;
        return true;
    }

    @Keep
    @SuppressWarnings("checkstyle:LineLength")
    public void onEventBackgroundThread(final LoginFinishEvent event) {
        EventBusFacade.unregister(this);
        if (isDone()) {
            return;
        }
        result = true;
        latch.countDown();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return result || cancelled;
    }
}
