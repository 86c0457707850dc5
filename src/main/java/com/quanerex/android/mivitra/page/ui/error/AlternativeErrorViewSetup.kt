/*
 * Fills a given container with a native not-found error screen: inflate attaches the layout to the
 * container and then binds the illustration, title, description and retry text. Every child lookup
 * is nullable, so a missing view is simply skipped.
 */
package com.quanerex.android.mivitra.page.ui.error

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.quanerex.android.andesui.textview.AndesTextView
import com.quanerex.android.mivitra.page.error.PageWebkitErrorScreenInfo
import com.quanerex.android.uicomponents.resourceprovider.model.ProviderType
import resource.image.ResourceImageBuilder
import resources2.EmptyStateTexts
import resources2.Layouts
import resources2.ViewIds

internal class AlternativeErrorViewSetup(
    private val errorContainer: FrameLayout,
    private val pageWebkitErrorInfo: PageWebkitErrorScreenInfo,
) {
    fun inflate() {
        val inflater = LayoutInflater.from(errorContainer.context)
        // Passing the container as root attaches the inflated layout, so each call appends another
        // copy.
        val view = inflater.inflate(Layouts.layout_native_not_found_error, errorContainer)

        bindViews(view)
    }

    private fun bindViews(view: View) {
        val imageView: ImageView? = view.findViewById(ViewIds.error_image)
        val titleView: AndesTextView? = view.findViewById(ViewIds.title_text_view)
        val errorDescriptionView: AndesTextView? = view.findViewById(ViewIds.description_text_view)
        val secondaryTextView: AndesTextView? = view.findViewById(ViewIds.secondaryText)

        // Loads the error illustration from the local resource provider; load failures are ignored
        ResourceImageBuilder.create(view.context)
            .withResourceKey("error_handler_core_view_server")
            .image()
            .withProviders(ProviderType.LOCAL)
            .get({ drawable -> imageView?.setImageDrawable(drawable) }, {})

        // Title and description come from optional string resource ids; a null id yields empty
        // text.
        titleView?.text = pageWebkitErrorInfo.debugErrorTitle?.let { view.context.getString(it) } ?: ""
        errorDescriptionView?.text = pageWebkitErrorInfo.debugErrorDescription?.let { view.context.getString(it) } ?: ""
        // The secondary text is always the shared retry label.
        secondaryTextView?.text = view.context.getString(EmptyStateTexts.ml_errors_retry_cta)
    }
}
