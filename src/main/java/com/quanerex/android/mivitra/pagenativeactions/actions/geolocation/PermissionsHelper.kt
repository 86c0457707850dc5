/*
 * Decides whether location access is allowed. hasLocationPermission accepts either fine or coarse
 * permission. requestPermissions shows a data privacy prompt and suspends on a channel until one
 * of its three callbacks offers an answer. Only the first callback can yield true, and only if the
 * permission check it runs then succeeds.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.geolocation

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.quanerex.android.mivitra.pagenativeactions.api.ModalNativeApi
import com.quanerex.android.mivitra.utils.coroutines.SingleChannel
import com.quanerex.android.permission.PermissionsBehaviour
import com.quanerex.android.permission.dataprivacy.DataPrivacyPresenter

object PermissionsHelper {

    fun hasLocationPermission(permissionsBehaviour: PermissionsBehaviour): Boolean {
        val hasFineLocation = permissionsBehaviour.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        val hasApproximateLocation = permissionsBehaviour.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        return hasFineLocation || hasApproximateLocation
    }

    suspend fun requestPermissions(
        modalNativeApi: ModalNativeApi,
        permissionsBehaviour: PermissionsBehaviour,
        activity: FragmentActivity,
    ): Boolean {
        val mainChannel = SingleChannel<Boolean>()
        val view = modalNativeApi.view
        // With no modal view no prompt can be shown, so false is offered without asking the user.
        if (view != null) {
            DataPrivacyPresenter(
                activity,
                view,
                { mainChannel.offer(hasLocationPermission(permissionsBehaviour)) },
                { mainChannel.offer(false) },
                { mainChannel.offer(false) },
            ).start()
        } else {
            mainChannel.offer(false)
        }
        // A null from receive is treated as a denial.
        return mainChannel.receive() ?: false
    }
}
