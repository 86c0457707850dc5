/*
 * Starts, saves and restores the addresses form flow for a fragment that is also the form's view,
 * handing AddressesFormFlow the fragment's host activity as an AppCompatActivity and getting back
 * the Flox that drives the flow.
 */
package addresses

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow
import com.quanerex.android.addresses.core.presentation.flows.AddressesFormFlow
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormView
import com.quanerex.android.flox.engine.Flox

internal object AddressesFormFlowLauncher {
    /**
     * Returns null when there is no saved bundle, so the caller must then use start; otherwise it
     * rebuilds the Flox from the bundle.
     */
    fun <T> T.restore(savedInstanceState: Bundle?): Flox? where T : Fragment, T : AddressesFormView =
        savedInstanceState?.let { AddressesFormFlow.onRestoreInstanceState(activity as AppCompatActivity, this, savedInstanceState) }

    fun Flox.save(outState: Bundle) = AddressesFormFlow.saveFloxState(outState, this)

    fun <T> T.start(
        configuration: AddressesFloxFlow.Configuration,
        tracking: AddressesFloxFlow.Tracking?
    ): Flox where T : Fragment , T : AddressesFormView {
        // Requires the fragment to be attached to an AppCompatActivity; otherwise the cast throws.
        return AddressesFormFlow.startFlow(activity as AppCompatActivity, this, configuration, tracking)
    }
}
