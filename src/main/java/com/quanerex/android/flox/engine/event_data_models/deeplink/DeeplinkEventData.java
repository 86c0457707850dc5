/*
 * Mutable serializable payload for a deeplink: a url string, a mode string and an external flag.
 * Each field is read and written through plain getters and setters, with no validation and no
 * defaults.
 */
package com.quanerex.android.flox.engine.event_data_models.deeplink;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class DeeplinkEventData implements Serializable {

    private static final long serialVersionUID = 8052869532138695918L;

    /**
     * the deeplink url
     */
    private String url;

    /**
     * url mode
     */
    private String mode;

    /**
     * A primitive boolean, so it reads false until setExternal is called, and isExternal then
     * reports false.
     */
    private boolean external;

    public String getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(final boolean external) {
        this.external = external;
    }

    public void setMode(final String mode) {
        this.mode = mode;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
