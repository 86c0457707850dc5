/*
 * Presenter lifecycle for plain fragments. onCreate creates the presenter and delegate,
 * onViewCreated attaches getMvpView, and onDestroyView detaches it with the configuration-change
 * retain flag.
 */
package com.quanerex.android.draftandesui.core.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import mvp.MvpDelegate;
import mvp.MvpHost;
import mvp.MvpView;
import mvp.Presenter;

public abstract class BaseMvpFragment<V extends MvpView, P extends Presenter<V>> extends Fragment implements MvpHost<V, P> {

    protected MvpDelegate<V, P> delegate;

    /**
     * True only when the fragment is retained and its non-null activity is changing configuration.
     */
    public boolean isRetainingForConfigChange() {
        final Activity activity = getActivity();
        final boolean isChangingConfig = activity != null && activity.isChangingConfigurations();
        return getRetainInstance() && isChangingConfig;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the unchecked delegate calls in the view callbacks find
        // it set.
        initDelegate();
    }

    @Override
    public void onDestroyView() {
        // Detach comes before super.onDestroyView so the presenter lets go of the view while it is
        // still intact.
        delegate.detachView(isRetainingForConfigChange());
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate.attachView(getMvpView());
    }

    private void initDelegate() {
        delegate = createDelegate(createPresenter());
    }

    protected abstract P createPresenter();

    protected MvpDelegate<V, P> createDelegate(final P presenter) {
        return new MvpDelegate<>(presenter);
    }

    @Override
    public String toString() {
        return "MvpAbstractFragment{" +
            "delegate=" + delegate +
            '}';
    }
}
