/*
 * Screen shown when collaborator scopes are missing. It reads a serialized ShieldData from its
 * launch intent and records a tracking event. It then fills a title, a subtitle and an optional
 * bullet list, chosen by the data's mode and by how many scopes are missing. Scope ids are turned
 * into display names through dynamic string resources, falling back to the raw id. The
 * call-to-action button closes the screen, and callers build the launching intent with
 * createIntent.
 */
package com.quanerex.android.collaborators.activities

import actionbar.ActionItem
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import behaviours.BehaviourRegistry
import com.quanerex.android.action.bar.normal.ActionBarBehaviour
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.collaborators.R
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import com.quanerex.android.collaborators.behaviours.models.ConfigurationMode
import com.quanerex.android.collaborators.behaviours.models.ShieldData
import com.quanerex.android.collaborators.tracking.ShieldTracker
import com.quanerex.android.collaborators.tracking.TrackerManager
import com.quanerex.android.collaborators.tracking.TrackerManagerImpl
import com.quanerex.android.commons.core.AbstractActivity

class ShieldV2Activity : AbstractActivity() {

    private lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView
    private lateinit var bulletsTextView: TextView
    private lateinit var trackerManager: TrackerManager
    private lateinit var shieldData: ShieldData
    private lateinit var callToActionButton: AndesButton

