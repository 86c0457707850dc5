package app.reauth

import app.storage.catalog.PropertyId
import app.storage.catalog.StorageContainer
import app.storage.catalog.TeamId
import com.quanerex.android.reauth_native_adapter.reauth_adapter.data.model.ReauthenticationModel

class ReauthLoggers : StorageContainer {
    companion object {
        /**
         * Typed key whose stored value is always a ReauthenticationModel.
         */
        val resultLogger = PropertyId<ReauthenticationModel>("ReauthResult")
        val adapterLogger = TeamId("ReauthAdapter")
    }
}
