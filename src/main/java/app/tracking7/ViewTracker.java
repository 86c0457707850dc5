/*
 * Holds tags and tracking settings and turns them into TrackingHub calls. Each send method builds
 * a fresh TrackingHub builder from the current state and finishes with one of three tracking
 * calls: no view, a view, or a view plus a renderer. State only accumulates. Tags are appended and
 * never removed, so later sends repeat all earlier tags. withSender and withListener replace their
 * configuration instead of merging into it.
 */
package app.tracking7;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.imageloader.listener.ListenerConfig;
import app.render.FileRenderer;
import callbacks.CacheWriter;
import odr.TrackingHub;
import trackingconfig.EventConfig;
import trackingconfig.ValidatorFactory;
import trackingconfig.ViewConfig;

public class ViewTracker<V extends View> {

    /**
     * Insertion order is kept and duplicates are allowed. The same list object is handed to
     * withTags on every send.
     */
    private final List<String> tags;

    /**
     * Keeps its default value because no method in this class replaces it.
     */
    private ViewConfig<V> viewConfig;

    private EventConfig emitterConfig;

    private ValidatorFactory handlerFactory;

    public ViewTracker() {
        this.tags = new ArrayList<>();
        this.viewConfig = new ViewConfig<>();
        this.emitterConfig = new EventConfig();
        this.handlerFactory = new ValidatorFactory();
    }

    /**
     * Tracks without a view. sendView and sendViewWith add a view, and a view plus renderer,
     * respectively.
     */
    public void send() {
        TrackingHub.builder()
                .withTags(this.tags)
                .withViewConfig(this.viewConfig)
                .withValidatorFactory(this.handlerFactory)
                .withEventConfig(this.emitterConfig)
                .track();
    }

    public void sendView(final V view) {
        TrackingHub.builder()
                .withTags(this.tags)
                .withViewConfig(this.viewConfig)
                .withValidatorFactory(this.handlerFactory)
                .withEventConfig(this.emitterConfig)
                .trackView(view);
    }

    public void sendViewWith(
            final V view,
            final FileRenderer<V> fileRenderer
    ) {
        TrackingHub.builder()
                .withTags(this.tags)
                .withViewConfig(this.viewConfig)
                .withValidatorFactory(this.handlerFactory)
                .withEventConfig(this.emitterConfig)
                .trackRenderedView(view, fileRenderer);
    }

    /**
     * Replaces the default validator factory entirely; calling it again keeps only the last
     * sender.
     */
    public ViewTracker<V> withSender(final CacheWriter sender) {
        this.handlerFactory = new ValidatorFactory(sender);
        return this;
    }

    /**
     * Replaces any earlier event configuration with one built around this listener.
     */
    public ViewTracker<V> withListener(final ListenerConfig listener) {
        this.emitterConfig = new EventConfig(listener);
        return this;
    }

    public ViewTracker<V> addTag(String tag) {
        tags.add(tag);
        return this;
    }

    /**
     * A null collection throws NullPointerException from addAll.
     */
    public ViewTracker<V> addTags(Collection<String> newTags) {
        this.tags.addAll(newTags);
        return this;
    }
}
