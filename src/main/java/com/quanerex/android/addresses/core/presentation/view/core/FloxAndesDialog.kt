/*
 * Shows one brick of a cached flox inside a dialog whose title comes from the modal event data.
 * newInstance packs the flox id and the data into the fragment arguments. onCreate reads them back
 * and throws when they are missing. onViewCreated then builds the brick view into the layout's
 * container.
 */
package com.quanerex.android.addresses.core.presentation.view.core

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.quanerex.android.draftandesui.core.AndesDialog
import com.quanerex.android.flox.engine.FloxCache
import com.quanerex.android.flox.engine.event_data_models.ShowModalEventData
import res.RowLayouts
import res.RowResIds

class FloxAndesDialog : AndesDialog() {

    private lateinit var floxId: String

    private lateinit var data: ShowModalEventData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are kept when the fragment is recreated, so reading them here restores the id
        // and data after recreation as well.
        floxId = requireExtra(arguments?.getString("FLOX_ID_EXTRA"))

        data = requireExtra(arguments?.getSerializable("DATA_EXTRA") as? ShowModalEventData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val container = view.findViewById<ViewGroup>(RowResIds.container)

        // If the flox is no longer in the cache, the dialog shows its layout without any brick
        // view.
        val flox = FloxCache.getFlox(floxId) ?: return

        val brick = flox.getBrick(data.brickId)

        val brickView = flox.createView(brick)

        container?.removeAllViews()

        container?.addView(brickView)
    }

    private fun <T> requireExtra(value: T?): T = value ?: throw IllegalArgumentException("Use the new instance method")

    override fun isScrollWrapEnabled(): Boolean = false

    override fun getLayoutResId(): Int = RowLayouts.flox_dialog

    override fun getTitleText(): String = data.title ?: ""

    companion object {

        fun newInstance(floxId: String, data: ShowModalEventData) = FloxAndesDialog().apply {

            arguments = bundleOf(
                    "FLOX_ID_EXTRA" to floxId,
                    "DATA_EXTRA" to data
            )
        }
    }
}
