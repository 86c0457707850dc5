/*
 * Loads remedy-screen images through TrackingHub after turning each name into a localized resource
 * name: IconMapper maps the name, then a suffix string resource is appended. loadImage hands the
 * request an ImageView to fill. loadFeedbackImage decodes the fetched bytes itself and sets them
 * as a feedback screen header. In both, a failed fetch is reported to RemedyTracker as an
 * ODR_ERROR event carrying lowercased error text and the resource name.
 */
package app.remedy.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import app.analytics.RemedyTracker
import app.customtabs.IconMapper
import app.feedback.FeedbackHeaderStyles
import app.imageloading.TrackingHub
import callbacks.CacheWriter
import images.ListenerConfig
import app.remedy.resources.StringIds
import com.quanerex.android.andesui.feedback.screen.AndesFeedbackScreenView
import okio.Source
import okio.buffer
import java.util.Locale

/**
 * Loads the remedy screens' images from the on-demand resources client by their localized names.
 */
object ImageLoaderUtils {
    /**
     * The optional view is set to GONE once the fetch succeeds. When the optional listener is
     * given, it is attached to the same request before sendView starts it.
     */
    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context, imageName: String, imageView: ImageView, listener: ListenerConfig? = null, view: View? = null) {
        getLocalizedImageName(imageName, context).let {
            val trackingHub = TrackingHub.getInstance().addTag(it)
                .withSender(object : CacheWriter {
                    override fun onFailure(resourceName: String, cause: Throwable) {
                        // The message is lowercased with the device's default locale before being
                        // sent as the verbose property.
                        val verbose = "${javaClass.simpleName}: ${cause.message}".lowercase(Locale.getDefault())
                        val eventData = mapOf(
                            "verbose" to verbose, "image" to resourceName,
                        )
                        RemedyTracker.getInstance().trackEventWithProperties(
                            context,
                            "ODR_ERROR", eventData
                        )
                    }

                    override fun onSuccess(resourceName: String, source: Source) {
                        view?.visibility = View.GONE
                    }
                })
            listener?.let {
                trackingHub.withListener(listener)
            }
            trackingHub.sendView(imageView)
        }
    }


    @JvmStatic
    fun loadImageIfPresent(context: Context, imageToLoad: String?, imageView: ImageView) {
        // Does nothing when imageToLoad is null.
        imageToLoad?:return
        loadImage(context, imageToLoad, imageView, null)
    }

    @JvmStatic
    fun loadFeedbackImage(
        context: Context,
        imageName: String,
        feedBackScreen: AndesFeedbackScreenView
    ) {
        getLocalizedImageName(imageName, context).let {
            TrackingHub.getInstance().addTag(it)
                .withSender(object : CacheWriter {
                    override fun onFailure(resourceName: String, cause: Throwable) {
                        val verbose = "${javaClass.simpleName}: ${cause.message}".lowercase(Locale.getDefault())
                        RemedyTracker.getInstance().trackEventWithProperties(
                            context,
                            "ODR_ERROR", mapOf(
                                "verbose" to verbose, "image" to resourceName,
                            )
                        )
                    }

                    override fun onSuccess(resourceName: String, source: Source) {
                        // Reads the whole source into a bitmap and wraps it in a drawable built
                        // with the context's resources, so its target density matches the device.
                        val bitmap = BitmapFactory.decodeStream(source.buffer().inputStream())
                        val drawable = BitmapDrawable(context.resources, bitmap)
                        val feedbackScreenAsset = com.quanerex.android.andesui.feedback.screen.header.FeedbackScreenAsset.Image(
                            drawable,
                            FeedbackHeaderStyles.Asset.DEFAULT
                        )
                        feedBackScreen.setFeedbackScreenAsset(feedbackScreenAsset)
                    }
                })
                .send()
        }
    }

    /**
     * Appends the localized suffix string; if the suffix were _es, the name icon_x would become
     * icon_x_es.
     */
    private fun String.resolveImageName(context: Context) = this + context.resources.getString(StringIds.imageNameSuffix)

    /**
     * The name is first mapped by IconMapper and then suffixed; PopUpModalBuilder also uses this
     * for modal icons.
     */
    @JvmStatic
    fun getLocalizedImageName(name: String, context: Context): String =
        IconMapper.getInstance().getStringById(name).resolveImageName(context)
}
