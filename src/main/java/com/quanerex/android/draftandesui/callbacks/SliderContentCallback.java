/*
 * Listener for a slider modal: the same button, link and dismiss events as the default modal, plus
 * the index of the newly selected page.
 */
package com.quanerex.android.draftandesui.callbacks;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * Slider callback for Modal.
 */
@Deprecated
@Model
public interface SliderContentCallback {

    void onPrimaryButtonClicked();

    void onSecondaryButtonClicked();

    void onLinkClicked(String url);

    void onDismissed();

    void onPageSelected(final int position);

}
