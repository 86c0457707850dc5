/*
 * Builds the modal shown when Android asks for a location rationale. It fills the modal with the
 * rationale title, message and button labels from the activity's resources. The two callbacks are
 * passed on unchanged.
 */
package com.quanerex.android.permission.dataprivacy;

import androidx.fragment.app.FragmentActivity;

import com.quanerex.android.permission.PermissionCallback;
import com.quanerex.android.permission.PermissionStrings;

@Deprecated(since = "19", forRemoval = true)
public final class RationaleModalFactory {

    /**
     * Creates the dialog shown to the user when location was denied before
     */
    public static DataPrivacyModal createRationaleModal(FragmentActivity activity,
                                                        PermissionCallback onAllow,
                                                        PermissionCallback onChoose) {

        final String title = activity.getString(PermissionStrings.rationaleTitle);
        final String message = activity.getString(PermissionStrings.rationaleMessage);
        final String leftButtonLabel = activity.getString(PermissionStrings.rationaleLeftButton);
        final String rightButtonLabel = activity.getString(PermissionStrings.rationaleRightButton);

        // onAllow and onChoose take the same positions that DataPrivacyHelper gives its own accept
        // action and onChoose.
        return new DataPrivacyModal(activity, title, message, leftButtonLabel, rightButtonLabel,
                onAllow, onChoose);
    }
}
