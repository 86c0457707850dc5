/*
 * Contract for a parcelable dialog that reports whether it should show, and shows a title and
 * message.
 */
package com.quanerex.android.permission;

import android.app.Activity;
import android.os.Parcelable;

@Deprecated(since = "19", forRemoval = true)
public interface ExtendedDialogCreator extends Parcelable {
    boolean shouldShowDialog(Activity activity);
    void showDialog(Activity activity, String titleText, String messageText);
}
