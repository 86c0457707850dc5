package contract;

import mvp.MvpView;

/**
 * The view side of a presenter's contract.
 */
public interface BaseContract extends MvpView {
}
