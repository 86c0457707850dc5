package resource.callback

import android.view.View
import app.tracking7.ViewTracker
import app.imageloader.listener.ListenerConfig
import callbacks.CacheWriter
import okio.Source

/**
 * Extension function to add a lambda callback to the fetch result of the ViewTracker data sender.
 * @param callback Lambda function receiving each fetch result.
 */
fun <V : View> ViewTracker<V>.withFetchCallbacks(
    callback: (ResourceFetchResult) -> Unit
): ViewTracker<V> = withSender(object : CacheWriter {
    // Each sender failure is wrapped as a Failure and passed straight to the callback.
    override fun onFailure(resourceName: String, cause: Throwable) {
        callback(
            ResourceFetchResult.Failure(resourceName, cause)
        )
    }

    // The same Source instance the sender received is handed to the callback.
    override fun onSuccess(resourceName: String, source: Source) {
        callback(
            ResourceFetchResult.Success(resourceName, source)
        )
    }
})

/**
 * Extension function to add a lambda callback to the render result listener of the ViewTracker.
 * @param callback Lambda function receiving each render result.
 */
fun <V : View> ViewTracker<V>.withRenderCallbacks(
    callback: (ResourceRenderResult) -> Unit
): ViewTracker<V> = withListener(object : ListenerConfig {
    // Render outcomes are adapted the same way, also carrying the view that was rendered.
    override fun onError(resourceName: String, view: View, cause: Throwable) {
        callback(
            ResourceRenderResult.Failure(resourceName, view, cause)
        )
    }

    override fun onSuccess(resourceName: String, view: View, source: Source) {
        callback(
            ResourceRenderResult.Success(resourceName, view, source)
        )
    }
})
