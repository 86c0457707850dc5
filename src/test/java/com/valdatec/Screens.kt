@file:JvmName("Screens")

package com.valdatec

import android.app.Activity
import org.robolectric.android.controller.ActivityController

/**
 * Creates the screen, then starts and resumes it, as a device does: a screen that is finishing once
 * created is never started.
 */
fun <T : Activity> ActivityController<T>.open(): T {
    val screen = create().get()
    return if (screen.isFinishing) screen else start().postCreate(null).resume().visible().get()
}
