/*
 * Builds the geolocation consent dialog from localized strings and, on accept, saves an enabled
 * preference off the main thread. The accept button leads to onAccept, which launches a coroutine
 * in the activity's lifecycle scope. That coroutine shows the loading overlay, calls the handler
 * on ioDispatcher, then calls onSuccess or onFail on dispatcher. Exceptions that escape the
 * coroutine go to SaveErrorHandler, which reports them and calls onFail.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.quanerex.android.data_privacy_helper.libdataprivacy.handlers.GeoLocationsHandlerImpl
import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeoLocations
import com.quanerex.android.data_privacy_helper.libdataprivacy.utils.DrasavelTrackerHelper
import appconfig.AppConfigHolder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.R

class DataPrivacyModalFactory {


    protected val tracker = DrasavelTrackerHelper

    fun createGeolocationModal(
        handler: GeoLocationsHandlerImpl,
        ioDispatcher: CoroutineDispatcher,
        loadingScreen: LoadingOverlay,
        context: FragmentActivity,
        onSuccess:() -> Unit,
        onCancel:() -> Unit,
        onFail: () -> Unit,
        dispatcher: CoroutineDispatcher = Dispatchers.Main
    ): PrivacyDialog {

        val title = context.getString(R.string.global_geoloc_title)

        val descriptionPartOne = context.getString(R.string.global_geoloc_content_primary)
        val descriptionPartTwo = context.getString(R.string.global_geoloc_content_secondary)
        // The two paragraphs are joined with HTML break tags, so the gap between them appears only
        // if the dialog renders the text as HTML.
        val description = "$descriptionPartOne<br/> <br/>$descriptionPartTwo"

        val positiveText = context.getString(R.string.global_geoloc_accept)
        val negativeText = context.getString(R.string.global_geoloc_cancel)

        tracker.trackView(DrasavelTrackerHelper.SpecificPath.MODAL_EXPLANATORY)

        return PrivacyDialog(
            context,
            title,
            description,
            positiveText,
            negativeText,
            onAccept = {
                onAccept(handler, ioDispatcher, dispatcher, loadingScreen, context, onSuccess, onFail )
            },
            onCancel = {
                tracker.trackView(DrasavelTrackerHelper.SpecificPath.MODAL_CANCEL)
                onCancel()
            }
        )
    }

    fun onAccept(handler: GeoLocationsHandlerImpl,
                 ioDispatcher: CoroutineDispatcher,
                 dispatcher: CoroutineDispatcher,
                 loadingScreen: LoadingOverlay,
                 context: FragmentActivity,
                 onSuccess: () -> Unit,
                 onFail: () -> Unit){

        tracker.trackView(DrasavelTrackerHelper.SpecificPath.MODAL_ACCEPT)

        // The combined context runs the body on dispatcher, which is Main by default, and sends
        // uncaught exceptions to SaveErrorHandler. Because the job belongs to the activity's
        // lifecycleScope, it is cancelled when that scope ends.
        context.lifecycleScope.launch(dispatcher + createExceptionHandler(onFail, loadingScreen)) {
            loadingScreen.show()
            // Stays null only if the handler returns null, and that case leads to onFail just as
            // false does.
            var saved: Boolean? = null

            // Suspends until the save finishes on ioDispatcher, then resumes on dispatcher, so the
            // callbacks below run there.
            withContext(ioDispatcher){
                saved = handler.saveGeoLocationsPreferences(GeoLocations(true))
            }

            saved?.let {
                if(it){
                    onSuccess()
                } else{
                    onFail()
                }
            } ?: run {
                onFail()
            }

            // Reached after either callback on normal completion; when an exception is thrown,
            // SaveErrorHandler calls showDelayed instead.
            loadingScreen.showDelayed()
        }

    }

    private fun createExceptionHandler(onFail: () -> Unit, loadingScreen: LoadingOverlay) =
        SaveErrorHandler(
            onFail = onFail,
            loadingScreen = loadingScreen
        )

    /**
     * Placed in the launch context as the CoroutineExceptionHandler element, so it receives
     * exceptions from the coroutine body, including those rethrown out of withContext.
     */
    private class SaveErrorHandler(
        private val onFail: () -> Unit,
        private val loadingScreen: LoadingOverlay
    ): CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            // Wraps the caught exception as the cause of a new Throwable with a fixed message and
            // sends no extra attributes.
            AppConfigHolder.errorReporter.recordError(Throwable("Error while saving the geo location data",exception), emptyMap())
            onFail()
            loadingScreen.showDelayed()
        }
    }
}
