/*
 * Register-and-show payload for a bottom sheet: the brick plus a title, peek height, state and
 * content margin. It carries the same display fields as ShowBottomSheetEventData, but holds the
 * brick itself rather than its id, and has no setters.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

@Model
public class RegisterAndShowBottomSheetEventData implements RegisterAndShowData {

    private static final long serialVersionUID = 9143099407523821995L;

    private FloxBrick brick;

    private BottomSheetTitle title;

    /**
     * Defaults to 0 when it is not set.
     */
    private int peekHeight;

    private String state;

    private String contentMargin;

    @Override
    public FloxBrick getBrick() {
        return brick;
    }

    public String getContentMargin() {
        return contentMargin;
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public String getState() {
        return state;
    }

    public BottomSheetTitle getTitle() {
        return title;
    }
}
