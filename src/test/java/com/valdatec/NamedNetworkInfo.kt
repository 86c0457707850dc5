package com.valdatec

import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Robolectric's network info, with the type name ("WIFI", "MOBILE"…) that a device's carries and
 * the built-in shadow leaves null; robolectric.properties installs it for every test and start.
 */
@Implements(NetworkInfo::class)
class NamedNetworkInfo : ShadowNetworkInfo() {

    @Implementation
    protected fun getTypeName(): String = ReflectionHelpers.callStaticMethod(
        ConnectivityManager::class.java, "getNetworkTypeName", ClassParameter.from(Int::class.javaPrimitiveType, getType())
    )
}
