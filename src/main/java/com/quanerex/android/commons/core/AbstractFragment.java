/*
 * Forwards each fragment callback to a BehaviourManager that the fragment builds and configures
 * once, on its first attach. onAttach creates the manager, lets the subclass register behaviours
 * through configureBehaviours, binds the manager to this fragment and then forwards onAttach. All
 * later callbacks reuse that same instance, so they depend on onAttach having run first. onCreate,
 * onViewStateRestored, onStart and onResume call super before the behaviours. onPause, onStop,
 * onDestroyView, onDestroy and onDetach call the behaviours before super, the reverse order.
 */
package com.quanerex.android.commons.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import behaviours.BehaviourManager;
import behaviours.BehaviourRegistry;

/**
 * Base of the app's fragments: hands the fragment's callbacks to its behaviours, which subclasses
 * register in {@link #configureBehaviours(BehaviourRegistry)} when the fragment is attached.
 */
public abstract class AbstractFragment extends Fragment {

    /**
     * Set only in the first onAttach and never cleared, not even in onDetach, so
     * configureBehaviours runs once per fragment instance; the lifecycle overrides below
     * dereference it without a null check.
     */
    @Nullable
    private BehaviourManager behaviourCollection;

    /**
     * Adds, removes or sets up the behaviours of this fragment; runs in onAttach, before they are attached.
     */
    protected void configureBehaviours(@NonNull final BehaviourRegistry behaviourCollection) {
    }

    /**
     * The behaviours of this fragment, null until it is attached.
     */
    @Nullable
    public BehaviourManager getBehaviourCollection() {
        return behaviourCollection;
    }

    /**
     * The first component offered by a behaviour of this fragment, or null.
     */
    @Nullable
    public <Component> Component getComponent(@NonNull final Class<Component> componentClass) {
        return behaviourCollection == null ? null : behaviourCollection.getComponent(componentClass);
    }

    /**
     * Called by the host when the back button is pressed while this fragment is shown.
     */
    public void onBackPressed() {
        // Guarded, so a call before the first attach does nothing instead of throwing.
        if (behaviourCollection != null) {
            behaviourCollection.onBackPressed();
        }
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Only the first attach builds and configures the manager; a later attach of the same
        // instance reuses it and only forwards onAttach.
        if (behaviourCollection == null) {
            behaviourCollection = new BehaviourManager();
            // Runs before attachFragment, so the subclass's changes to the registry are in place
            // when the manager is bound to this fragment.
            configureBehaviours(behaviourCollection);
            behaviourCollection.attachFragment(this);
        }
        behaviourCollection.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having set the field, which the fragment lifecycle guarantees by
        // calling onAttach before onCreate.
        behaviourCollection.onCreate(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The behaviours receive this callback as onActivityCreated, with the same bundle, which
        // is null when there is no saved state.
        behaviourCollection.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        behaviourCollection.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        behaviourCollection.onResume();
    }

    @Override
    public void onPause() {
        // Behaviours pause before the fragment's own super call, the reverse of the order in
        // onResume.
        behaviourCollection.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        behaviourCollection.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        behaviourCollection.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        behaviourCollection.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        behaviourCollection.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        behaviourCollection.onDetach();
        super.onDetach();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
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
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        behaviourCollection.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        behaviourCollection.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // When a behaviour consumes the item and returns true, the default Fragment handling is
        // skipped; otherwise Fragment's own result is returned.
        return behaviourCollection.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
