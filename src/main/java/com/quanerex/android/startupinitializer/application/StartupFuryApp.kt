package com.quanerex.android.startupinitializer.application

/**
 * Apps to which the tracked `startup` tasks are attributed.
 **/
public enum class StartupFuryApp(private val id: String) : Identifiable {

    NONE(id = "none"),

    /**
     * Used for the tasks run by [StartupApplication] itself
     **/
    STARTUP_INITIALIZER(id = "startup-initializer-android");

    /**
     * Returns the constructor id, for example "startup-initializer-android" for
     * STARTUP_INITIALIZER.
     */
    override fun getId(): String = id
}
