/*
 * Describes a JSON resource keyed by type, name and locale, joined with underscores and
 * lower-cased, with the locale as its only request parameter.
 */
package com.quanerex.android.on.demand.resources.internal.entity;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.on.demand.resources.core.model.Resource;
import com.quanerex.android.on.demand.resources.core.model.Type;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Model
public final class JsonResource extends Resource {

    private static final char DELIMITER = '_';
    private String locale;

    @Override
    public String getUrl() {
        return new StringBuilder(getType().name())
                .append(DELIMITER)
                .append(getName())
                .append(DELIMITER)
                .append(getLocale())
                .toString()
                .toLowerCase(Locale.ENGLISH);
    }

    @Override
    public Map<String, String> getParameters() {
        final Map<String, String> parameters = new HashMap<>();
        parameters.put("locale", getLocale());
        return parameters;
    }

    @Override
    public Type getType() {
        return Type.JSON;
    }

    public String getLocale() {
        // With no stored locale the JVM default is used, for example en_US, which the key
        // lower-cases to en_us while the parameter keeps en_US.
        return locale == null ? Locale.getDefault().toString() : locale;
    }
}
