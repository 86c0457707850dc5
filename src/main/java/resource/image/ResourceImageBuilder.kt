/*
 * Collects the settings for loading one image resource and hands them to
 * ResourceProviderStrategyFactory. A caller gets the object from create, calls image to fix the
 * resource type, then withResourceKey and setProviderTypes, and finally loadImage. loadImage
 * forwards the context, key, type and provider list along with the success and failure callbacks.
 */
package resource.image

import android.content.Context
import com.quanerex.android.uicomponents.resourceprovider.builder.ResourceProviderBuilder
import com.quanerex.android.uicomponents.resourceprovider.builder.ImageBuilder
import com.quanerex.android.uicomponents.resourceprovider.builder.ResourceKeyBuilder
import com.quanerex.android.uicomponents.resourceprovider.model.ProviderType
import com.quanerex.android.uicomponents.resourceprovider.provider.ResourceProviderStrategyFactory
import ui.fonts.FontStyle

/**
 * Built only through create, which exposes just the ResourceProviderBuilder view.
 */
internal class ResourceImageBuilder private constructor(
    private val context: Context
) : ResourceProviderBuilder, ResourceKeyBuilder {

    /**
     * Both lateinit fields must be set, through image and setProviderTypes, before loadImage runs,
     * or reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var type: FontStyle
    private lateinit var providerTypes: List<ProviderType>
    /**
     * Stays null until withResourceKey is called, and loadImage passes null on as the resource
     * name.
     */
    private var resourceKey: String? = null

    override fun image(): ImageBuilder {
        type = FontStyle.Default
        return ImageBuilder(this)
    }

    fun loadImage(
        fallback: (Throwable) -> Unit,
        block: (Any?) -> Unit
    ) {
        ResourceProviderStrategyFactory.get(
            context = context,
            resourceName = resourceKey,
            resourceType = type,
            strategies = providerTypes,
            block = block,
            fallback = fallback,
        )
    }

    override fun withResourceKey(resourceKey: String?): ResourceKeyBuilder {
        this.resourceKey = resourceKey
        return this
    }

    fun setProviderTypes(providerTypes: List<ProviderType>) {
        this.providerTypes = providerTypes
    }

    companion object {

        fun create(context: Context): ResourceProviderBuilder =
            ResourceImageBuilder(context)
    }
}
