package datasource;

import common.Supplier;

/**
 * Class that helps creating data sources.
 */
public class DataSources {

    /**
     * Creates an abstract data source that is immediately in the failure state.
     */
    public static <T> DataSource<T> immediateFailure(final Throwable throwable) {
        // A new data source is built on every call.
        SettableDataSource<T> safeDataSource = SettableDataSource.create();
        safeDataSource.o(throwable);
        return safeDataSource;
    }

    /**
     * @return A {@link Supplier} that supplies data sources created by {@link #immediateFailure}.
     */
    public static <T> Supplier<DataSource<T>> failedSupplier(final Throwable throwable) {
        // Every get() returns a fresh failed data source. All of them carry the same throwable
        // instance.
        return new Supplier<DataSource<T>>() {

            @Override
            public DataSource<T> get() {
                return DataSources.<T>immediateFailure(throwable);
            }
        };
    }
}
