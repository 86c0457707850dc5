/*
 * Lets an Android screen host a stack of FloxFragment screens in one container view and drive that
 * stack from flox content events. Most operations first resolve a FragmentManager through
 * searchAddressesFragmentManager. When none is found they do nothing or call a fallback that the
 * implementer supplies. onEvent is the main path: it finds the flox in FloxCache, lays an overlay
 * over the current FloxFragment, pushes a new one through addAddressesFragment and then calls
 * afterEventHandled.
 */
package com.quanerex.android.addresses.core.presentation.view.core

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import app.ui.getFragmentAt
import com.quanerex.android.addresses.core.framework.flox.bricks.builders.OverlayBrickBuilder
import com.quanerex.android.flox.engine.FloxCache

interface AddressesFloxView : LifecycleOwner {

    /**
     * Resuelve el [FragmentManager] correspondiente al origen provisto.
     * Soporta anchors comunes: AppCompatActivity, Fragment, View (vía context).
     */
    fun searchAddressesFragmentManager(from: Any = this): FragmentManager? = when (from) {
        is AppCompatActivity -> from.supportFragmentManager
        is Fragment -> if (from.isAdded) from.parentFragmentManager else null
        is View -> searchAddressesFragmentManager(from.context)
        else -> null
    }

    /** Plumbing (implementado por la Activity). */
    fun getContainerView(): View

    /**
     * Null when there is no manager or when getFragmentAt(-1) yields something other than a
     * FloxFragment; onEvent and showOverlay take null to mean no flox screen is open.
     */
    fun getFloxFragment(): FloxFragment? =
        searchAddressesFragmentManager()?.getFragmentAt(-1) as? FloxFragment

    /** Fallback cuando no hay ningún [FloxFragment] abierto (implementado por la Activity). */
    fun onNoFloxFragment()

    /** Lifecycle hooks (opcionales, valores por defecto no-op). */
    fun afterEventHandled() {
    }

    fun configureTransaction(fragmentTransaction: FragmentTransaction) {
    }

    /** Customization (opcionales). */
    fun handleTitle(title: String, titleColor: Int, backgroundColor: Int): Boolean = false

    fun addAddressesFragment(
        fragment: Fragment,
        tag: String? = null,
        addToBackStack: Boolean = true
    ) {
        val fm = searchAddressesFragmentManager() ?: return
        val tran = fm.beginTransaction()
        // The hook runs before replace, so transaction settings that apply to later operations,
        // such as custom animations, also cover this replacement.
        configureTransaction(tran)
        tran.replace(getContainerView().id, fragment, tag)
        // The tag doubles as the back stack entry name, which is what
        // popBackStackAddressesFragment matches on.
        if (addToBackStack) tran.addToBackStack(tag)
        tran.commit()
    }

    fun popBackStackAddressesFragment(tag: String, flags: Int = FragmentManager.POP_BACK_STACK_INCLUSIVE) {
        searchAddressesFragmentManager()?.popBackStack(tag, flags)
    }

    fun onEvent(event: Event) {
        when (event) {
            is Event.OnNewContentArrived -> {
                // A flox missing from the cache makes the whole event a no-op, and
                // afterEventHandled is not called either.
                FloxCache.getFlox(event.floxId)?.let {
                    val fn = getFloxFragment()
                    if (fn != null) {
                        OverlayBrickBuilder()
                            .createView(it)
                            ?.apply { tag = "GRAY_OVERLAY_TAG" }
                            ?.let(fn::addOverlayItem)
                    }
                    // isFirstFragment is true only when no FloxFragment was found; brickId serves
                    // as both fragment tag and back stack name, so this screen can later be popped
                    // by that id.
                    addAddressesFragment(
                        FloxFragment.newInstance(
                            floxId = event.floxId,
                            brickId = event.brickId,
                            isFirstFragment = fn == null
                        ),
                        event.brickId
                    )
                    afterEventHandled()
                }
            }
        }
    }

    fun showAddressesLoading(view: View)
    fun showAddressesOverlayFallback(view: View)

    fun showOverlay(view: View) {
        when (val fn = getFloxFragment()) {
            null -> showAddressesOverlayFallback(view)
            else -> fn.showOverlay(view)
        }
    }

    fun clearOverlays() {
        (searchAddressesFragmentManager()?.getFragmentAt(-1) as? FloxFragment)?.resetFlox()
    }

    /**
     * Refresca todos los [FloxFragment] abiertos.
     * Si no hay ninguno, usa el fallback de la implementación ([onNoFloxFragment]).
     */
    fun refreshFlox() {
        // forEach yields Unit, so the fallback runs only when there is no manager or its fragment
        // list holds no FloxFragment; otherwise each FloxFragment in the list is reset.
        searchAddressesFragmentManager()
            ?.fragments
            ?.takeIf { fragmentList -> fragmentList.any { it is FloxFragment } }
            ?.forEach { (it as? FloxFragment)?.resetFlox() }
            ?: onNoFloxFragment()
    }

    sealed class Event {
        data class OnNewContentArrived(val floxId: String, val brickId: String) : Event()
    }
}
