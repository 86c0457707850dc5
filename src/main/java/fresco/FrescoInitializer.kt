/*
 * Sets up the Fresco image pipeline once per process. It builds an OkHttp client that adds access
 * tokens, wraps that client in a network fetcher that shares its executor, and configures the
 * pipeline with downsampling and a custom pool factory. It then picks a Drawee config with or
 * without the debug overlay. Any exception during setup is only logged, so the app carries on with
 * Fresco uninitialized.
 */
package fresco

import android.content.Context
import android.util.Log
import app.pool.PooledBufferFactoryProvider
import com.facebook.imagepipeline.memory.PoolConfig as MemoryPoolConfig
import com.facebook.imagepipeline.memory.PoolFactory as MemoryPoolFactory
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher as HttpNetworkFetcher
import com.facebook.imagepipeline.core.ImagePipelineConfig as PipelineConfig
import com.facebook.drawee.backends.pipeline.Fresco as ImageLoader
import com.facebook.drawee.backends.pipeline.DraweeConfig as ImageViewConfig
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import token.AccessTokenInterceptor

object FrescoInitializer {

    @JvmStatic
    fun initialize(context : Context, isDebug : Boolean) {

        // After one successful run, later calls return at once. A failed attempt leaves Fresco
        // uninitialized, so the next call tries again.
        if (ImageLoader.hasBeenInitialized()) return

        try {

            val networkFetcher = createNetworkFetcher(createHttpClient())
            val pipelineConfig = buildImagePipeline(context, networkFetcher)
            val config = if (isDebug) buildConfigWithDebug() else buildConfigWithoutDebug()

            ImageLoader.initialize(context, pipelineConfig, config)

        } catch (e : Exception) {
            Log.i("FrescoInit", "initializeFresco: Fresco - initializeFresco error: $e")
        }

    }

    private fun createHttpClient(): OkHttpClient {

        // The pool factory is built only to read its flex byte array thread count, which then caps
        // the dispatcher's concurrent requests.
        val config = MemoryPoolFactory(MemoryPoolConfig.newBuilder().build())
        val dispatcher = Dispatcher()
        dispatcher.maxRequests = config.flexByteArrayPoolMaxNumThreads

        return OkHttpClient.Builder()
            .dispatcher(dispatcher)
            .addInterceptor(AccessTokenInterceptor())
            .build()
    }

    /**
     * The fetcher runs on the client's dispatcher executor, so the request cap set above also
     * bounds image fetches.
     */
    private fun createNetworkFetcher(httpClient: OkHttpClient) =
        HttpNetworkFetcher(httpClient, httpClient.dispatcher.executorService, false)

    private fun buildImagePipeline(context : Context, networkFetcher: HttpNetworkFetcher) =
        PipelineConfig
            .newBuilder(context)
            .setNetworkFetcher(networkFetcher)
            .setDownsampleEnabled(true)
            .setMemoryChunkType(1)
            .setImageTranscoderType(1)
            .setResizeAndRotateEnabledForNetwork(true)
            .setPoolFactory(
                PooledBufferFactoryProvider(
                    MemoryPoolConfig.newBuilder().build(),
                    1
                )
            )
            .apply { experiment().setNativeCodeDisabled(true) }.build()

    private fun buildConfigWithDebug() =
        ImageViewConfig.newBuilder().setDrawDebugOverlay(true).build()

    private fun buildConfigWithoutDebug() =
        ImageViewConfig.newBuilder().setDrawDebugOverlay(false).build()
}
