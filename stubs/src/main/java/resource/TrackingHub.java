package resource;

import com.quanerex.android.on.demand.resources.core.model.Style;

import external.client.android.modules.ondemand.resources.core.ResourceLoaderFactory;
import external.client.android.modules.ondemand.resources.core.request.SourceResourceRequest;

import okio.Source;

/**
 * Stand-in for the on-demand resources client in the blocking form the resource provider's remote
 * strategy calls: downloads the named image or font from the base URL in the setting
 * valdatec.odr.url on the calling thread, through the loader's request; a missing resource gives null.
 */
public final class TrackingHub {

    private TrackingHub() {
    }

    public static Fetch image() {
        return new Fetch();
    }

    public static Fetch font() {
        return new Fetch();
    }

    public static final class Fetch {
        private String name;
        private Style style;

        public Fetch withName(final String name) {
            this.name = name;
            return this;
        }

        public Fetch setStyle(final Style style) {
            this.style = style;
            return this;
        }

        public Source fetchSource() {
            final SourceResourceRequest request = ResourceLoaderFactory.create();
            request.setResourceName(style == null ? name : name + "?style=" + style.name());
            return request.getSource();
        }
    }
}
