/*
 * Inflates the modal layout as a detached ViewGroup, then fills it by asking Flox to build a view
 * for each child brick and appending those views in list order.
 */
package com.quanerex.android.flox.engine.view_builders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxLayouts;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.ModalData;

public class ModalViewBuilder implements BrickViewBuilder<ViewGroup, ModalData> {

    @Override
    public ViewGroup createView(Flox flox) {
        // The null root leaves the inflated view without a parent until a caller attaches it.
        return (ViewGroup) LayoutInflater.from(flox.getContext())
            .inflate(FloxLayouts.MODAL, null);
    }

    @Override
    public void bindView(Flox flox, ViewGroup viewGroup, FloxBrick<ModalData> model) {
        // A modal with no child list stays empty instead of failing.
        if (model.getBricks() != null) {
            for (FloxBrick brick : model.getBricks()) {
                viewGroup.addView(flox.createView(brick));
            }
        }
    }

}
