/*
 * Adds drawer support to a navigation behaviour. onRestoreInstanceState builds the drawer view and
 * host, restores any saved Flox and open flag, and then attaches a close action. The drawer's open
 * state and the Flox are saved into the bundle. onDestroyView refreshes the Flox from the cache
 * and closes the drawer. Every drawer-dependent method checks that the host exists first, because
 * it is only created during restore.
 */
package com.quanerex.android.drawer.behaviour;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.drawer.DrawerController;

import com.quanerex.android.commons.navigation.NavigationAction;
import com.quanerex.android.commons.navigation.NavigationBehaviour;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxCache;

import host.DrawerHost;

import store.DefaultStore;

/**
 * Navigation behaviour with drawer support.
 */

public final class DrawerBehaviour extends NavigationBehaviour {

    /**
     * Bundle keys are prefixed with the class name, so they cannot collide with keys used by other
     * behaviours.
     */
    private static final String drawerOpenKey = DrawerBehaviour.class.getName() + "#KEY_DRAWER_OPEN";
    private static final String drawerFloxKey = DrawerBehaviour.class.getName() + "#KEY_DRAWER_FLOX";

    public static final Parcelable.Creator<DrawerBehaviour> CREATOR = new Parcelable.Creator<DrawerBehaviour>() {

        @Override
        public DrawerBehaviour createFromParcel(final Parcel parcel) {
            // Nothing is read from the parcel; the new instance starts with no drawer, flag or
            // Flox.
            return new DrawerBehaviour();
        }

        @Override
        public DrawerBehaviour[] newArray(final int i) {
            return new DrawerBehaviour[i];
        }
    };

    private DrawerHost drawer;
    private boolean restoreDrawerOpen;
    private Flox flox;

    @Override
    public boolean onBackPressed() {
        if (drawer == null) {
            return false;
        }
        return DrawerController.openDrawer(drawer);
    }

    @Override
    public void onRestoreInstanceState(final Bundle outState) throws RuntimeException {
        super.onRestoreInstanceState(outState);

        final View drawerView = DrawerController.createView(getContext());
        // A null view means no drawer configuration is available, and the behaviour refuses to run
        // without one.
        if (drawerView == null) {
            throw new RuntimeException("To use a drawer behaviour, your application must set a drawer configuration");
        }

        // Replaces the field only when the bundle holds a saved Flox; otherwise any existing value
        // is kept.
        if (outState != null && outState.getSerializable(drawerFloxKey) != null) {
            flox = (Flox) outState.getSerializable(drawerFloxKey);
        }

        DrawerHost.Builder builder = new DrawerHost.Builder(getActivity());
        DrawerController.attach(getContext(), builder);
        // The host must exist before createAction below, which returns null while the drawer is
        // null.
        drawer = builder.build(drawerView);

        // The flag is only ever set to true here; it is cleared again in onDestroyView.
        if (outState != null && outState.getBoolean(drawerOpenKey)) {
            restoreDrawerOpen = true;
        }

        attachAction(createAction());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Flox is looked up from the cache under the id kept in the default store, replacing
        // whatever was restored. A null result leaves the field null.
        flox = FloxCache.getFlox(DefaultStore.INSTANCE.getString("DRAWER_INSTANCE"));
        if (flox != null) {
            flox.updateContext(getContext());
        }
        if (drawer != null) {
            DrawerController.closeDrawer(drawer);
            // Unlocks the drawer only for a view that was restored with the drawer open, and
            // clears the flag so this happens once.
            if (restoreDrawerOpen) {
                restoreDrawerOpen = false;
                DrawerController.setLocked(drawer, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle inState) {
        super.onSaveInstanceState(inState);
        if (drawer != null) {
            // Skipped while the drawer has not been built, so the key is then absent and the
            // restore reads false.
            inState.putBoolean(drawerOpenKey, DrawerController.isDrawerOpen(drawer));
        }
        if (flox != null) {
            inState.putSerializable(drawerFloxKey, flox);
        }
    }

    @Override
    protected NavigationAction createAction() {
        // Returns null until onRestoreInstanceState has built the drawer host.
        if (drawer == null) {
            return null;
        }
        return new DrawerActionDispatcher(drawer);
    }
}
