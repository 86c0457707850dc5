package mvp;

/**
 * Drives one view between attachView and detachView.
 */
public interface Presenter<V extends MvpView> {
    void attachView(V view);

    void detachView(boolean retainInstance);
}
