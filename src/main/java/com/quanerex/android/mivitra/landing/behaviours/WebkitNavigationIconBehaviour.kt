/*
 * Adds a custom navigation icon to the landing activity's options menu and forwards taps on it to
 * a web view host. onCreateOptionsMenu captures the menu and loads the icon into an off-screen
 * ImageView. The render callback then shows or hides the menu item and copies the drawable onto
 * it. Selecting the item sends the click provider's headers to the host's web view as a named
 * request. Instances come from Builder, and parcelling keeps none of the three constructor values.
 */
package com.quanerex.android.mivitra.landing.behaviours

import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import behaviours.ActivityBehaviour
import com.quanerex.android.mivitra.landing.LandingIds
import com.quanerex.android.mivitra.landing.LandingMenus
import com.quanerex.android.mivitra.landing.WebkitLandingActivity
import com.quanerex.android.on.demand.resources.core.ktx.loadImage
import common.contract.HeaderProvider
import java.io.Serializable
import resource.callback.ResourceRenderResult
import resource.callback.withRenderCallbacks
import app.webview2.WebViewHost

class WebkitNavigationIconBehaviour private constructor(
    private var iconResource: String?,
    private var clickData: HeaderProvider?,
    private var landingLinker: WebViewHost?,
) : ActivityBehaviour() {

    private var menu: Menu? = null
    /**
     * Assigned only in loadIconView, which runs before any render callback, so refreshMenuIcon
     * never reads it uninitialized.
     */
    private lateinit var imageView: ImageView

    /**
     * Used by the Parcelable creator; with no icon resource, initMenu inflates nothing.
     */
    constructor() : this(null, null, null)

    private fun loadIconView(iconResource: String) {
        imageView = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ICON_WIDTH,
                ICON_HEIGHT
            )
        }
        // On success the item is made visible and given the rendered drawable; on failure it is
        // hidden; other result types leave it unchanged.
        imageView.loadImage(iconResource) {
            // The menu item is only shown once the icon has been rendered
            withRenderCallbacks { result ->
                if (result is ResourceRenderResult.Success) {
                    menu?.findItem(LandingIds.customNavigationIcon)?.let {
                        it.isVisible = true
                    }
                    refreshMenuIcon()
                } else if (result is ResourceRenderResult.Failure) {
                    menu?.findItem(LandingIds.customNavigationIcon)?.let {
                        it.isVisible = false
                    }
                }
            }
        }
    }

    private fun refreshMenuIcon() {
        menu?.findItem(LandingIds.customNavigationIcon)?.setIcon(imageView.drawable)
    }

    private fun initMenu(menu: Menu?, menuInflater: MenuInflater?) {
        // Stored before loading starts so the render callback can look up the item in this menu.
        this.menu = menu
        // Without an icon resource, neither the image load nor the menu inflation happens.
        iconResource?.let { iconResource ->
            loadIconView(iconResource)
            menuInflater?.inflate(LandingMenus.resourceId, menu)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, menuInflater: MenuInflater?): Boolean {
        // Skips setup while no activity is attached; super is still called.
        if (activity != null) {
            initMenu(menu, menuInflater)
        }
        return super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == LandingIds.customNavigationIcon) {
            val data = mutableMapOf<String, Serializable>()
            // The "additional_info" entry is added only when the provider has headers; otherwise
            // an empty map is sent.
            clickData?.headers?.let { data.put("additional_info", it) }
            landingLinker?.webView?.sendRequest(CLICK_ICON_EVENT, data, null)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only a marker int is written; createFromParcel reads it and returns a behaviour with no
        // icon, click data or host.
        out.writeInt(1)
    }

    data class Builder(
        private var iconResource: String? = null,
        private var customNavigationIconClickDataToSend: HeaderProvider? = null,
        private var landingLinker: WebViewHost? = null,
    ) {

        fun setIconResource(iconResource: String?) = apply { this.iconResource = iconResource }

        fun setClickData(customNavigationIconClickDataToSend: WebkitLandingActivity) = apply {
            // Kept only if the activity also implements HeaderProvider; otherwise the previous
            // value stays.
            if (customNavigationIconClickDataToSend is HeaderProvider) {
                this.customNavigationIconClickDataToSend = customNavigationIconClickDataToSend
            }
        }

        fun setLandingLinker(landingLinker: WebViewHost?) = apply { this.landingLinker = landingLinker }

        fun build() = WebkitNavigationIconBehaviour(iconResource, customNavigationIconClickDataToSend, landingLinker)
    }

    companion object {

        private const val ICON_WIDTH = 48
        private const val ICON_HEIGHT = 48

        private const val CLICK_ICON_EVENT = "custom_navigation_icon_clicked"

        @JvmField val CREATOR: Parcelable.Creator<WebkitNavigationIconBehaviour> = object : Parcelable.Creator<WebkitNavigationIconBehaviour> {

            override fun createFromParcel(parcel: Parcel): WebkitNavigationIconBehaviour {
                parcel.readInt()
                return WebkitNavigationIconBehaviour()
            }

            override fun newArray(size: Int): Array<WebkitNavigationIconBehaviour?> = arrayOfNulls(size)
        }
    }
}
