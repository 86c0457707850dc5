/*
 * Holds whether the shield must show and which ConfigurationMode produced that answer. Each of the
 * three setters stores a flag and a mode, and the last one called wins. shouldShowShield
 * recomputes the flag from scopes only in SHOW_SHIELD mode, and it returns true only when a valid
 * session also exists.
 */
package com.quanerex.android.collaborators.behaviours.component

import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.collaborators.CollaboratorComponent
import com.quanerex.android.collaborators.behaviours.models.ConfigurationMode
import com.quanerex.android.collaborators.behaviours.models.ShieldData
import app.scopes.ScopeChecker

class CollaboratorShieldComponent : CollaboratorComponent {

    /**
     * Before any setter runs, the defaults are a shown shield in SUPPORT_OPERATORS mode.
     */
    private var mustShowShield = true
    private var currentMode = ConfigurationMode.SUPPORT_OPERATORS

    private var requestedScopes = setOf<String>()

    private fun refreshShieldState() {
        // In SET_SHOW_SHIELD and SUPPORT_OPERATORS modes the stored flag is kept exactly as its
        // setter left it.
        if (currentMode == ConfigurationMode.SHOW_SHIELD) {
            mustShowShield = ScopeChecker.hasMissingScope(*requestedScopes.toTypedArray())
        }
    }

    override fun showShield(mustShowShield: Boolean) {
        this.mustShowShield = mustShowShield
        this.currentMode = ConfigurationMode.SET_SHOW_SHIELD
    }

    override fun supportOperators(isCollaboratorSession: Boolean) {
        // For example, supportOperators(true) stores false, so collaborator sessions get no
        // shield.
        this.mustShowShield = !isCollaboratorSession
        this.currentMode = ConfigurationMode.SUPPORT_OPERATORS
    }

    fun shouldShowShield(): Boolean {
        refreshShieldState()
        // The refresh runs first, so SHOW_SHIELD mode reflects the session scopes at every call.
        // Without a valid session the result is false whatever the flag holds.
        return AuthenticationFacade.hasValidSession() && mustShowShield
    }

    /**
     * What the shield screen shows: the requested scopes the session lacks, under the current mode.
     */
    fun getShieldData(actionBarTitle: String?, callerScreenName: String) = ShieldData(
        actionBarTitle,
        callerScreenName,
        requestedScopes,
        requestedScopes - ScopeChecker.getSessionScopes().orEmpty(),
        currentMode
    )

    fun requestScopes(vararg scopes: String) {
        // Duplicate scopes collapse into one set, and each call replaces the previous set rather
        // than adding to it.
        this.requestedScopes = scopes.asList().toSet()
        this.currentMode = ConfigurationMode.SHOW_SHIELD
    }
}
