/*
 * Serializable contract for a dialog that first checks whether it can show in an activity, then
 * shows a title and message.
 */
package com.quanerex.android.permission;

import android.app.Activity;

import java.io.Serializable;

public interface CustomExtendedDialog extends Serializable
{
    boolean canShow(Activity activity);

    void showDialog(Activity activity, String title, String message);
}
