/*
 * Attaches to an activity and turns a permission request into a published result event. A request
 * stores the caller id, asks a view model which permissions are still missing, and then does one
 * of two things: it asks the system for just those, or, when none are missing, it reads their
 * current status. Both paths end in notifyPermissionsResult, which posts one event on the event
 * bus and on two dispatcher channels. The caller id and the extended dialog state are written in
 * onSaveInstanceState and read back in onCreate.
 */
package com.quanerex.android.permission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.VisibleForTesting;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Unit;

import behaviours.ActivityBehaviour;

import com.quanerex.android.permission.base.DefaultCustomExtendedDialog;
import com.quanerex.android.permission.permissions.PermissionsResultEvent;

import events.EventDispatcher;

import legacy.EventBusFacade;

import permission.LocationPermissionChecker;
import permission.PermissionResult;
import permission.PermissionTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Issue several permissions requests once.
 */
@Deprecated(since = "19", forRemoval = true)
public final class PermissionsBehaviour extends ActivityBehaviour implements PermissionComponent {

    /**
     * Tag for every result event. Each request overwrites it, so a second request made before the
     * first result arrives also changes the tag that first result carries.
     */
    private String callerId;

    /**
     * Implementation for the extended dialog that is shown when needed
     */
    private ExtendedDialogCreator extendedDialogCreator;
    /**
     * Used only by hasPermission; the test constructor injects a substitute.
     */
    private LocationPermissionChecker permissionsDataPrivacyUtils;

    public PermissionsBehaviour() {
        extendedDialogCreator = new DefaultCustomExtendedDialog();
        permissionsDataPrivacyUtils = new LocationPermissionChecker();
    }

    @VisibleForTesting
    protected PermissionsBehaviour(
        LocationPermissionChecker permissionsDataPrivacyUtils) {
        extendedDialogCreator = new DefaultCustomExtendedDialog();
        this.permissionsDataPrivacyUtils = permissionsDataPrivacyUtils;
    }

    /**
     * Used by CREATOR; the parcel is passed on to the dialog's Parcel constructor.
     */
    public PermissionsBehaviour(Parcel in) {
        extendedDialogCreator = new DefaultCustomExtendedDialog(in);
        permissionsDataPrivacyUtils = new LocationPermissionChecker();
    }

    /**
     * Example: asking for CAMERA and LOCATION with CAMERA already granted requests only LOCATION,
     * so the later event lists only LOCATION. With nothing missing, no prompt appears and the
     * status of all requested permissions is published at once. Returns null typed as Unit so it
     * can end the callback lambda.
     */
    private Unit resolvePermissionRequest(String[] permissionsRequested,
        int requestCode, List<String> permissionsDenied) {
        if (permissionsDenied.isEmpty()){
            checkPermissionsAndNotify(permissionsRequested, requestCode);
        } else {
            String[] permissionsDeniedArray = permissionsDenied.toArray(new String[0]);
            ActivityCompat.requestPermissions(getActivity(), permissionsDeniedArray, requestCode);
        }

        return null;
    }


    public boolean hasPermission(String permission) {
        return permissionsDataPrivacyUtils.isPermissionGranted(getContext(), permission);
    }
    
    /**
     * Uses request code 1 and a null caller id.
     */
    @Override
    public void requestPermissions(String[] permissions) {
        requestPermissionsWithCode(permissions, 1);
    }

    public void requestPermissionsWithCode(String[] permissions, int permissionsRequestCode) {
        requestPermissionsForCaller(permissions, permissionsRequestCode, null);
    }

    /**
     * Asks for the permissions not yet granted and publishes the result as a permissions result event
     * tagged with the given caller id.
     *
     * @param permissionsRequested   array containing all requested permissions
     * @param permissionsRequestCode the permissions request code
     * @param callerId               the key identifying the calling entity.
     */
    public void requestPermissionsForCaller(String[] permissionsRequested, int permissionsRequestCode, String callerId) {
        // Stored before the asynchronous lookup, so the result is tagged with it whenever it
        // arrives.
        this.callerId = callerId;
        requestPermissionsViaViewModel(permissionsRequested, permissionsRequestCode);
    }
    
    /**
     * Pairs permissions[i] with grantResults[i], so grantResults needs at least as many entries as
     * permissions. An empty array still posts an event with an empty list.
     */
    private void notifyPermissionsResult(String[] permissions, int[] grantResults, int requestCode) {
        final PermissionsResultEvent event = new PermissionsResultEvent(callerId);
        event.setRequestCode(requestCode);

        List<PermissionResult> permissionsResults = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            PermissionResult permissionResult = new PermissionResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            permissionsResults.add(permissionResult);
        }

