/*
 * Pairs a provider name with its payload. The provider property decodes it into the
 * google_analytics or drasavel subtype, and any other value into FloxTrack itself. Handlers and
 * configurators match the provider string and then read the payload's type.
 */
package com.quanerex.android.flox.engine.tracking;

import annotations.SubTypes;
import annotations.TypeInfo;
import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

/**
 * One tracking instruction. The provider is "google_analytics", "drasavel" or "no_track", and data
 * holds that provider's payload.
 */
@Model
@TypeInfo(
    defaultImpl = FloxTrack.class,
    property = "provider"
)
@SubTypes({
    @SubTypes.SubType(name = "google_analytics", value = FloxGoogleAnalyticsTrack.class),
    @SubTypes.SubType(name = "drasavel", value = FloxDrasavelTrack.class),
})
public class FloxTrack<T extends FloxTrack.TrackData> implements Serializable {

    private static final long serialVersionUID = -2879320441171437727L;

    private final String provider;

    private final T data;

    public FloxTrack(final String provider, final T data) {
        this.provider = provider;
        this.data = data;
    }

    // The type, event or view, decides whether TrackHandler calls handleEvent or handleView.
    public interface TrackData {
        String getType();
    }

    public T getData() {
        return data;
    }

    public String getProvider() {
        return provider;
    }
}
