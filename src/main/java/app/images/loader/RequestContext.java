/*
 * Holds the state of one image request and builds the objects that carry it out. That state is the
 * URIs, the resource and progress listeners, an optional placeholder, the render-factory map and
 * the RequestEngine. The builder fills it through the add and set methods. The fetcher and
 * renderer then read it. buildRequest makes the ResourceDownloader, while buildRequests or
 * buildRequestsFor make the ResultNotifier that passes results on to listeners. The listener lists
 * are handed out by reference, but getUris returns a copy.
 */
package app.images.loader;

import android.view.View;

import image.loader.FileWriteCallback;
import image.loader.ViewImageLoader;
import ty.ResourceDownloader;
import app.images.engine.RequestEngine;
import app.images.listeners.CacheWriter;
import app.images.listeners.ListenerConfig;
import result.ResultNotifier;
import app.render.RenderTarget;
import app.render.factory.RenderFactory;
import com.quanerex.android.on.demand.resources.core.model.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class RequestContext<RenderView extends View> {

    /**
     * Keyed by exact view class; findRenderFactory walks up superclasses looking for a key, and
     * each hit asks the provider to create a new RenderFactory.
     */
    private final Map<Class<? extends View>, RenderFactory.RenderFactoryProvider<? extends View>> factories;

    private final List<CacheWriter> resourceListeners;
    private final List<ListenerConfig> progressListeners;

    private final RequestEngine options;
    private final List<String> uris;
    /**
     * Starts null; once set to a non-null target, setPlaceholder throws on any further call.
     */
    private RenderTarget<RenderView> placeholder;

    RequestContext(final Map<Class<? extends View>, RenderFactory.RenderFactoryProvider<? extends View>> renderFactories,
                   final RequestEngine options) {
        factories = renderFactories;
        this.options = options;
        uris = new ArrayList<>();
        resourceListeners = new ArrayList<>();
        progressListeners = new ArrayList<>();
    }


    /**
     * Every resource listener is wrapped together with the resource name. The ViewImageLoader,
     * carrying all progress listeners, is added only when both view and factory are non-null.
     * buildRequestsFor passes nulls, so its notifier reaches resource listeners only.
     */
    ResultNotifier buildRequests(final Resource resource,
                                 final RenderView renderView,
                                 final RenderFactory<RenderView> renderFactory) {
        final ResultNotifier resultNotifier = new ResultNotifier();
        for (final CacheWriter resourceListener : resourceListeners) {
            resultNotifier.addListener(new FileWriteCallback(resourceListener, resource.getName()));
        }

        if ((renderView != null) && (renderFactory != null)) {
            final ViewImageLoader<RenderView> imageImageView =
                    new ViewImageLoader<>(renderFactory, renderView, resource.getName());
            for (final ListenerConfig progressListener : progressListeners) {
                imageImageView.addListener(progressListener);
            }
            resultNotifier.addListener(imageImageView);

            // The result is indexed by the hash code of the view
            resultNotifier.setIndex(renderView.hashCode());
        }

        return resultNotifier;
    }

    void setPlaceholder(final RenderTarget<RenderView> renderTarget) {
        if (placeholder != null) {
            throw new IllegalStateException("There's a placeholder already attached");
        }

        placeholder = renderTarget;
    }

    /**
     * Finds the closest render factory for the given renderView. Will search first for a factory
     * that supports the concrete class of the view and ends up on it's Super-Class hierarchy
     * @param renderView the view to render the resource into
     * @return the first RenderFactory supporting the given View class, null if none.
     */
    RenderFactory<RenderView> findRenderFactory(final RenderView renderView) {
        // Example: for a subclass of ImageView with only ImageView registered, the first pass
        // misses, getSuperclass moves to ImageView, and that provider is used. Reaching Object
        // returns null, which into() turns into an IllegalStateException.
        Class<? extends View> viewClass = renderView.getClass();

        // Keep looking up into the Super-Class hierarchy
        while (!Object.class.equals(viewClass) && !viewClass.isInterface()) {
            if (factories.containsKey(viewClass)) {
                // The cast is unchecked, so a provider registered under a view class has to
                // produce a factory for that view type.
                return (RenderFactory<RenderView>) factories.get(viewClass).create();
            }

            viewClass = (Class<? extends View>) viewClass.getSuperclass();
        }

        return null;
    }

    /**
     * Each call builds a new downloader from the engine's storage and fetcher for the given
     * resource.
     */
    ResourceDownloader buildRequest(final Resource resource) {
        return ResourceDownloader.builder()
                                 .storage(options.getStorage())
                                 .resource(resource)
                                 .fetcher(options.getFetcher())
                                 .build();
    }

    void addResourceListener(final CacheWriter cacheWriter) {
        resourceListeners.add(cacheWriter);
    }

    /**
     * Returns the live list, which isValidUri iterates to report invalid names.
     */
    List<CacheWriter> getResourceListeners() {
        return resourceListeners;
    }

    ResultNotifier buildRequestsFor(final Resource resource) {
        return buildRequests(resource, null, null);
    }

    RequestEngine getOptions() {
        return options;
    }

    RenderTarget<RenderView> getPlaceholder() {
        return placeholder;
    }

    void addProgressListener(final ListenerConfig progressListener) {
        progressListeners.add(progressListener);
    }

    void addUri(final String resourceName) {
        uris.add(resourceName);
    }

    List<String> getUris() {
        // Returns a fresh copy, so later addUri calls do not change a list a caller is already
        // iterating or indexing.
        return new ArrayList<>(uris);
    }
}
