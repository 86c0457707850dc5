/*
 * Describes an image resource keyed by type, name, screen density and locale, joined with
 * underscores and lower-cased, with density and locale also sent as request parameters. Unset
 * fields fall back to the device: density to the bucket ScreenDensity currently holds and locale
 * to the JVM default, so ScreenDensity must be initialized before the key or parameters are built.
 */
package com.quanerex.android.on.demand.resources.internal.entity;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.on.demand.resources.core.model.Resource;
import com.quanerex.android.on.demand.resources.core.model.Type;
import com.quanerex.android.on.demand.resources.internal.utils.ScreenDensity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Model
public final class ImageResource extends Resource {

    private static final char DELIMITER = '_';
    private String density;
    private String locale;

    @Override
    public String getUrl() {
        return new StringBuilder(getType().name())
                .append(DELIMITER)
                .append(getName())
                .append(DELIMITER)
                .append(getDensity())
                .append(DELIMITER)
                .append(getLocale())
                .toString()
                .toLowerCase(Locale.ENGLISH);
    }

    @Override
    public Map<String, String> getParameters() {
        final Map<String, String> parameters = new HashMap<>();
        parameters.put("density", getDensity());
        parameters.put("locale", getLocale());
        return parameters;
    }

    @Override
    public Type getType() {
        return Type.IMAGE;
    }

    public String getDensity() {
        // Throws IllegalStateException when no density is stored here and ScreenDensity.initialize
        // has not run yet.
        return density == null ? ScreenDensity.current().asString() : density;
    }

    public String getLocale() {
        return locale == null ? Locale.getDefault().toString() : locale;
    }
}
