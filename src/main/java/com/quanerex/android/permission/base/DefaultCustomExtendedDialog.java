/*
 * Shows a dialog whose button opens the app's system settings page, and records its title, message
 * and whether it is showing. saveState and restoreState move that record through a Bundle, while
 * writeToParcel and the Parcel constructor move it through a Parcel. shouldShowDialog reports the
 * showing flag, so the owner can call showDialog with null text to re-show the saved dialog.
 */
package com.quanerex.android.permission.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.permission.ExtendedDialogCreator;
import com.quanerex.android.permission.PermissionLayouts;
import com.quanerex.android.permission.PermissionStrings;
import com.quanerex.android.permission.PermissionStyles;
import com.quanerex.android.permission.PermissionViewIds;

@Model
@Deprecated(since = "19", forRemoval = true)
public final class DefaultCustomExtendedDialog implements ExtendedDialogCreator {

    /**
     * Bundle keys shared by saveState and restoreState.
     */
    private static final String PERMISSIONS_EXTENDED_DIALOG_SHOWING = "PERMISSIONS_EXTENDED_DIALOG_SHOWING";
    private static final String PERMISSIONS_EXTENDED_DIALOG_TITLE = "PERMISSIONS_EXTENDED_DIALOG_TITLE";
    private static final String PERMISSIONS_EXTENDED_DIALOG_MSG = "PERMISSIONS_EXTENDED_DIALOG_MSG";
    private static final long serialVersionUID = -3049740409476014328L;

    private String permissionsDialogTitle;

    private String permissionsDialogMsg;

    /**
     * Set true after each show and false when the dialog is cancelled; restoreState and the
     * constructors can also set it, and shouldShowDialog reports only this.
     */
    private boolean isShowingPermissionsDialog;

    public DefaultCustomExtendedDialog() {
    }

    @SuppressLint("InflateParams")
    @Override
    public void showDialog(final Activity activity, String permissionsDialogTitle, String permissionsDialogMsg) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent because the dialog provides the container, hence the
        // suppressed lint warning.
        final View dialogContentView = inflater.inflate(PermissionLayouts.extendedDialogLayout, null);
        final Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, PermissionStyles.extendedDialogTheme)
        .setView(dialogContentView).setPositiveButton(activity.getResources().getString(PermissionStrings.settingsButtonText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details page in system settings in a new task. Cancelling
                // afterwards fires the cancel listener, which clears the showing flag.
                Intent extendedDialogIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                extendedDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(extendedDialogIntent);
                dialog.cancel();
            }
        }).setCancelable(true).create();

        // Track whether the dialog is showing so it can be restored
        // when the device state changes
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setShowingPermissionsDialog(false);
            }
        });

        // Null arguments fall back to the stored text, which is how a restored dialog is re-shown
        // with its saved title and message.
        if (permissionsDialogTitle == null) {
            permissionsDialogTitle = this.permissionsDialogTitle;
        }

        if (permissionsDialogMsg == null) {
            permissionsDialogMsg = this.permissionsDialogMsg;
        }

        // TODO where do we get the icon for the title?
        ((TextView) dialogContentView.findViewById(PermissionViewIds.titleView)).setText(permissionsDialogTitle);
        ((TextView) dialogContentView.findViewById(PermissionViewIds.messageView)).setText(permissionsDialogMsg);
        dialog.show();

        // Stored after show, so the fields hold the text actually displayed and a later saveState
        // captures it.
        setShowingPermissionsDialog(true);
        this.permissionsDialogTitle = permissionsDialogTitle;
        this.permissionsDialogMsg = permissionsDialogMsg;
    }

    /**
     * Ignores the activity; only the showing flag decides.
     */
    @Override
    public boolean shouldShowDialog(Activity activity) {
        return isShowingPermissionsDialog;
    }

    /**
     * Missing keys give null text and false, so a bundle without this state restores a hidden
     * dialog.
     */
    public void restoreState(Bundle savedInstanceState) {
        permissionsDialogTitle = savedInstanceState.getString(PERMISSIONS_EXTENDED_DIALOG_TITLE);
        permissionsDialogMsg = savedInstanceState.getString(PERMISSIONS_EXTENDED_DIALOG_MSG);
        isShowingPermissionsDialog = savedInstanceState.getBoolean(PERMISSIONS_EXTENDED_DIALOG_SHOWING);
    }

    /**
     * Uses the keys restoreState reads; the owner adds its own flag to mark that this state
     * exists.
     */
    public void saveState(Bundle savedInstanceState) {
        savedInstanceState.putString(PERMISSIONS_EXTENDED_DIALOG_TITLE, getPermissionsDialogTitle());
        savedInstanceState.putString(PERMISSIONS_EXTENDED_DIALOG_MSG, getPermissionsDialogMsg());
        savedInstanceState.putBoolean(PERMISSIONS_EXTENDED_DIALOG_SHOWING, isShowingPermissionsDialog());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(permissionsDialogTitle);
        dest.writeString(permissionsDialogMsg);
        dest.writeInt(isShowingPermissionsDialog ? 1 : 0);
    }

    /**
     * With showing true, shouldShowDialog returns true for the preset text.
     */
    public DefaultCustomExtendedDialog(String dialogTitle, String dialogMsg, boolean showing) {
        permissionsDialogTitle = dialogTitle;
        permissionsDialogMsg = dialogMsg;
        isShowingPermissionsDialog = showing;
    }

    /**
     * Reads in writeToParcel's order; any nonzero int restores the flag as true.
     */
    public DefaultCustomExtendedDialog(Parcel in) {
        permissionsDialogTitle = in.readString();
        permissionsDialogMsg = in.readString();
        isShowingPermissionsDialog = in.readInt() != 0;
    }

    public String getPermissionsDialogMsg() {
        return permissionsDialogMsg;
    }

    public String getPermissionsDialogTitle() {
        return permissionsDialogTitle;
    }

    public boolean isShowingPermissionsDialog() {
        return isShowingPermissionsDialog;
    }

    /**
     * Changed only by showDialog and the cancel listener.
     */
    private void setShowingPermissionsDialog(boolean stateRequestingPermissionsDialog) {
        this.isShowingPermissionsDialog = stateRequestingPermissionsDialog;
    }

    /**
     * Rebuilds dialogs through the Parcel constructor.
     */
    public static final Parcelable.Creator<DefaultCustomExtendedDialog> CREATOR = new Parcelable.Creator<DefaultCustomExtendedDialog>() {
        @Override
        public DefaultCustomExtendedDialog createFromParcel(Parcel in) {
            return new DefaultCustomExtendedDialog(in);
        }

        @Override
        public DefaultCustomExtendedDialog[] newArray(int size) {
            return new DefaultCustomExtendedDialog[size];
        }
    };
}
