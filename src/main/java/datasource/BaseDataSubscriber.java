package datasource;

/**
 * Basic implementation of {@link DataSubscriber} that delegates to override-able methods.
 */
public abstract class BaseDataSubscriber<T> implements DataSubscriber<T> {

    @Override
    public void onNewResult(final DataSource<T> dataSource) {
        // Read before the callback runs, so closing depends on the state at delivery time.
        final boolean closeSource = dataSource.isFinished();
        try {
            onNewResultImpl(dataSource);
        } finally {
            // Closes even if the implementation throws. Unfinished sources stay open for later
            // results.
            if (closeSource) {
                dataSource.close();
            }
        }
    }

    @Override
    public void onFailure(final DataSource<T> dataSource) {
        try {
            onFailureImpl(dataSource);
        } finally {
            // A failed source is always closed, even when the implementation throws.
            dataSource.close();
        }
    }

    /**
     * Cancellation does not close the source here.
     */
    @Override
    public void onCancellation(final DataSource<T> dataSource) {
        // do nothing
    }

    @Override
    public void onProgressUpdate(final DataSource<T> dataSource) {
        // do nothing
    }

    /**
     * Called when the data source has a new result.
     * <p>The data source is closed afterwards if it was already finished.
     *
     * @param dataSource data source that has the result
     */
    protected abstract void onNewResultImpl(final DataSource<T> dataSource);

    /**
     * Called if the data source has failed.
     * <p>The data source is always closed afterwards, even if the implementation throws.
     *
     * @param dataSource failed data source
     */
    protected abstract void onFailureImpl(final DataSource<T> dataSource);
}
