/*
 * Data source built only through the static create factory, since the constructor is private. Its
 * o override passes the throwable through StringChecks.nonNull before delegating to the
 * superclass.
 */
package datasource;

import com.facebook.datasource.AbstractDataSource;

import common.StringChecks;

/**
 * A settable data source implementation.
 */
public class SettableDataSource<T> extends AbstractDataSource<T> {

    private SettableDataSource() {
    }

    public static <T> SettableDataSource<T> create() {
        return new SettableDataSource<>();
    }

    @Override
    public boolean o(Throwable throwable) {
        return super.o(StringChecks.nonNull(throwable));
    }
}