        event.setPermissions(permissionsResults);

        EventBusFacade.defaultInstance().post(event);
        EventDispatcher.dispatchEvent("permissions_behaviour_event_topic", "permissions_result_event_action", event);
        EventDispatcher.dispatchDataDispatcherEvent("permissions_behaviour_event_topic", "permissions_result_event_action", event);
    }

    /**
     * Produces the same event shape as a finished system request, without prompting the user.
     */
    private void checkPermissionsAndNotify(String[] permissions, int permissionsRequestCode) {
        int[] grantResults = new int[permissions.length];

        for (int index = 0; index < permissions.length; index++) {
            grantResults[index] = androidx.core.content.ContextCompat.checkSelfPermission(getContext(), permissions[index]);
        }

        notifyPermissionsResult(permissions, grantResults, permissionsRequestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // This flag is set only when the saved creator was a default dialog, so a new default
            // dialog is filled from the bundle. Passing a null title and message makes showDialog
            // reuse the restored text.
            if (savedInstanceState.containsKey("PERMISSIONS_EXTENDED_DIALOG_SAVE_STATE")) {
                DefaultCustomExtendedDialog extendedDialog = new DefaultCustomExtendedDialog();
                extendedDialogCreator = extendedDialog;

                ((DefaultCustomExtendedDialog) extendedDialogCreator).restoreState(savedInstanceState);
                if ((extendedDialogCreator).shouldShowDialog(getActivity())) {
                    (extendedDialogCreator).showDialog(getActivity(), null, null);
                }
            }

            // A missing key yields null, the same id a request made without a caller gets.
            callerId = savedInstanceState.getString("PERMISSIONS_CALLER_ID");
        }
    }

    /**
     * Invoked when permissions request is complete.
     *
     * @param requestCode  The unique number which identifies permissions request.
     * @param permissions  All requested permissions.
     * @param grantResults Array with the requested permission results.
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Here permissions holds only what resolvePermissionRequest asked the system for, not the
        // full original request.
        notifyPermissionsResult(permissions, grantResults, requestCode);
        PermissionTracker.trackPermissionRequest(getContext(), permissions);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Only the default dialog can write itself to a bundle, so the restore flag is set only in
        // that case.
        if (extendedDialogCreator instanceof DefaultCustomExtendedDialog) {
            ((DefaultCustomExtendedDialog) extendedDialogCreator).saveState(savedInstanceState);
            savedInstanceState.putBoolean("PERMISSIONS_EXTENDED_DIALOG_SAVE_STATE", true);
        }

        savedInstanceState.putString("PERMISSIONS_CALLER_ID", callerId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <COMPONENT> COMPONENT getComponent(Class<COMPONENT> componentClass) {
        // isAssignableFrom matches PermissionsBehaviour and its supertypes, so asking for
        // PermissionComponent returns this behaviour; other classes go to super.
        if (componentClass.isAssignableFrom(PermissionsBehaviour.class)) {
            return (COMPONENT) this;
        }

        return super.getComponent(componentClass);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    public static final Parcelable.Creator<PermissionsBehaviour> CREATOR = new Parcelable.Creator<PermissionsBehaviour>() {
        @Override
        public PermissionsBehaviour createFromParcel(Parcel in) {
            return new PermissionsBehaviour(in);
        }

        @Override
        public PermissionsBehaviour[] newArray(int size) {
            return new PermissionsBehaviour[size];
        }
    };

    /**
     * Permission request via viewmodel.
     * The view model reports the permissions not yet granted; only those are requested.
     */
    private void requestPermissionsViaViewModel(String[] permissionsRequested, int permissionsRequestCode) {
        // The provider returns one view model per activity, so repeated requests share it.
        final ViewModelPermissions viewModelPermissions = new ViewModelProvider(getActivity(), ViewModelPermissionsFactory.INSTANCE).get(ViewModelPermissions.class);
        // The request arguments are captured so resolvePermissionRequest can fall back to checking
        // all of them.
        viewModelPermissions.getNotGrantedPermissionsList(permissionsRequested,
            getActivity(),
            notGrantedPermissions -> resolvePermissionRequest(permissionsRequested, permissionsRequestCode, notGrantedPermissions)
        );
    }
}
