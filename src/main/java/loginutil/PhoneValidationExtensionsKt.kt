/*
 * Helpers over PhoneValidationResource: the animation's longest duration, and whether its flow is
 * the login-by-phone flow.
 */
@file:JvmName("PhoneValidationExtensionsKt")

package loginutil

import com.quanerex.android.login.api.data.PhoneValidationResource
import com.quanerex.android.login.data.PhoneValidationLoginFlow

fun PhoneValidationResource.getAnimationMaxDuration(defaultDuration: Int): Int {
    return this.animation?.duration?.max ?: defaultDuration
}
fun PhoneValidationResource.isLoginByPhone(): Boolean {
    // The flow comparison ignores case, and a null flow never matches.
    return PhoneValidationLoginFlow.LOGIN_BY_PHONE.getFlow()
        .equals(this.flow, ignoreCase = true)
}
