/*
 * Base activity for the user blocker screens. It sets one shared layout with a loading spinner, a
 * content container and an error view, and it inflates the subclass layout into that container.
 * Subclasses then switch between the three views with showLoading, showContent and showError.
 * Behaviours are configured through the registry, and the options menu is rebuilt to hold a single
 * logout entry.
 */
package com.quanerex.android.user_blocker.activities

import app.fenrerio.tracking.NoOpAnalyticsBehaviour
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import actionbar.ActionItem
import behaviours.BehaviourRegistry
import com.quanerex.android.action.bar.normal.ActionBarBehaviour
import com.quanerex.android.analytics.AnalyticsBehaviour
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.navigation.NavigationBehaviour
import com.quanerex.android.errorhandler.UIErrorHandler
import com.quanerex.android.drasavel.TrackMode
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour
import com.quanerex.android.ui.widgets.MeliSpinner
import com.quanerex.android.user_blocker.behaviours.ZalroLioBehaviour
import com.quanerex.android.user_blocker.configurations.DrasavelBehaviourConfiguration
import com.quanerex.android.user_blocker.dtos.responses.ErrorResponse
import com.quanerex.android.user_blocker.utils.LinkNavigator
import com.quanerex.android.user_blocker.utils.ToolbarStyler
import app.navigation3.NavigationRequest
import tracking.AnalyticsTracker
import zalrolio.R

abstract class BaseMvvmActivity : AbstractActivity(), UIErrorHandler.RetryListener {

    /**
     * Layout that onCreate inflates into the content container; a value of 0 skips inflation and
     * leaves the container empty.
     */
    protected abstract val contentLayoutId: Int

    /**
     * Given to the Drasavel configuration as the screen name, and it may be null.
     */
    protected abstract val screenName: String?

    @SuppressLint("CheckResult")
    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        // The parent configures its behaviours first, and each getBehaviour lookup below is
        // null-safe, so a missing behaviour is skipped without error.
        super.configureBehaviours(behaviourCollection)
        behaviourCollection.getBehaviour(DrasavelBehaviour::class.java)
            ?.setConfiguration(DrasavelBehaviourConfiguration(screenName, hashMapOf<String, Any>(), TrackMode.NORMAL))
        behaviourCollection.getBehaviour(CollaboratorsShieldBehaviour::class.java)?.setShieldEnabled(false)
        behaviourCollection.getBehaviour(AnalyticsBehaviour::class.java)?.setTrackingInfo(NoOpAnalyticsBehaviour.NO_OP)
        behaviourCollection.getBehaviour(ZalroLioBehaviour::class.java)?.requestSkipRedirect()
        // These two behaviours are added rather than looked up, and the action bar gets a single
        // item tagged NONE.
        behaviourCollection.add(NavigationBehaviour.createDefault())
        behaviourCollection.add(
            ActionBarBehaviour.Builder().withActionItem(ActionItem.of("NONE")).build()
        )
    }

    /**
     * Hides the spinner and the content, shows the error view and lets UIErrorHandler fill it from
     * the response status, with this activity as the retry listener.
     */
    fun showError(response: ErrorResponse) {
        ToolbarStyler.applyNavigationStyle(this, "NONE")
        // The !! assertions depend on user_blocker_activity_base, which onCreate sets, containing
        // all three views, so calling these helpers before onCreate throws.
        findViewById<MeliSpinner>(R.id.loading_spinner)!!.visibility = View.GONE
        findViewById<FrameLayout>(R.id.content_view)!!.visibility = View.GONE
        findViewById<FrameLayout>(R.id.error_view)!!.visibility = View.VISIBLE
        UIErrorHandler.showDefaultErrorView(response.status, findViewById<FrameLayout>(R.id.error_view), this)
    }

    /**
     * After each of the three show helpers runs, exactly one of spinner, content and error view is
     * visible.
     */
    fun showLoading() {
        findViewById<MeliSpinner>(R.id.loading_spinner)!!.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.content_view)!!.visibility = View.GONE
        findViewById<FrameLayout>(R.id.error_view)!!.visibility = View.GONE
    }

    fun showContent() {
        findViewById<MeliSpinner>(R.id.loading_spinner)!!.visibility = View.GONE
        findViewById<FrameLayout>(R.id.content_view)!!.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.error_view)!!.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base layout must be set before any findViewById, both here and in the show helpers.
        setContentView(R.layout.user_blocker_activity_base)
        title = ""
        supportActionBar?.hide()
        // Every screen that builds on this base tags analytics with the USER_BLOCKER flow name.
        AnalyticsTracker.getInstance().setFlowName("USER_BLOCKER")
        if (contentLayoutId != 0) {
            val container = findViewById<FrameLayout>(R.id.content_view)!!
            // Layout params come from the content root, the view itself goes into the content container
            val view = layoutInflater.inflate(contentLayoutId, findViewById<FrameLayout>(R.id.content_root), false)
            container.addView(view)
        }
    }

    override fun onOptionsItemSelected(menu: MenuItem): Boolean {
        // The item is matched by its title text because onPrepareOptionsMenu adds it without an
        // id, and any other item only reaches the parent.
        if (getString(R.string.user_blocker_logout_title) == menu.title) {
            LinkNavigator.open(
                NavigationRequest.Builder("deeplink", getString(R.string.user_blocker_logout_deeplink))
                    .finish(true)
                    .removeTransition(true)
                    .build(),
                this
            )
        }
        // The parent's result is returned even after logout is handled, so the parent still sees
        // every selection.
        return super.onOptionsItemSelected(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu.apply {
            // Clearing the menu first means that repeated prepares never add duplicate logout
            // entries.
            clear()
            add(getString(R.string.user_blocker_logout_title))
        })
    }
}
