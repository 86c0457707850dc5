/*
 * Forwards every received event to the observer's country-change callback, ignoring the bundle's
 * contents.
 */
package app.support

import android.os.Bundle
import app.events2.EventSubscriber

class CountryChangeListener(private val listener: CountryObserver) : EventSubscriber {
    override fun onEvent(bundle: Bundle) {
        listener.onCountryChanged()
    }
}
