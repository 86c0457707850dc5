package com.quanerex.android.collaborators

/**
 * The collaborator shield of a screen: whether the shield opens when the screen's view goes away.
 * Screens find it through getComponent.
 */
interface CollaboratorComponent {

    fun showShield(mustShowShield: Boolean)

    /**
     * A collaborator session hides the shield; any other session shows it.
     */
    fun supportOperators(isCollaboratorSession: Boolean)

    fun setShieldEnabled(enabled: Boolean) = showShield(enabled)

    fun setEnabled(enabled: Boolean) = setShieldEnabled(enabled)
}
