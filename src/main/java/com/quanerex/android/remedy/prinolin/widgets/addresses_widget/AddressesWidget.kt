/*
 * Hosts an addresses form flow inside a fragment and passes its outcome to an
 * AddressesWidgetListener. setData stores the model and builds the flow configuration.
 * onCreateView uses that configuration to start a Flox through AddressesFormFlowLauncher, unless a
 * saved state bundle exists, in which case it restores the flow from the bundle instead.
 * onSaveInstanceState writes the running flow back to the bundle. The flow drives the view through
 * the AddressesFormView callbacks, which swap loading or fallback views into the container, and a
 * finished flow reports the chosen address id to the listener.
 */
package com.quanerex.android.remedy.prinolin.widgets.addresses_widget

import addresses.AddressesFormFlowLauncher
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormView
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.remedy.prinolin.challenges.addresses.model.AddressesFormModel
import items.Identifiable
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.tracking5.ChallengeEvents
import app.tracking5.TrackingEvent
import widgets.DataWidget

class AddressesWidget : Fragment(), DataWidget<AddressesFormModel>, AddressesFormView {

    private var model: AddressesFormModel? = null
    /**
     * Built by setData and null until then, so a fragment created without data starts no flow.
     */
    private var configuration: AddressesFloxFlow.Configuration? = null
    /**
     * Running form flow, set by start or restore in onCreateView and written out when state is
     * saved.
     */
    private var flox: Flox? = null
    private var container: ViewGroup? = null
    private var overlayContainer: ViewGroup? = null
    /**
     * Receives value changes, error tracking events and retry requests; every call to it is
     * skipped while it is null.
     */
    private var listener: AddressesWidgetListener? = null

    companion object {
        fun create(): AddressesWidget = AddressesWidget()
    }

    /**
     * Must run before onCreateView on first creation. The configuration copies initiative, site,
     * address id and extras from the model.
     */
    override fun setData(data: AddressesFormModel) {
        model = data
        configuration = AddressesFloxFlow.Configuration(
            data.configuration.initiative,
            data.configuration.site,
            null,
            data.configuration.addressId,
            data.configuration.extras,
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutIds2.remedy_addresses_widget, container, false)
        this.container = view.findViewById(ResourceIds.remedy_addresses_container)
        overlayContainer = view.findViewById(ResourceIds.remedy_addresses_overlay_container)

        // A recreated fragment restores the saved flow and ignores the configuration; if restore
        // yields null, flox stays null.
        if (savedInstanceState != null) {
            with(AddressesFormFlowLauncher) { restore(savedInstanceState) }?.let {
                flox = it
            }
        } else {
            configuration?.let {
                flox = with(AddressesFormFlowLauncher) { start(it, null) }
            }
        }
        return view
    }

    /**
     * Only FormFlowFinished is acted on; every other event is ignored.
     */
    override fun onEvent(event: AddressesFormView.Event) {
        when (event) {
            is AddressesFormView.Event.FormFlowFinished -> onFlowFinished(event.value)
            else -> {}
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        flox?.let {
            with(AddressesFormFlowLauncher) { it.save(outState) }
        }
    }

    /**
     * The address id is passed on as a string, so an id of 42 reaches the listener as "42".
     */
    override fun onFlowFinished(response: AddressesFloxFlow.Response) {
        listener?.onValueChanged(response.address.id.toString())
    }

    override fun getOutputValue(): Identifiable? {
        TODO("Not yet implemented")
    }

    /**
     * The loading view replaces whatever the container held.
     */
    override fun showAddressesLoading(view: View) {
        container?.removeAllViews()
        container?.addView(view)
    }

    override fun showAddressesOverlayFallback(view: View) {
        // Does nothing once the fragment is detached. Otherwise it swaps the fallback view in and,
        // when a model was set, sends an address-field error event to the listener.
        if (!isAdded) return
        container?.removeAllViews()
        container?.addView(view)
        model?.let { model ->
            listener?.onErrorTrackable(
                createErrorTrackable(model, "")
            )
        }
    }

    override fun clearOverlays() {
        container?.removeAllViews()
    }

    fun hideAddressesLoading() {
        container?.removeAllViews()
    }

    override fun hide() {
        view?.visibility = View.GONE
    }

    override fun show() {
        view?.visibility = View.VISIBLE
    }

    override fun showError(errorMessage: String?) {
        TODO("Not yet implemented")
    }

    private fun createErrorTrackable(model: AddressesFormModel, errorMessage: String): TrackingEvent {
        return ChallengeEvents.addressFieldError(model, errorMessage)
    }

    /**
     * Always reports the title as handled.
     */
    override fun handleTitle(title: String, titleColor: Int, backgroundColor: Int): Boolean {
        return true
    }

    fun setListener(listener: AddressesWidgetListener) {
        this.listener = listener
    }

    private fun retryLoad(widget: AddressesWidget) {
        widget.listener?.onRetry()
    }


    override fun afterEventHandled() {
        val widget = this
        // Asks the listener to retry 50 ms later on the main thread, so the request runs after the
        // current event handling has returned.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                retryLoad(widget)
            },
            50
        )
    }

    override fun onFlowStarted() {
    }

    override fun getContainerView(): View {
        // Throws if called before onCreateView has found the overlay container.
        return overlayContainer!!
    }

    override fun refreshFlox() {

    }

    override fun onNoFloxFragment() {
    }

    interface AddressesWidgetListener {
        fun onValueChanged(addressId: String)
        fun onErrorTrackable(trackable: TrackingEvent)
        fun onRetry()
    }
}
