package mvp;

/**
 * A presenter that can tell whether its view is still attached before it drives it.
 */
public abstract class BasePresenter<V extends MvpView> extends ui.presenter.BasePresenter<V> {

    protected boolean isViewAttached() {
        return getView() != null;
    }
}
