/*
 * Final request builder whose createResource makes a JsonResource named by the identifier, with
 * self() returning this to keep the chain typed as JsonBuilder.
 */
package resource.builder;

import android.view.View;

import app.images.loader.ImageRequestBuilder2;
import com.quanerex.android.on.demand.resources.core.model.Resource;
import com.quanerex.android.on.demand.resources.internal.entity.JsonResource;
import engine.RequestEngine;
import render.RenderFactory;

import java.util.Map;

public final class JsonBuilder<RenderView extends android.view.View>
        extends ImageRequestBuilder2<RenderView, JsonBuilder<RenderView>> {

    @Override
    protected Resource createResource(final String identifier) {
        final Resource resource = new JsonResource();
        resource.setName(identifier);
        return resource;
    }

    @Override
    protected JsonBuilder<RenderView> self() {
        return this;
    }

    public JsonBuilder(final Map<Class<? extends View>, RenderFactory.RenderFactoryProvider<? extends View>> providers,
                       final RequestEngine requestEngine) {
        super(providers, requestEngine);
    }
}
