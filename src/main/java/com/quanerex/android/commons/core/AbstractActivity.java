/*
 * Forwards each lifecycle, result, permission, menu and back callback of the activity to one
 * BehaviourManager, which also wraps the base context and decorates the content view. The order
 * matters. In creation-side callbacks the framework runs first and the behaviours run after. In
 * onPause, onStop and onDestroy the behaviours run first, while the activity is still in its
 * earlier state. Every setContentView overload funnels into the three-argument one, so a view is
 * decorated exactly once.
 */
package com.quanerex.android.commons.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import behaviours.ActivityBehaviour;
import behaviours.BehaviourManager;
import behaviours.BehaviourRegistry;

/**
 * Base of the app's screens: hands the activity's callbacks to its behaviours, which subclasses
 * register in {@link #configureBehaviours(BehaviourRegistry)}, and lets them decorate the content.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * A single manager serves as both the registry that subclasses configure and the target of
     * every forwarded callback.
     */
    private final BehaviourManager behaviourCollection = new BehaviourManager();

    /**
     * Adds, removes or sets up the behaviours of this screen; runs in onCreate, before they are attached.
     */
    protected void configureBehaviours(@NonNull final BehaviourRegistry behaviourCollection) {
    }

    /**
     * The first component offered by a behaviour of this screen, or null.
     */
    @Nullable
    public <Component> Component getComponent(@NonNull final Class<Component> componentClass) {
        return behaviourCollection.getComponent(componentClass);
    }

    /**
     * The behaviours of this screen.
     */
    @NonNull
    public BehaviourRegistry getBehaviourRegistry() {
        return behaviourCollection;
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // The framework calls this before onCreate, so the context is wrapped before
        // configureBehaviours runs.
        super.attachBaseContext(behaviourCollection.wrapContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Behaviours are registered and attached before super.onCreate but get their own onCreate
        // only after it, so they exist during the framework's creation work and act once it is
        // done.
        configureBehaviours(behaviourCollection);
        behaviourCollection.attachActivity(this);
        super.onCreate(savedInstanceState);
        behaviourCollection.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes final int layoutResID) {
        // Inflating with no parent drops the layout's root params. The next overload then supplies
        // match_parent in both directions, and the view stays parentless until it is decorated.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(final View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        // The view returned by the decorator is what gets installed, under the same params.
        super.setContentView(behaviourCollection.decorateView(view, params), params);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        behaviourCollection.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        behaviourCollection.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The manager is iterated directly here, calling each behaviour's onRestart in iteration
        // order.
        for (final ActivityBehaviour behaviour : behaviourCollection) {
            behaviour.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        behaviourCollection.onResume();
    }

    @Override
    protected void onPause() {
        behaviourCollection.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        // Behaviours write after the framework, adding their keys to the same bundle.
        super.onSaveInstanceState(outState);
        behaviourCollection.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        behaviourCollection.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        behaviourCollection.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        behaviourCollection.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        behaviourCollection.onConfigurationChanged(newConfig);
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, @Nullable final Bundle options) {
        // Behaviours see the intent, request code and options before the launch goes out.
        behaviourCollection.onStartActivity(intent, requestCode, options);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        behaviourCollection.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
        @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        behaviourCollection.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final boolean show = super.onCreateOptionsMenu(menu);
        // The behaviours are always called because super's result is taken first. The menu shows
        // only if both agree: super true and behaviours false hides it.
        return behaviourCollection.onCreateOptionsMenu(menu, getMenuInflater()) && show;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean show = super.onPrepareOptionsMenu(menu);
        return behaviourCollection.onPrepareOptionsMenu(menu) && show;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Behaviours get the first claim, and super is consulted only when none of them handles
        // the item.
        return behaviourCollection.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * A behaviour that handles the back press keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        if (!behaviourCollection.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
