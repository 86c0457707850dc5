/*
 * Decides, when the screen's view is destroyed, whether to send the user to a collaborator shield
 * screen. It holds the scope and mode state in a CollaboratorShieldComponent and forwards the
 * CollaboratorComponent calls to it. The shield opens only if the screen is not the permissions
 * screen, fend validation mode is off, and the component reports that a shield is needed. Lookups
 * for CollaboratorComponent return this behaviour, which lets a hosted fragment such as
 * ShieldFragment reach showShield.
 */
package com.quanerex.android.collaborators.behaviours

import android.app.Activity
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.view.WindowManager
import behaviours.ActivityBehaviour
import com.quanerex.android.collaborators.CollaboratorComponent
import com.quanerex.android.collaborators.activities.ShieldV2Activity
import com.quanerex.android.collaborators.behaviours.component.CollaboratorShieldComponent
import deeplink.DeepLinkIntent

class CollaboratorsShieldBehaviour : ActivityBehaviour, CollaboratorComponent {

    companion object {
        /**
         * The static CREATOR rebuilds the behaviour through the Parcel constructor. Only super
         * reads the parcel, so a restored instance starts with a fresh component and with fend
         * mode off.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollaboratorsShieldBehaviour> {
            override fun createFromParcel(source: Parcel): CollaboratorsShieldBehaviour =
                CollaboratorsShieldBehaviour(source)

            override fun newArray(size: Int): Array<CollaboratorsShieldBehaviour?> =
                arrayOfNulls(size)
        }
    }

    private val component = CollaboratorShieldComponent()

    /**
     * In fend mode the page's front end validates the collaborator, so the native shield stays closed.
     */
    private var fendValidationMode = false

    constructor() : super()
    constructor(source: Parcel) : super(source)

    /**
     * The shield data takes the activity's title as the action bar title and its local class name
     * as the caller screen name.
     */
    private fun createShieldIntent(activity: Activity) =
        ShieldV2Activity.createIntent(activity, component.getShieldData(activity.title.toString(), activity.localClassName))

    private fun openShieldScreen() {
        // Without an attached activity, nothing opens.
        val activity = activity ?: return

        // Task root inside a fragment: open the shield through its deep link, replacing the screen
        if (fragment != null && activity.isTaskRoot) {
            val shieldUri = Uri.parse("appscheme://collaborators-shield.example")
                .buildUpon()
                .appendQueryParameter("replace_screen", "true")
                .build()
            activity.startActivity(DeepLinkIntent(activity, shieldUri))
        } else if (!activity.isTaskRoot) {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            activity.startActivity(createShieldIntent(activity))
            activity.finish()
        }
    }

    override fun onDestroyView() {
        // The checks run from cheapest to most involved. shouldShowShield is reached last, and
        // only then is the component's state refreshed against the session scopes.
        if (isPermissionsScreen()) return
        if (!fendValidationMode && component.shouldShowShield()) {
            openShieldScreen()
        }
    }

    override fun <Component : Any?> getComponent(componentClass: Class<Component>): Component? {
        // This is true when the requested class is CollaboratorComponent or one of its supertypes,
        // and then this behaviour itself is returned. Any other class falls back to super.
        if (componentClass.isAssignableFrom(CollaboratorComponent::class.java)) {
            return this as Component
        }
        return super.getComponent(componentClass)
    }

    private fun isPermissionsScreen(): Boolean {
        // The test is a substring match on the activity's class name. A missing activity or
        // component name gives false.
        return activity?.componentName?.className?.contains("mobile_permissions") == true
    }

    override fun showShield(mustShowShield: Boolean) {
        component.showShield(mustShowShield)
    }

    override fun supportOperators(isCollaboratorSession: Boolean) {
        component.supportOperators(isCollaboratorSession)
    }

    /**
     * The shield screen itself: leaving it opens no other shield.
     */
    fun setShowingShield(showingShield: Boolean) = showShield(!showingShield)

    fun setFendValidationMode(fendValidationMode: Boolean) {
        this.fendValidationMode = fendValidationMode
    }

    /**
     * This has the same effect as setFendValidationMode.
     */
    fun setFendEnabled(enabled: Boolean) = setFendValidationMode(enabled)

    /**
     * Out of strict mode the page's front end validates the collaborator (fend mode).
     */
    fun setStrictMode(strictMode: Boolean) = setFendValidationMode(!strictMode)

    /**
     * This also switches the component into SHOW_SHIELD mode, which replaces any mode set earlier
     * by showShield or supportOperators.
     */
    fun requestScopes(vararg scopes: String) {
        component.requestScopes(*scopes)
    }
}
