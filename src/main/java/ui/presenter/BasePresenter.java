package ui.presenter;

import mvp.MvpView;
import mvp.Presenter;

/**
 * Keeps the attached view; getView is null while none is attached.
 */
public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {
    private V view;

    @Override
    public void attachView(final V view) {
        this.view = view;
    }

    @Override
    public void detachView(final boolean retainInstance) {
        view = null;
    }

    protected V getView() {
        return view;
    }
}
