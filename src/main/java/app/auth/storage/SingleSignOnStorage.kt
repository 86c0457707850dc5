package app.auth.storage

import app.storage.catalog.DefaultStorageDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.StorageContainer
import app.storage.catalog.TeamId
import app.storage.catalog.TtlPolicy
import com.quanerex.android.authentication.valmevex.domain.model.SingleSignOnData
import com.quanerex.android.local.storage.catalog.Scope

internal class SingleSignOnStorage : StorageContainer {

    companion object {
        /**
         * Team id and property id together identify the stored entry. Changing either string
         * points reads at a different entry.
         */
        private val authDataKey = TeamId("auth_sso_data")
        private val ssoDataKey = PropertyId<SingleSignOnData>("single_sign_on_data")

        /**
         * Uses TtlPolicy defaults, whereas TrustedDeviceStorage passes userSession = false.
         * Version, scope and security type match it.
         */
        private val ssoDataSetting = DefaultStorageDefinition(
            propertyId = ssoDataKey,
            teamId = authDataKey,
            description = "Single sign on data",
            version = 5000,
            ttlPolicy = TtlPolicy(),
            scope = Scope.APP,
            SecurityType.None,
        )

        /**
         * Callers get these exact key instances rather than rebuilding the id strings.
         */
        fun getSsoDataKey() = ssoDataKey

        fun getAuthDataKey() = authDataKey
    }

}
