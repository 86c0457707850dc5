package com.quanerex.android.startupinitializer.application

/**
 * StartupFuryApp implements this, each constant returning the id string it was built with.
 */
public interface Identifiable {

    /**
     * A string to identify the extended instance.
     **/
    public fun getId(): String
}
