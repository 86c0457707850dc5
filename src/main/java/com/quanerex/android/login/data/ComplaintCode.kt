/*
 * Lists the complaint kinds, tying each code string to an icon resource name and a string resource
 * id for its text.
 */
package com.quanerex.android.login.data

import androidx.annotation.StringRes
import com.quanerex.android.login.LoginStringIds

enum class ComplaintCode(
    val code: String,
    val resourceNameIcon: String,
    @StringRes val resourceText: Int,
) {
    DTO(
        code = "device_take_over",
        resourceNameIcon = "signin_login_smartphone",
        resourceText = LoginStringIds.complaintDeviceTakeOver
    ),
    ATO(
        code = "account_take_over",
        resourceNameIcon = "signin_login_avatar",
        resourceText = LoginStringIds.complaintAccountTakeOver
    )
}
