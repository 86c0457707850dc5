/*
 * Open, self-typed builder whose requests carry an ImageResource named by the identifier;
 * createResource is final, so subclasses can add builder methods but cannot change the resource
 * type.
 */
package resource.builder;

import android.view.View;

import app.images.loader.ImageRequestBuilder2;
import com.quanerex.android.on.demand.resources.core.model.Resource;
import com.quanerex.android.on.demand.resources.internal.entity.ImageResource;
import engine.RequestEngine;
import render.RenderFactory;

import java.util.Map;

public class ImageBuilder2<RV extends android.view.View, I extends ImageBuilder2<RV, I>>
        extends ImageRequestBuilder2<RV, I> {

    @Override
    protected final Resource createResource(final String identifier) {
        final Resource resource = new ImageResource();
        resource.setName(identifier);
        return resource;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected I self() {
        // The unchecked cast holds when a subclass passes itself as I, as in class X extends
        // ImageBuilder2<V, X>.
        return (I) this;
    }

    public ImageBuilder2(final Map<Class<? extends View>, RenderFactory.RenderFactoryProvider<? extends View>> providers,
                         final RequestEngine requestEngine) {
        super(providers, requestEngine);
    }
}
