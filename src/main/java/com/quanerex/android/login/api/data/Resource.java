/*
 * Base for the login API models, keeping the "_links" map from relation name to Link.
 */
package com.quanerex.android.login.api.data;

import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Model
public class Resource implements Serializable {

    @SerializedName("_links")
    public Map<String, Link> links = new HashMap<>();

    /**
     * Replaces any link already stored under rel and returns this so calls can be chained.
     */
    public Resource addLink(final String rel, final String url) {
        links.put(rel, new Link(url));
        return this;
    }

}
