/*
 * Describes a font resource whose lookup key joins the type name, resource name and style with
 * underscores in lower case, and whose only request parameter is that same style. An unset style
 * falls back to the REGULAR style name, so the key and the parameter always agree.
 */
package com.quanerex.android.on.demand.resources.internal.entity;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.on.demand.resources.core.model.Resource;
import com.quanerex.android.on.demand.resources.core.model.Style;
import com.quanerex.android.on.demand.resources.core.model.Type;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Model
public final class FontResource extends Resource {

    private static final char DELIMITER = '_';
    private String style;

    @Override
    public String getUrl() {
        // Lower-casing with an English locale keeps the key the same whatever the device language;
        // a font named Roboto with no style set ends in _roboto_regular.
        return new StringBuilder(getType().name())
                .append(DELIMITER)
                .append(getName())
                .append(DELIMITER)
                .append(getStyle())
                .toString()
                .toLowerCase(Locale.ENGLISH);
    }

    @Override
    public Map<String, String> getParameters() {
        final Map<String, String> parameters = new HashMap<>();
        parameters.put("style", getStyle());
        return parameters;
    }

    @Override
    public Type getType() {
        return Type.FONT;
    }

    public String getStyle() {
        return style == null ? Style.REGULAR.name() : style;
    }

    public void setStyle(final String style) {
        this.style = style;
    }
}
