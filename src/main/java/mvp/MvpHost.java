package mvp;

/**
 * A fragment that is the view of its presenter.
 */
public interface MvpHost<V extends MvpView, P extends Presenter<V>> {
    V getMvpView();
}
