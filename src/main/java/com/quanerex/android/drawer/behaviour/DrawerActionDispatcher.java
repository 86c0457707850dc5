/*
 * Navigation action that closes the drawer held by the given host. It always does the closing on
 * the main thread: it runs the close directly when already on that thread and otherwise posts it
 * to a shared main-looper handler.
 */
package com.quanerex.android.drawer.behaviour;

import android.os.Handler;
import android.os.Looper;

import app.drawer.DrawerController;

import com.quanerex.android.commons.navigation.NavigationAction;

import host.DrawerHost;

final class DrawerActionDispatcher implements NavigationAction {

    /**
     * One handler bound to the main looper, shared by every dispatcher instance.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final DrawerHost drawer;

    DrawerActionDispatcher(final DrawerHost drawer) {
        this.drawer = drawer;
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs inline on the main thread, so the drawer closes before run() returns; from any
        // other thread it closes later, once the posted task runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    @Override
    public void run() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DrawerController.closeDrawer(drawer);
            }
        });
    }
}
