package com.quanerex.android.configuration.manager;

import android.content.Context;

/**
 * Any class intented to configure dependencies globaly should implement Configurable.
 * <p>
 * If a module needs some specific priority, it can be set by overriding {@link #getPriority()}.
 */
public interface Configurable {


    /**
     * This method is intended to implement on configurables classes and set the instances available globaly
     *
     * @param context Context that will be used for instantiate objects
     */
    void configure(Context context);

    /**
     * Default priority for configurables,  if any component has dependencies on another,
     * it should override the configurable priority.
     *
     * @return priority the default priority is 7.
     */
    default int getPriority() {
        return 7;
    }
}
