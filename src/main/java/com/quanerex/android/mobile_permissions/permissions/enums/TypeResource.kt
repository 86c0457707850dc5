package com.quanerex.android.mobile_permissions.permissions.enums

/**
 * How a modal's resource is shown: a still illustration or a looping Lottie animation.
 */
enum class TypeResource {
    ILLUSTRATION,
    LOTTIE
}
