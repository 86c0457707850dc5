/*
 * Builds forced permission modals. Only the title and text vary; every modal gets the same Lottie
 * resource with id "notification-permission-force".
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions.handler

import com.quanerex.android.mobile_permissions.permissions.enums.TypeResource
import com.quanerex.android.mobile_permissions.permissions.models.ForcedModal
import com.quanerex.android.mobile_permissions.permissions.models.Resource

internal object PermissionModalFactory {

    fun createForcedModal(title: String, text: String): ForcedModal =
        ForcedModal(
            title = title,
            text = text,
            resource = Resource(
                type = TypeResource.LOTTIE,
                id = "notification-permission-force"
            )
        )
}
