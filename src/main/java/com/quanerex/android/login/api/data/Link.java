package com.quanerex.android.login.api.data;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

/**
 * A link of a resource's "_links": the address a client follows for that relation.
 */
@Model
public class Link implements Serializable {

    public String href;

    public Link(final String href) {
        this.href = href;
    }
}