    /**
     * Adds a back action-bar item and, if a CollaboratorsShieldBehaviour is registered, marks the
     * shield as showing; when that behaviour is absent the call is skipped.
     */
    @SuppressLint("CheckResult")
    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)

        val backBehaviour = ActionBarBehaviour.Builder()
            .withActionItem(ActionItem.of("BACK"))
            .build()
        behaviourCollection.add(backBehaviour)

        val shieldBehaviour = behaviourCollection.getBehaviour(CollaboratorsShieldBehaviour::class.java)
        shieldBehaviour?.setShowingShield(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.collaborators_activity_shield_v2)

        // Throws if the extra is absent or is not a ShieldData, so the activity has to be started
        // with an intent shaped like the one createIntent builds.
        shieldData = intent.getSerializableExtra(EXTRA_DATA) as ShieldData

        trackerManager = TrackerManagerImpl(ShieldTracker())
        // Runs on every onCreate, so a recreated activity records the event again.
        trackerManager.track(applicationContext, shieldData)

        supportActionBar?.title = shieldData.actionBarTitle

        // The views have to be bound before setupActions runs, because it writes to them.
        titleTextView = requireViewById(R.id.collaborators_shield_title)
        subtitleTextView = requireViewById(R.id.collaborators_shield_subtitle)
        bulletsTextView = requireViewById(R.id.collaborators_shield_bullets)
        callToActionButton = requireViewById(R.id.collaborators_shield_call_to_action)

        setupActions()
    }

    private fun setupActions() {
        callToActionButton.setOnClickListener { finish() }

        // NONE finishes at once without setting any text; SET_SHOW_SHIELD shares the generic
        // operator message with SUPPORT_OPERATORS.
        when (shieldData.mode) {
            ConfigurationMode.REQUIRED_SCOPES, ConfigurationMode.SHOW_SHIELD -> executeActionsForRequiredScopes()
            ConfigurationMode.SUPPORTED_SCOPES -> executeActionsForSupportedScopes()
            ConfigurationMode.SUPPORT_OPERATORS, ConfigurationMode.SET_SHOW_SHIELD -> showDefaultMessage()
            ConfigurationMode.NONE -> finish()
        }
    }

    private fun updateTexts(title: String, subtitle: String, bullets: String?) {
        titleTextView.text = title
        subtitleTextView.text = subtitle
        // The bullets view is only ever made visible here and never hidden, so a null list leaves
        // it in its layout state.
        bullets?.let {
            bulletsTextView.isVisible = true
            bulletsTextView.text = it
        }
    }

    private fun showDefaultMessage() {
        val title = getString(R.string.collaborators_shield_title_support_operators_collaborator)
        val subtitle = getString(R.string.collaborators_shield_subtitle_support_operators_collaborator)

        updateTexts(title, subtitle, null)
    }

    private fun executeByScopeCount(
        executeForSingle: () -> Unit,
        executeForMultiple: () -> Unit
    ) {
        // Exactly one missing scope takes the single path; zero scopes or two and more take the
        // multiple path, so an empty set still shows the "many" texts.
        when (shieldData.missingScopes.count()) {
            1 -> executeForSingle()
            else -> executeForMultiple()
        }
    }

    private fun executeActionsForRequiredScopes() = executeByScopeCount({
        // Index 0 exists because this lambda runs only when exactly one scope is missing.
        val title = "${getString(R.string.collaborators_shield_title_required_scopes_one)} ${
            translateScopes(shieldData.missingScopes)[0]
        }"
        val subtitle = getString(R.string.collaborators_shield_subtitle_required_scopes_one)
        updateTexts(title, subtitle, null)
    }, {
        val title = getString(R.string.collaborators_shield_title_required_scopes_many)
        val subtitle = getString(R.string.collaborators_shield_subtitle_required_scopes_many)
        // For example, names A and B become "• A", a line break, then "• B"; an empty list still
        // yields the bare prefix "• ".
        val bullets = translateScopes(shieldData.missingScopes)
            .joinToString(separator = "\n• ", prefix = "• ")
        updateTexts(title, subtitle, bullets)
    })

    /**
     * Uses the same one-or-many split as the required-scope case, but with the supported-scope
     * strings.
     */
    private fun executeActionsForSupportedScopes() = executeByScopeCount({
        val title = "${getString(R.string.collaborators_shield_title_supported_scopes_one)} ${
            translateScopes(shieldData.missingScopes)[0]
        }"
        val subtitle = getString(R.string.collaborators_shield_subtitle_supported_scopes_one)
        updateTexts(title, subtitle, null)
    }, {
        val title = getString(R.string.collaborators_shield_title_supported_scopes_many)
        val subtitle = getString(R.string.collaborators_shield_subtitle_supported_scopes_many)
        val bullets = translateScopes(shieldData.missingScopes)
            .joinToString(separator = "\n• ", prefix = "• ")
        updateTexts(title, subtitle, bullets)
    })

    // Falls back to the babel-context resource name when the plain one does not exist.
    private fun getIdentifierByScopeId(scopeId: String): Int {
        val identifierId = "collaborators_${scopeId}_dynamic"
        var id = resources.getIdentifier(identifierId, "string", packageName)

        // getIdentifier returns 0 when no resource with that name exists.
        if (id == 0) {
            id = resources.getIdentifier(
                "collaborators_${scopeId}_babelctx_collaborators_scopes_dynamic",
                "string",
                packageName
            )
        }
        // The id may still be 0 when neither name exists; getScopeName deals with that case.
        return id
    }

    private fun getScopeName(scope: String): String {
        return try {
            val id = getIdentifierByScopeId(scope)
            // A zero or unknown id makes getString throw Resources.NotFoundException, which is
            // caught below; for example, a scope "x" with no matching string is shown as "x".
            resources.getString(id)
        } catch (e: Resources.NotFoundException) {
            scope
        }
    }

    /**
     * Keeps the set's iteration order, and that order decides the order of the bullets.
     */
    private fun translateScopes(scopeIds: Set<String>): List<String> {
        val resources = ArrayList<String>(scopeIds.size)
        for (scopeId in scopeIds) {
            resources.add(getScopeName(scopeId))
        }
        return resources
    }

    companion object {
        private const val EXTRA_DATA = "shield_data"

        /**
         * Stores the data in a bundle under EXTRA_DATA, the same key onCreate reads back with
         * getSerializableExtra.
         */
        fun createIntent(context: Context?, shieldData: ShieldData): Intent {
            val intent = Intent(context, ShieldV2Activity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_DATA, shieldData)
            intent.putExtras(bundle)
            return intent
        }
    }
}
