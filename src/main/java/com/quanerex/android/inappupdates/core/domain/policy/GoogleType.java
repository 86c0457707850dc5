package com.quanerex.android.inappupdates.core.domain.policy;

/**
 * Representa los tipos de updates admitidos por google
 */
public enum GoogleType {
    /**
     * Names match Google Play's in-app update modes of the same names.
     */
    FLEXIBLE, IMMEDIATE
}
