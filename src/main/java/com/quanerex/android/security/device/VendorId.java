/*
 * Serializable name and value pair for one device identifier, such as android_id or fsuuid, in a
 * device profile.
 */
package com.quanerex.android.security.device;

import com.quanerex.android.commons.serialization.annotations.Model;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

@Model
@SuppressFBWarnings
class VendorId implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = -286903146512717252L;

    private final String name;
    private final String value;

    VendorId(final String name, final String value)
    {
        this.name = name;
        this.value = value;
    }
}
