/*
 * Adds a test fragment to a test activity, removes it again, and checks whether
 * CollaboratorsShieldBehaviour then starts ShieldV2Activity. The fragment registers the behaviour
 * through ShieldParamApplier with an optional deep link, then requests its scopes from it. The
 * session set before each test holds only the balance scope. The tests read the shield's title,
 * bullet list and button to see which requested scopes were reported missing.
 */
package com.quanerex.android.collaborators.behaviours

import android.net.Uri
import android.view.View
import android.widget.TextView
import behaviours.BehaviourRegistry
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.AuthenticationManager
import com.quanerex.android.authentication.Session
import com.quanerex.android.collaborators.R
import com.quanerex.android.collaborators.activities.ShieldV2Activity
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.core.AbstractFragment
import deeplinks.ShieldParamApplier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A collaborator who leaves a screen that needs scopes they lack is sent to the shield screen,
 * which names what is missing.
 */
@RunWith(RobolectricTestRunner::class)
class CollaboratorsShieldBehaviourTest {

    class Host : AbstractActivity()

    class Screen : AbstractFragment() {
        var shieldLink: Uri? = null
        /**
         * Defaults to withdraw, which the collaborator session lacks, so it counts as missing.
         */
        var scopes = arrayOf("withdraw")

        override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
            ShieldParamApplier().applyShield(behaviourCollection, shieldLink)
            // The safe call leaves the scopes unrequested when applyShield registered no shield
            // behaviour.
            behaviourCollection.getBehaviour(CollaboratorsShieldBehaviour::class.java)?.requestScopes(*scopes)
        }
    }

    @Before
    fun signInAsCollaborator() {
        // A collaborator session: the scopes hold only balance, and the last two fields, 9 and 3,
        // are both set; the third test's session, with both null, counts as no collaborator.
        AuthenticationFacade.updateSession(Session("7", "buyer", "MLA", null, "token", null, null, null,
            setOf("balance"), emptyList(), "9", "3"))
    }

    @After
    fun signOut() {
        AuthenticationManager.getInstance().onSingleLogout()
    }

    private fun leave(screen: Screen): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        shadowOf(host).setIsTaskRoot(false)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // Committing the removal is the leave that the behaviour reacts to by deciding on the
        // shield.
        host.supportFragmentManager.beginTransaction().remove(screen).commitNow()
        return host
    }

    @Test
    fun leavingAScreenWithAMissingScopeOpensTheShieldInItsPlace() {
        val host = leave(Screen())

        assertTrue(host.isFinishing)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ShieldV2Activity::class.java.name, intent.component?.className)
        val shield = Robolectric.buildActivity(ShieldV2Activity::class.java, intent).setup().get()
        // With a single missing scope the title names it and the bullet list stays hidden.
        assertEquals("You need permission for withdraw",
            shield.requireViewById<TextView>(R.id.collaborators_shield_title).text.toString())
        assertEquals(View.GONE, shield.requireViewById<View>(R.id.collaborators_shield_bullets).visibility)

        // The call to action only closes the shield.
        shield.requireViewById<View>(R.id.collaborators_shield_call_to_action).performClick()
        assertTrue(shield.isFinishing)
    }

    @Test
    fun severalMissingScopesAreListed() {
        val screen = Screen().apply { scopes = arrayOf("withdraw", "fund", "balance") }
        val shield = Robolectric.buildActivity(ShieldV2Activity::class.java,
            shadowOf(leave(screen)).nextStartedActivity).setup().get()

        // balance is held, so only withdraw and fund are listed, one per line behind a bullet, in
        // the order requested.
        assertEquals("• withdraw\n• fund", shield.requireViewById<TextView>(R.id.collaborators_shield_bullets).text.toString())
    }

    @Test
    fun noShieldWhenThePageValidatesItselfTheSessionHoldsTheScopeOrTheUserIsNoCollaborator() {
        // The OPV=FEND parameter marks the page as validating itself, so no shield starts even
        // though withdraw is missing.
        val frontEndValidated = Screen().apply { shieldLink = Uri.parse("shopapp://webview/?OPV=FEND") }
        assertNull(shadowOf(leave(frontEndValidated)).nextStartedActivity)

        // Requesting only balance, which the session holds, leaves nothing missing.
        assertNull(shadowOf(leave(Screen().apply { scopes = arrayOf("balance") })).nextStartedActivity)

        // Same user, but both trailing fields are null, so the user is no collaborator and the
        // host stays open although withdraw is missing.
        AuthenticationFacade.updateSession(Session("7", "buyer", "MLA", null, "token", null, null, null,
            setOf("read", "write", "offline_access"), emptyList(), null, null))
        val host = leave(Screen())
        assertNull(shadowOf(host).nextStartedActivity)
        assertFalse(host.isFinishing)
    }
}
