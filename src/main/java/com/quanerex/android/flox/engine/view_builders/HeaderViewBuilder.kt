/*
 * Handles header bricks without creating a view of their own. Binding loads the icon of each
 * header action and observes the brick's live data. Every finished icon load and every data change
 * invalidates the activity's options menu so that it is rebuilt. Data changes are also merged into
 * the brick that flox holds under the same id.
 */
package com.quanerex.android.flox.engine.view_builders

import android.view.View
import androidx.lifecycle.Observer
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.HeaderAction
import com.quanerex.android.flox.engine.flox_models.HeaderBrickData
import com.quanerex.android.flox.engine.performers.IconLoader
import com.quanerex.android.flox.engine.performers.IconResult

class HeaderViewBuilder : BrickViewBuilder<View, HeaderBrickData> {

    override fun createView(flox: Flox): View? = null

    override fun bindView(flox: Flox, view: View, brick: FloxBrick<HeaderBrickData>) {
        brick.data?.standardHeader?.actions?.let {
            performHeaderActions(it, flox)
        }

        // The activity is the lifecycle owner of this observer, so updates follow its lifecycle.
        brick.dataLiveData?.observe(flox.appCompatActivityDeprecated, createHeaderObserver(flox, brick))
    }

    fun performHeaderActions(actions: List<HeaderAction>, flox: Flox) {
        // Each action gets its own load call with a single-icon list. The callback ignores the
        // result and only requests a menu rebuild.
        actions.forEach { headerAction ->
            IconLoader.loadIcons(listOf(headerAction.icon), HeaderActionCallback(flox))
        }
    }

    private fun onHeaderDataChanged(flox: Flox, brick: FloxBrick<HeaderBrickData>, data: HeaderBrickData?) {
        performHeaderActions(data?.standardHeader?.actions ?: emptyList(), flox)

        // The merge goes into the brick stored in flox, not the passed brick. A missing brick or
        // data of another type skips the merge.
        val headerBrickData = (flox.getBrick(brick.id)?.data as? HeaderBrickData)
        headerBrickData?.merge(data)

        flox.appCompatActivityDeprecated?.invalidateOptionsMenu()
    }

    fun createHeaderObserver(flox: Flox, brick: FloxBrick<HeaderBrickData>): Observer<HeaderBrickData> {
        return Observer { onHeaderDataChanged(flox, brick, it) }
    }

    private class HeaderActionCallback(private val flox: Flox) : Function1<IconResult, Unit> {
        override fun invoke(iconResult: IconResult) {
            flox.appCompatActivityDeprecated?.invalidateOptionsMenu()
        }
    }
}
