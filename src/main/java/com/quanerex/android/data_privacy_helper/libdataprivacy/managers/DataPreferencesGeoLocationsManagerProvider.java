/*
 * Lazily builds and caches one geolocation preferences manager. The first getGeoLocationsManager
 * call builds the manager from three parts and keeps it: a storage API from the manager's
 * companion factory, a fresh use case and a new privacy flags object. Later calls return that same
 * instance.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.managers;

import com.quanerex.android.data_privacy_helper.libdataprivacy.managers.business.GeolocationUseCase;
import app.privacy.DataPrivacyFlags;
import privacy.geolocation.GeolocationApi;

public final class DataPreferencesGeoLocationsManagerProvider {

    private DataPreferencesGeoLocationsManager manager;

    public DataPreferencesGeoLocationsManager getGeoLocationsManager() {
        // Reading the field once into a local makes the null check and the return use the same
        // reference.
        DataPreferencesGeoLocationsManager manager = this.manager;
        if (manager == null) {
            manager = createGeoLocationsManager();
            this.manager = manager;
        }
        return manager;
    }

    private GeolocationApi provideStorage() {
        return DataPreferencesGeoLocationsManager.Companion.createApi();
    }

    private GeolocationUseCase createGeolocationUseCase() {
        return new GeolocationUseCase();
    }

    /**
     * The storage is built first and the use case second, then both go into the constructor
     * together with the flags.
     */
    private DataPreferencesGeoLocationsManager createGeoLocationsManager() {
        GeolocationApi storage = provideStorage();
        GeolocationUseCase geolocationUseCase = createGeolocationUseCase();
        return new DataPreferencesGeoLocationsManager(storage, geolocationUseCase, new DataPrivacyFlags());
    }
}
