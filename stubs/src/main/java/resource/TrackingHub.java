package resource;

import com.quanerex.android.on.demand.resources.core.model.Style;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Source;

/**
 * Stand-in for the on-demand resources client in the blocking form the resource provider's remote
 * strategy calls: downloads the named image or font from the base URL in the setting
 * valdatec.odr.url on the calling thread; a missing resource gives null.
 */
public final class TrackingHub {

    private static final OkHttpClient CLIENT = new OkHttpClient();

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

        public Source fetchSource() throws IOException {
            String url = System.getProperty("valdatec.odr.url", "https://resources.invalid/") + name;
            if (style != null) {
                url += "?style=" + style.name();
            }
            final Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            return response.body().source();
        }
    }
}
