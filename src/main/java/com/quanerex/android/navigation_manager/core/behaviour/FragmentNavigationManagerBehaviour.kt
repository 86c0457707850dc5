package com.quanerex.android.navigation_manager.core.behaviour

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import behaviours.ActivityBehaviour
import app.components.NavigationClient
import java.lang.ref.WeakReference
import webview.navigator.DeeplinkNavigator
import webview.navigator.NavigationClientNavigator
import webview.navigator.WebNavigator

/**
 * This behaviour is in charge of instancing the right [WebNavigator] component for the hosting
 * Fragment's activity and providing it through [getComponent].
 */
class FragmentNavigationManagerBehaviour : ActivityBehaviour() {

    private lateinit var component: WebNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate fails fast without a fragment, so initComponent only runs when requireActivity
        // has a fragment to ask, and the lateinit component is set before any later lookup.
        fragment ?: throw IllegalStateException(
            "This behavior only works with Fragments."
        )
        initComponent()
    }

    /**
     * Requests for WebNavigator or any subtype get the lateinit component, which throws if read
     * before onCreate; other classes go to the parent lookup.
     */
    @Suppress("UNCHECKED_CAST") // Simple casting to Component
    override fun <Component : Any> getComponent(componentClass: Class<Component>): Component =
        (if (WebNavigator::class.java.isAssignableFrom(componentClass)) {
            component
        } else {
            super.getComponent(componentClass)
        }) as Component

    private fun initComponent() {
        // requireActivity throws if the fragment is not attached. Activities that are not a
        // NavigationClient get a deeplink navigator that holds only a weak reference.
        component = with(fragment?.requireActivity()) {
            when (this) {
                is NavigationClient -> NavigationClientNavigator(this)
                else -> DeeplinkNavigator(WeakReference(activity))
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Exactly one int is written and CREATOR reads exactly one. No state is carried, so
        // onCreate rebuilds the component.
        parcel.writeInt(1) // dummy value, read back by CREATOR
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FragmentNavigationManagerBehaviour> =
            object : Parcelable.Creator<FragmentNavigationManagerBehaviour> {
                override fun createFromParcel(source: Parcel): FragmentNavigationManagerBehaviour {
                    source.readInt() // dummy value written by writeToParcel
                    return FragmentNavigationManagerBehaviour()
                }

                override fun newArray(size: Int): Array<FragmentNavigationManagerBehaviour?> =
                    arrayOfNulls(size)
            }
    }
}
