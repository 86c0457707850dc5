/*
 * Shows an error screen: the window and toolbar take the error colour, an image is loaded by name
 * into the layout, and the toolbar offers a tinted back action. The error is tracked each time the
 * activity is created.
 */
package com.quanerex.android.login

import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.quanerex.android.login.odr.OnDemandResourceLoader
import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration
import app.login.binding.ToolbarImageTextBinding
import app.tracking8.MagicLinkTracker

class EVMagicLinkErrorActivity : AppCompatActivity() {

    companion object {
        @ColorRes
        private val errorColor = LoginColors.errorBackground
    }

    private val magicLinkTracker = MagicLinkTracker()

    /**
     * Inflated on first access in initViews, which sets it as the content view before the image
     * and toolbar are configured.
     */
    val binding by lazy { ToolbarImageTextBinding.inflate(layoutInflater) }

    private fun applyErrorBackground() {
        this.window.decorView.setBackgroundColor(ContextCompat.getColor(this, errorColor))
    }

    private fun initViews() {
        setContentView(binding.root)
        applyErrorBackground()
        loadErrorImage()
        setupToolbar()
    }

    private fun loadErrorImage() {
        OnDemandResourceLoader().load("login_ev_magiclink_error_chain",
            binding.image)
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            setBackgroundColor(ContextCompat.getColor(applicationContext, errorColor))
            setNavigationIcon(ToolbarConfiguration.Action.BACK)
            applyNavigationAction(this@EVMagicLinkErrorActivity, ToolbarConfiguration.Action.BACK)
            // The tint is applied after setNavigationIcon, so it colours the newly set back icon.
            navigationIcon?.setTint(getColor(LoginColors.errorNavigationIcon))
        }
    }

    private fun trackMagicLinkError() = magicLinkTracker.trackMagicLinkError()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        trackMagicLinkError()
    }
}
