/*
 * Drives a location-permission workflow. start shows the loading overlay, checks location access
 * on a worker thread, then continues on the UI thread. If access is reported, it goes straight to
 * the runtime permission step; otherwise it first shows the data-privacy modal. The permission
 * step finishes when fine or coarse location is already granted. It shows a rationale modal
 * leading to app settings when Android asks for one, and otherwise requests both permissions
 * through LocationPermissionRequester. rationaleShown decides whether finishing shows a success
 * snackbar, and messagesEnabled gates every snackbar. The three callbacks are null-checked before
 * use.
 */
package com.quanerex.android.permission.dataprivacy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.button.TextButton;

import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration;
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType;
import com.quanerex.android.permission.PermissionCallback;
import com.quanerex.android.permission.PermissionStrings;

import snackbar.ConformitySnackbar;

import permission.LocationPermissionChecker;

@Deprecated(since = "19", forRemoval = true)
public class DataPrivacyPresenter {

    private FragmentActivity activity;
    private View view;
    private LocationPermissionChecker utils;
    /**
     * When false, showSnackbar returns without building anything.
     */
    boolean messagesEnabled;
    private PermissionCallback onCancel;
    private PermissionCallback onDeniedCallback;
    private PermissionCallback onFinished;
    private LoadingOverlay loadingOverlay;
    /**
     * True once the user has been prompted during the current run; start resets it to false.
     */
    boolean rationaleShown;

    public DataPrivacyPresenter(FragmentActivity activity, View view, PermissionCallback onFinished, PermissionCallback onCancel, PermissionCallback onDeniedCallback) {
        // Enables messages, creates a fresh checker, and creates an overlay over the view's root.
        this(activity, view, true, new LocationPermissionChecker(), new LoadingOverlay(activity, view), onFinished, onCancel, onDeniedCallback);
    }

    /**
     * Builds the snackbar used to report the result of the workflow.
     *
     * @param message         the message to be used
     * @param displayAsDenied if "true" the message will be used with error color
     * @return the rendered component
     */
    ConformitySnackbar createSnackbar(String message, boolean displayAsDenied) {
        // The type defaults to success and the duration is always short; only the type switches to
        // error.
        AndesSnackbarType type = AndesSnackbarType.SUCCESS;
        AndesSnackbarDuration duration = AndesSnackbarDuration.SHORT;

        if (displayAsDenied) {
            type = AndesSnackbarType.ERROR;
        }
        String label = activity.getString(PermissionStrings.snackbarAction);

        // The button's handler is onSnackbarAction, which does nothing.
        TextButton button = new TextButton(label, view -> onSnackbarAction(view));

        return new ConformitySnackbar(activity, view, type, message, duration, button);
    }

    /**
     * Used as the requester's denied callback, so a runtime denial ends in onCancel rather than
     * onDeniedCallback.
     */
    private void onCancelled() {
        cancel();
    }

    void cancel() {
        if (onCancel != null) {
            onCancel.execute();
        }
    }

    /**
     * Reached from the data-privacy modal when sending consent does not succeed. It shows an error
     * snackbar, then runs the optional denied callback.
     */
    void onDenied() {
        String message = activity.getString(PermissionStrings.locationDeniedMessage);

        showSnackbar(message, true);
        if (onDeniedCallback != null) {
            onDeniedCallback.execute();
        }
    }

    void startPermissionFlow() {
        loadingOverlay.showLoading();
        // hasLocationAccess runs off the UI thread, and checkAndRequest hands its result back
        // through runOnUiThread.
        Thread runner = new Thread(this::checkAndRequest);
        runner.start();
    }

    void checkAndRequest() {
        boolean locationAccess = utils.hasLocationAccess();
        activity.runOnUiThread(() -> showNextStep(locationAccess));
    }

    private void showNextStep(boolean locationAccess) {
        // Called before branching so the overlay is removed in both cases. Accepting the modal
        // shows a fresh overlay.
        loadingOverlay.hideAfterDelay();

        if (locationAccess) {
            requestPermissions();
        } else {
            // Marks the run as prompted, so a later finish shows the granted snackbar.
            rationaleShown = true;
            DataPrivacyHelper.createModal(
                    loadingOverlay,
                    activity,
                    this::requestPermissions,
                    this::onDenied,
                    this::cancel
            ).show(activity);
        }
    }

    void requestPermissions() {
        // Either fine or coarse location counts as granted.
        if (hasLocationPermission()) {
            finish();
        } else if (shouldShowRationale()) {
            // Choosing settings only starts the settings activity, so this run then ends without
            // onFinished or onCancel being called.
            RationaleModalFactory
                    .createRationaleModal(
                            activity,
                            this::openAppSettings,
                            this::cancel
                    )
                    .show(activity);
        } else {
            rationaleShown = true;
            requestPermission();
        }
    }



    void finish() {
        // Example: with permission already granted and access reported, start leaves this false
        // and no snackbar appears.
        if (rationaleShown) {
            showSnackbar(activity.getString(PermissionStrings.locationGrantedMessage), false);
        }
        if (onFinished != null) {
            onFinished.execute();
        }
    }

    LocationPermissionRequester createPermissionRequester() {
        // Granted leads to finishWithMessage and denied leads to onCancelled.
        return DataPrivacyHelper.createPermissionRequester(this::finishWithMessage, this::onCancelled);
    }

    void requestPermission() {
        createPermissionRequester().requestPermissions(activity);
    }

    void openAppSettings() {
        // Opens the system details screen for this app's own package, where the user can change
        // permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Shows the snackbar when messages are enabled.
     * @param message to be rendered in the snackbar
     * @param displayAsError true if snackbar will be displayed in error mode
     */
    void showSnackbar(String message, boolean displayAsError) {
        if (!messagesEnabled) {
            return;
        }

        createSnackbar(message, displayAsError).show();
    }

    boolean hasLocationPermission() {
        return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when Android recommends explaining the request, typically after an earlier denial.
     */
    boolean shouldShowRationale() {
        return activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                || activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * @param onFinished whatever you want to happen when the workflow succeeds
     * @param onCancel   any code you want to execute after cancellation is triggered
     * @param onDenied   whatever you want to do when the location is denied
     */
    public DataPrivacyPresenter(FragmentActivity activity,
                                View view,
                                boolean messagesEnabled,
                                LocationPermissionChecker utils,
                                LoadingOverlay loadingOverlay,
                                PermissionCallback onFinished,
                                PermissionCallback onCancel,
                                PermissionCallback onDenied) {

        super();
        // Only the checker is validated here; the other arguments are stored as given.
        if (utils == null) {
            throw new UnsupportedOperationException("The permissionDataPrivacyUtils is required for the workflow");
        }
        this.view = view;
        this.activity = activity;
        this.utils = utils;
        this.messagesEnabled = messagesEnabled;
        this.onFinished = onFinished;
        this.onCancel = onCancel;
        this.onDeniedCallback = onDenied;
        this.loadingOverlay = loadingOverlay;
    }

    /**
     * Action of the snackbar button.
     * @param ignored is the view
     */
    private static void onSnackbarAction(View ignored) {
        // nothing to do when the snackbar action is pressed
    }

    public void start() {
        // Cleared so a prompt from an earlier run cannot trigger the granted snackbar in this one.
        rationaleShown = false;
        startPermissionFlow();
    }

    private void finishWithMessage() {
        // A runtime grant always counts as prompted, so the granted snackbar shows whenever
        // messages are enabled.
        rationaleShown = true;
        finish();
    }
}
