/*
 * Listener for a default modal's primary and secondary buttons, for a link tap (given its URL) and
 * for dismissal.
 */
package com.quanerex.android.draftandesui.callbacks;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * Callback from Default Modal.
 */
@Deprecated
@Model
public interface DefaultContentCallback {

    void onPrimaryButtonClicked();

    void onSecondaryButtonClicked();

    void onLinkClicked(String url);

    void onDismissed();

}
