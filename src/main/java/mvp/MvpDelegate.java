package mvp;

/**
 * Hands a host's view to its presenter, and takes it back.
 */
public class MvpDelegate<V extends MvpView, P extends Presenter<V>> {
    private final P presenter;

    public MvpDelegate(final P presenter) {
        this.presenter = presenter;
    }

    public void attachView(final V view) {
        presenter.attachView(view);
    }

    public void detachView(final boolean retainInstance) {
        presenter.detachView(retainInstance);
    }
}
