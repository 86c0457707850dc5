/*
 * Attaches ShieldFragment to a bare FragmentActivity with commitNow, so the fragment creates its
 * view synchronously and the view must already exist when checked.
 */
package com.quanerex.android.collaborators.fragments

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The shield barrier screen shows its layout, given by number in the code.
 */
@RunWith(RobolectricTestRunner::class)
class ShieldFragmentTest {

    @Test
    fun theShieldScreenShowsItsLayout() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ShieldFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        assertNotNull(fragment.view)
    }
}
