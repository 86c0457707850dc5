package com.quanerex.android.commons.core.model;

import androidx.annotation.Nullable;

/**
 * The sites (countries) the app serves, by their id.
 */
public enum SiteId {
    MLA, MBO, MLB, MLC, MCO, MCR, MRD, MEC, MGT, MHN, MLM, MNI, MPA, MPE, MPY, MSV, MLU, MLV;

    /**
     * The site with the given id, or null when the id is null or names no site.
     */
    @Nullable
    public static SiteId valueOfCheckingNullability(@Nullable final String siteId) {
        return isValidSite(siteId) ? valueOf(siteId) : null;
    }

    /**
     * The site with the given id; the id must name one.
     */
    public static SiteId fromString(final String siteId) {
        return valueOf(siteId);
    }

    public static boolean isValidSite(@Nullable final String siteId) {
        if (siteId != null) {
            for (final SiteId site : values()) {
                if (site.name().equals(siteId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
