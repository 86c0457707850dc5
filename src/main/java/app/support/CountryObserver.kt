package app.support

import app.tracking.experiments.ExperimentsHelper

/**
 * Told by the event bus that the user's country changed: the experiments are fetched again for the
 * new site.
 */
class CountryObserver {
    fun onCountryChanged() {
        ExperimentsHelper.obtain().disableStorage()
    }
}
