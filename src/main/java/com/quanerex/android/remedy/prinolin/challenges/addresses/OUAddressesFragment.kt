/*
 * Hosts the addresses challenge: it obtains AddressesViewModel through its factory and observes
 * its progress and form LiveData, updating the loading widget or showing an AddressesWidget in
 * popup_container. As that widget's listener it forwards a chosen address id to the view model and
 * error events to tracking. Observers use viewLifecycleOwner, so they stop when the view is
 * destroyed.
 */
package com.quanerex.android.remedy.prinolin.challenges.addresses

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.R
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.prinolin.challenges.addresses.model.AddressesFormModel
import com.quanerex.android.remedy.prinolin.core.base.OuBaseFragment
import com.quanerex.android.remedy.prinolin.widgets.addresses_widget.AddressesWidget
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressWidget
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import app.tracking5.TrackingEvent

class OUAddressesFragment : OuBaseFragment<AddressesViewModel>(),
    AddressesWidget.AddressesWidgetListener {

    override fun getLayoutId(): Int = R.layout.addresses_fragment_activity

    /**
     * Looked up in rootView on each access rather than cached; requireViewById throws if the id is
     * missing from the layout.
     */
    private val unified_challenge_loading get() = ViewCompat.requireViewById<ProgressWidget>(rootView, R.id.unified_challenge_loading)
    private val unified_challenge_spinner get() = ViewCompat.requireViewById<ProgressBar>(rootView, R.id.unified_challenge_spinner)

    private var addressesWidget: AddressesWidget? = null

    /**
     * ViewModelProvider scoped to this fragment returns the stored view model on later calls, so
     * the factory runs only when none exists yet.
     */
    override fun createChallengeViewModel(challengeResponse: ChallengeResponse) =
        ViewModelProvider(
            this,
            AddressesViewModelFactory(challengeResponse)
        )[AddressesViewModel::class.java]

    override fun bindComponents() {
        challengeViewModel.progress
            .observe(viewLifecycleOwner) { progress -> showProgress(progress) }

        challengeViewModel.addressesForm
            .observe(viewLifecycleOwner) { addressesForm -> showAddressesForm(addressesForm) }
    }

    private fun showProgress(model: ProgressModel) {
        unified_challenge_loading.stopProgress()
        unified_challenge_loading.setData(model)
        registerComponent(unified_challenge_loading)
    }

    private fun showAddressesForm(addressesForm: AddressesFormModel) {
        // The spinner is hidden before the form widget replaces whatever popup_container held.
        setSpinnerVisible(false)

        // A new widget is created on every form emission; inside apply, this is the widget, so the
        // fragment is passed explicitly as listener.
        addressesWidget = AddressesWidget.create().apply {
            this.setListener(this@OUAddressesFragment)
            this.setData(addressesForm)
        }

        (activity as FragmentActivity).supportFragmentManager.beginTransaction()
            .replace(R.id.popup_container, addressesWidget!!)
            .commit()
    }

    override fun onRetry() {
        // Retry restarts the loading animation and shows the spinner.
        unified_challenge_loading.startProgress()
        setSpinnerVisible(true)
    }

    override fun onValueChanged(addressId: String) {
        challengeViewModel.onAddressesFormFlowFinished(addressId)
    }

    override fun onErrorTrackable(trackable: TrackingEvent) {
        // Errors stop the loading state and hide the spinner before the event is handed to the
        // view model's track.
        unified_challenge_loading.stopProgress()
        setSpinnerVisible(false)
        challengeViewModel.track(trackable)
    }

    private fun setSpinnerVisible(visible: Boolean) {
        // INVISIBLE hides the spinner but keeps its layout space, unlike GONE.
        unified_challenge_spinner.visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        @JvmStatic
        fun newInstance() = OUAddressesFragment()
    }
}
