/*
 * Describes an icon brick by name, load type, size and click events, and loads the named image
 * into a view. Type picks the source: ODR goes through the on-demand resources loader, and LOCAL
 * uses the app's drawable resources. Each type either writes straight into a SimpleDraweeView or
 * hands a Drawable to a caller-supplied renderer.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.form.ComponentStyle
import com.facebook.drawee.view.SimpleDraweeView
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.on.demand.resources.core.ktx.loadImage
import com.quanerex.android.on.demand.resources.core.ktx.loadImageWithRenderer
import app.ui2.DrawableLoader
import okio.Source
import okio.buffer
import resource.callback.ResourceFetchResult
import resource.callback.withFetchCallbacks
import res.AddressesDrawables
import java.io.Serializable

@Model
data class IconBrickData(
    var name: String? = null,
    var type: Type? = null,
    var width: Dimension? = null,
    var height: Dimension? = null,
    var onClick: List<FloxEvent<*>>? = null
) : ComponentStyle<IconBrickData>(), Serializable {

    /**
     * Each field takes the incoming value when it is non-null and otherwise keeps its own, so a
     * partial update overwrites only what it sets; the parent style merge runs afterwards.
     */
    override fun merge(data: IconBrickData?) {
        name = data?.name ?: name
        type = data?.type ?: type
        width = data?.width ?: width
        height = data?.height ?: height
        onClick = data?.onClick ?: onClick

        super.merge(data)
    }

    enum class Type {
        ODR {
            override fun loadInto(name: String, view: SimpleDraweeView) {
                view.loadImage(name) {
                    // Only a Failure result swaps in the placeholder drawable; other fetch results
                    // are left untouched here.
                    withFetchCallbacks { result ->
                        if (result is ResourceFetchResult.Failure) {
                            applyPlaceholder(view)
                        }
                    }
                }
            }

            override fun <V : View> loadInto(name: String, view: V, resourceRenderer: (Drawable) -> Unit) {
                view.loadImageWithRenderer(
                    name,
                    { resourceName, resourceView, source -> loadDrawableFromSource(resourceRenderer, resourceName, resourceView, source) }
                )
            }

            private fun loadDrawableFromSource(
                resourceRenderer: (Drawable) -> Unit,
                resourceName: String,
                view: View,
                source: Source
            ) {
                // use closes the buffered source even if decoding throws, and a stream that
                // createFromStream cannot decode yields null, so the renderer is skipped.
                source.buffer().use {
                    Drawable.createFromStream(it.inputStream(), resourceName)?.let(resourceRenderer)
                }
            }

            private fun applyPlaceholder(view: ImageView) {
                view.setImageResource(AddressesDrawables.placeholder)
            }
        },
        LOCAL {
            override fun loadInto(name: String, view: SimpleDraweeView) {
                with(view.context) {
                    view.setImageURI(
                        "res:${resources.getIdentifier(name, "drawable", packageName)}"
                    )
                }
            }

            override fun <V: View> loadInto(name: String, view: V, resourceRenderer: (Drawable) -> Unit) {
                // When the loader returns null, the renderer is never invoked.
                DrawableLoader.loadDrawable(view.context, name)?.let { drawable ->
                    resourceRenderer.invoke(drawable)
                }
            }
        };

        abstract fun loadInto(name: String, view: SimpleDraweeView)

        abstract fun <V: View> loadInto(name: String, view: V, resourceRenderer: (Drawable) -> Unit)
    }
}
