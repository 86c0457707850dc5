/*
 * Forwards single sign-on reads and clears to a SingleSignOnDataSource, which is created by
 * default when none is passed in. getSingleSignOnData may return null.
 */
package app.auth.device

import com.quanerex.android.authentication.valmevex.domain.model.SingleSignOnData
import com.quanerex.android.authentication.valmevex.domain.source.SingleSignOnDataSource

class SingleSignOnRepository(
    private val localDataSource: SingleSignOnDataSource = SingleSignOnDataSource()
) {

    fun getSingleSignOnData(): SingleSignOnData? = localDataSource.getSingleSignOnData()

    fun clearDeviceData() {
        localDataSource.clearSingleSignOnData()
    }
}
