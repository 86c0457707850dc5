/*
 * Request builder that creates a FontResource carrying the identifier as its name and, once
 * setStyle has been called, the result of style.name() as its style. It plugs into
 * ImageRequestBuilder2 through createResource and the self-typed self().
 */
package resource.builder;

import android.view.View;

import app.images.loader.ImageRequestBuilder2;
import com.quanerex.android.on.demand.resources.core.model.Resource;
import com.quanerex.android.on.demand.resources.core.model.Style;
import com.quanerex.android.on.demand.resources.internal.entity.FontResource;
import engine.RequestEngine;
import render.RenderFactory;

import java.util.Map;

public final class FontBuilder<RenderView extends android.view.View>
        extends ImageRequestBuilder2<RenderView, FontBuilder<RenderView>> {

    private Style style;

    @Override
    protected FontBuilder<RenderView> self() {
        return this;
    }

    @Override
    protected Resource createResource(final String identifier) {
        final FontResource resource = new FontResource();
        resource.setName(identifier);
        // With no style set, the resource is returned with only its name set.
        if (style != null) {
            resource.setStyle(style.name());
        }
        return resource;
    }

    /**
     * Set the style of the font
     *
     * @param style the font style
     *
     * @return the builder instance
     */
    public FontBuilder setStyle(final Style style) {
        // The declared return type is the raw FontBuilder, so the RenderView type parameter is
        // lost for calls chained after it.
        this.style = style;
        return self();
    }

    public FontBuilder(final Map<Class<? extends View>, RenderFactory.RenderFactoryProvider<? extends View>> providers,
                       final RequestEngine requestEngine) {
        super(providers, requestEngine);
    }
}
