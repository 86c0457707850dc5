package com.quanerex.android.data_privacy_helper.libdataprivacy.managers.source

import app.storage.catalog.PropertyId
import app.storage.catalog.StorageContainer
import app.storage.catalog.TeamId
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeolocationData

class DataPrivacyCacheSource : StorageContainer {
    companion object {
        /**
         * Key and team name together locate the stored geolocation, so changing either leaves
         * previously saved data unread.
         */
        val geolocationKey: PropertyId<GeolocationData> =
            PropertyId("data_privacy_helper_get_geolocation_and_essential_libs")
        val storageName: TeamId = TeamId("data_privacy_helper")
    }
}
