/*
 * Drives an activity's header from a flox header brick. It sends options-menu callbacks to the
 * flox's action bar delegate, styles the status bar and passes header data updates to a
 * FloxHeaderDelegate. Each call looks the flox and bricks up again by floxId and brickId instead
 * of caching them. onCreate observes the header brick's data. onCreateOptionsMenu then replaces
 * the delegate with an ActionBarFloxHeaderDelegate, so later header updates rebuild the menu.
 * onStart asks the activity to rebuild its options menu.
 */
package com.quanerex.android.flox.engine.behaviours

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import com.quanerex.android.flox.engine.ActionBarFloxHeaderDelegate
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.FloxBrickFinder
import com.quanerex.android.flox.engine.FloxHeaderDelegate
import com.quanerex.android.flox.engine.StandardFloxHeaderDelegate
import com.quanerex.android.flox.engine.StatusBarStyler
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.HeaderBrickData
import com.quanerex.android.flox.engine.flox_models.StandardHeader
import com.quanerex.android.flox.engine.flox_models.StatusBarBrickData
import com.quanerex.android.flox.engine.performers.ActionBarDelegate
import com.quanerex.android.flox.engine.view_builders.ActivityBrickDisplayer

import behaviours.ActivityBehaviour
import flox.support.DefaultFloxProvider
import flox.support.FloxProvider
import flox.support.getFlox

class FloxHeaderBehaviour(
    val floxRenderizable: BrickSource,
    private val containerService: FloxBrickFinder = FloxBrickFinder(),
    private var standardFloxHeaderDelegate: FloxHeaderDelegate = StandardFloxHeaderDelegate(),
    private val tempFloxInstanceProvider: FloxProvider
) : ActivityBehaviour() {

    /**
     * Same as the primary constructor, with a DefaultFloxProvider.
     */
    constructor(
        floxRenderizable: BrickSource,
        containerService: FloxBrickFinder = FloxBrickFinder(),
        standardFloxHeaderDelegate: FloxHeaderDelegate = StandardFloxHeaderDelegate()
    ) : this(floxRenderizable, containerService, standardFloxHeaderDelegate, DefaultFloxProvider())

    // Runs onFlox when a flox instance exists; returns getResult for the header, or false when there is none.
    private fun validateAndGetResult(
        onFlox: (flox: Flox, header: StandardHeader?) -> Unit = { _, _ -> },
        getResult: (flox: Flox, header: StandardHeader, actionBarDelegate: ActionBarDelegate) -> Boolean
    ): Boolean {
        return activity?.let { act ->
            getFlox(floxRenderizable.floxId.orEmpty(), act)?.let { flox ->
                val header = containerService.getStandardHeader(getHeaderBrick())
                // Runs even when the header is null, so status bar styling can still come from a
                // StatusBarBrickData.
                onFlox(flox, header)
                // A null header makes this null, and the elvis below turns that into false.
                header?.run { flox.actionBarDelegate.run { getResult(flox, header, this) } }
            }
        } ?: false
    }

    /**
     * Styling from StatusBarBrickData wins. Without it, the header's statusBarColor is applied
     * with no text style. With neither, nothing changes, and nothing happens at all without an
     * AppCompat activity.
     */
    private fun applyStatusBarStyle(flox: Flox, header: StandardHeader?) {
        flox.appCompatActivityDeprecated?.let { appCompatActivityDeprecated ->
            val statusBarStyler = StatusBarStyler(appCompatActivityDeprecated)
            val applied = getStatusBarBrickData()?.run {
                statusBarStyler.apply(color, textStyle)
                true
            } ?: false

            if (!applied) {
                header?.let { statusBarStyler.apply(it.statusBarColor, null) }
            }
        }
    }

    private fun renderHeader() {
        val flox = tempFloxInstanceProvider.getFlox(floxRenderizable.floxId.orEmpty(), activity!!)
            ?: return
        // When getHeaderBrick returns null, this block is skipped and the support action bar is
        // hidden instead.
        getHeaderBrick()?.run {
            ActivityBrickDisplayer.showBrick(
                flox,
                data?.customHeaderBrickId
            )
        } ?: flox.appCompatActivityDeprecated?.run {
            supportActionBar?.hide()
        }
    }

    /**
     * Resolves the container brick under brickId in a freshly fetched flox; null when nothing
     * resolves.
     */
    private fun getContainerBrick(): FloxBrick<*>? {
        val flox = tempFloxInstanceProvider.getFlox(floxRenderizable.floxId.orEmpty(), activity!!)
        return containerService.getResolvedBrick(flox, floxRenderizable.brickId)
    }

    /**
     * Finds the status bar brick sharing brickId and returns its data, or null when there is no
     * such brick.
     */
    private fun getStatusBarBrickData(): StatusBarBrickData? {
        val flox = tempFloxInstanceProvider.getFlox(floxRenderizable.floxId.orEmpty(), activity!!)
        return containerService.getStatusBarBrickById(flox!!, floxRenderizable.brickId)?.data
    }

    /**
     * Observes with the activity as lifecycle owner. The delegate property is read at each update,
     * so updates go to whichever delegate is current: the default at first, then the
     * ActionBarFloxHeaderDelegate stored by onCreateOptionsMenu.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let { activity ->
            floxRenderizable.getFlox(activity)?.let {
                getHeaderBrick()
                    ?.dataLiveData
                    ?.observe(activity) { it?.run { standardFloxHeaderDelegate.handleHeader(standardHeader) } }
            }
        }
    }

    /**
     * The header is re-rendered only when the container brick resolves.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        if (getContainerBrick() != null) {
            renderHeader()
        }
    }

    /**
     * Fetches the flox for floxId and asks the finder for the header brick stored under brickId.
     */
    fun getHeaderBrick(): FloxBrick<HeaderBrickData>? {
        val flox = tempFloxInstanceProvider.getFlox(floxRenderizable.floxId.orEmpty(), activity!!)
        return containerService.getHeaderBrickById(flox!!, floxRenderizable.brickId)
    }

    /**
     * Styles the status bar first, then stores an action-bar delegate so that later header data
     * rebuilds this same menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?, menuInflater: MenuInflater?): Boolean =
        validateAndGetResult(
            { flox, standardHeader ->
                applyStatusBarStyle(flox, standardHeader)
            },
            { flox, standardHeader, actionBarDelegate ->
                ActionBarFloxHeaderDelegate(
                    actionBarDelegate,
                    menuInflater,
                    menu,
                    flox
                ).let { standardFloxHeaderDelegate = it }
                // The action bar delegate's result becomes the return value; it is false when
                // there is no activity, flox or header.
                actionBarDelegate.onCreateOptionsMenu(menuInflater, menu, flox, standardHeader)
            }
        )

    /**
     * Returns false without a flox or header; otherwise the action bar delegate decides whether
     * the item was handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        validateAndGetResult(getResult = { floxInstanceDeprecated, header, actionBarDelegate ->
            actionBarDelegate.onOptionsItemSelected(item, floxInstanceDeprecated, header)
        })

    /**
     * The inflater comes from the flox's AppCompat activity and is null when the flox has none.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean =
        validateAndGetResult(getResult = { floxInstanceDeprecated, header, actionBarDelegate ->
            actionBarDelegate.onPrepareOptionsMenu(
                floxInstanceDeprecated.appCompatActivityDeprecated?.menuInflater, menu,
                floxInstanceDeprecated, header
            )
        })

    /**
     * Makes the activity rebuild its options menu each time it starts.
     */
    override fun onStart() {
        activity?.invalidateOptionsMenu()
    }

    companion object
}
