/*
 * Base dialog fragment that joins a view to a presenter through an MvpDelegate. onCreate builds
 * the delegate from the subclass's createPresenter, onViewCreated attaches getMvpView, and
 * onDestroyView detaches it, telling the delegate whether the instance is being retained across a
 * configuration change. show refuses to add a duplicate or to run after state is saved. On
 * re-creation from saved state, the fragment either dismisses itself or removes the fragment under
 * the modal tag. Close clicks are forwarded to the subclass's onClick.
 */
package com.quanerex.android.draftandesui.core.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.draftandesui.core.AndesDialog;
import com.quanerex.android.uicomponents.shimmer.ShimmerFrameLayout;

import mvp.MvpDelegate;
import mvp.MvpHost;
import mvp.MvpView;
import mvp.Presenter;

public abstract class BaseMvpDialogFragment<V extends MvpView, P extends Presenter<V>> extends AndesDialog implements MvpHost<V, P> {

    /**
     * Null until onCreate runs initDelegate, and it stays null if onCreate returns early after
     * dismissing; that is why the view callbacks check it.
     */
    protected MvpDelegate<V, P> delegate;

    /**
     * Called only from onCreate after getActivity() was found non-null; commit() performs the
     * removal asynchronously.
     */
    private void removeFragmentByTag(final String tag) {
        final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * True only while the fragment is retained and its activity is being recreated for a
     * configuration change; with no activity it gives false.
     */
    public boolean isRetainingForConfigChange() {
        Activity activity = getActivity();
        boolean isChangingConfig = activity != null && activity.isChangingConfigurations();
        return getRetainInstance() && isChangingConfig;
    }

    /**
     * Ignores null; turning off auto start keeps the shimmer from starting again by itself after
     * it is stopped.
     */
    protected void stopShimmer(final ShimmerFrameLayout shimmerFrameLayout) {
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setAutoStart(false);
        }
    }

    @Override
    public void show(final FragmentManager fragmentManager, final String tag) {
        try {
            // Shows only when the state is not saved and no fragment with this tag exists yet. Repeated
            // calls therefore add at most one dialog.
            final boolean emptyFragmentManager = !fragmentManager.isStateSaved() && (fragmentManager.findFragmentByTag(tag) == null);
            if (emptyFragmentManager) {
                super.show(fragmentManager, tag);
            }
        } catch (IllegalStateException | WindowManager.BadTokenException exception) {
            // The dialog cannot be shown in the current state; it is skipped.
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the system is recreating this dialog.
        if (savedInstanceState != null) {
            // With no activity the dialog cannot run, so the event is logged and the dialog
            // dismissed before any delegate exists.
            if (getActivity() == null) {
                CrashTracker.logException(new TrackableException("SAFE DISMISS"));
                dismiss();
                return;
            } else {
                // Otherwise it removes whatever fragment is registered under the tag ModalAction
                // uses to show modals.
                removeFragmentByTag("ANDES_UI_MODAL");
            }
        }
        // Runs before any view callback, so onViewCreated finds the delegate already set.
        initDelegate();
    }

    @Override
    public void onDestroyView() {
        if (delegate != null) {
            // The retain flag tells the delegate whether the presenter outlives this view.
            delegate.detachView(isRetainingForConfigChange());
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (delegate != null) {
            delegate.attachView(getMvpView());
        }
    }

    private void initDelegate() {
        delegate = createDelegate(createPresenter());
    }

    /**
     * The clicked view is ignored, so every close click leads to the same onClick.
     */
    private void dispatchClick(final View view) {
        onClick();
    }

    protected abstract P createPresenter();

    protected abstract void onClick();

    /**
     * Override to supply a different delegate; the default simply wraps the presenter.
     */
    protected MvpDelegate<V, P> createDelegate(final P presenter) {
        return new MvpDelegate<>(presenter);
    }

    @Override
    public View.OnClickListener getCloseListener() {
        return this::dispatchClick;
    }

     @Override
    public String toString() {
        return "BaseMvpDialogFragment{" + "delegate=" + delegate + '}';
    }
}
