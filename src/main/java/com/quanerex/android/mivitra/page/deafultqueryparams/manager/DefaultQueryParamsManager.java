/*
 * Tags itself as a native API through NativeApiTag and, when constructed, builds its own
 * LocalDataSourceHolder around a new DeeplinkLocalStorageImpl, so each instance gets a separate
 * holder and storage object.
 */
package com.quanerex.android.mivitra.page.deafultqueryparams.manager;

import com.quanerex.android.mivitra.page.deafultqueryparams.datasource.impl.DeeplinkLocalStorageImpl;
import com.quanerex.android.mivitra.page.deafultqueryparams.repository.LocalDataSourceHolder;
import com.quanerex.android.mivitra.pagenativeactions.api.NativeApiTag;

public final class DefaultQueryParamsManager implements NativeApiTag {

    private final LocalDataSourceHolder repository;

    public DefaultQueryParamsManager() {
        this.repository = new LocalDataSourceHolder(new DeeplinkLocalStorageImpl());
    }
}
