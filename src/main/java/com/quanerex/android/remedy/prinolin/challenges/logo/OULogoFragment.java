/*
 * Drives a logo-upload challenge screen. The view model's LiveData streams fill a logo widget and
 * three action buttons, and a loading layout stays visible until the logo has loaded or failed.
 * Editing the image is a chain of steps: check or request the storage permission, open an image
 * picker from the host activity, crop the image to a square, then call setImageUri on the widget.
 * Picker and crop results arrive through onActivityResult, or as a pending result in the shared
 * ActivityResultHolder, which bindLogoData replays once the widget finishes loading.
 */
package com.quanerex.android.remedy.prinolin.challenges.logo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import resources.LayoutIds;
import app.remedy.resources.ResourceIds;
import app.tracking5.TrackingEvent;
import text.StringUtils;

import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.remedy.challenges.activities.ChallengeActivity;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.core.base.middle_base.OUMiddleBaseFragment;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.widgets.ActionWidget;
import com.quanerex.android.remedy.prinolin.widgets.LogoWidget;
import com.theartofdev.edmodo.cropper.CropImage;

import items.Identifiable;
import logo.LogoData;
import items.ItemStats;

import result.ActivityResult;
import result.ActivityResultHolder;

public class OULogoFragment extends OUMiddleBaseFragment<OULogoViewModel> {

    /**
     * handleCropResult and onRequestPermissionsResult compare incoming request codes against these
     * to tell the picker, crop and permission results apart.
     */
    private static final int CROP_IMAGE_REQUEST_CODE = 203;
    private static final int IMAGE_PICKER_REQUEST_CODE = 103;
    private static final int READ_EXTERNAL_PERMISSION_REQUEST_CODE = 10;

    private LogoWidget logoWidget;
    private ConstraintLayout contentLayout;
    private ConstraintLayout loadingLayout;
    private ActionWidget skipButton;
    private ActionWidget changeImageButton;
    private ActionWidget confirmButton;
    private ActionWidget pickImageButton;

    @Override
    protected void bindComponents() {
        // Each observer is tied to the view lifecycle, so emissions stop reaching these bind
        // methods once the view is destroyed.
        challengeViewModel.getLogoState().observe(getViewLifecycleOwner(), this::bindLogoData);
        challengeViewModel.getChangeImageAction().observe(getViewLifecycleOwner(), this::bindChangeImageAction);
        challengeViewModel.getConfirmAction().observe(getViewLifecycleOwner(), this::bindConfirmAction);
        // The view model's skip stream feeds the pick-image button binding, not skipButton.
        challengeViewModel.getSkipAction().observe(getViewLifecycleOwner(), this::bindPickImageAction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and handleCropResult ignores request codes other than the
        // crop and picker codes.
        handleCropResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked, since a single permission is requested. An empty
        // grantResults array, as from an interrupted request, launches nothing.
        if (READ_EXTERNAL_PERMISSION_REQUEST_CODE == requestCode
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchImagePicker();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // skipButton is set up directly from the view rather than through an observer, and
        // bindLogoData later hides it.
        skipButton = (ActionWidget) view.findViewById(ResourceIds.skipButton);
        skipButton.setHierarchy(AndesButtonHierarchy.TRANSPARENT);
        skipButton.setupDefault();

        findViews();
    }

    private void findViews() {
        logoWidget = (LogoWidget) rootView.findViewById(ResourceIds.logoWidget);
        changeImageButton = (ActionWidget) rootView.findViewById(ResourceIds.changeImageButton);
        confirmButton = (ActionWidget) rootView.findViewById(ResourceIds.confirmButton);
        pickImageButton = (ActionWidget) rootView.findViewById(ResourceIds.pickImageButton);
        contentLayout = (ConstraintLayout) rootView.findViewById(ResourceIds.contentLayout);
        // The screen starts in its loading state, and content stays hidden until showContent runs.
        contentLayout.setVisibility(View.GONE);
        loadingLayout = (ConstraintLayout) rootView.findViewById(ResourceIds.loadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void bindLogoData(LogoData data) {
        // The pending result is read once, at bind time, and the listener closes over this
        // snapshot. A result stored after binding is not replayed by this listener.
        final ActivityResult pendingResult = ActivityResultHolder.getInstance().getPendingResult();
        final boolean hasPendingResult = pendingResult != null;

        logoWidget.setListener(new LogoWidget.LogoListener() {
            @Override
            public void onLoadFinished() {
                // The replay waits for the load to finish, so setImageUri acts on a loaded widget.
                // Clearing the holder afterwards keeps the same result from being applied on a
                // later bind.
                if (hasPendingResult) {
                    final ActivityResult result = pendingResult;
                    handleCropResult(result.requestCode, result.resultCode, result.data);
                    ActivityResultHolder.getInstance().clear();
                } else {
                    challengeViewModel.continueFlow();
                }
                showContent();
            }

            @Override
            public void onLoadFailed() {
                // A failed load goes through skip, which applies only the step-level validations,
                // and the content is still revealed so the user is not stuck on the loading
                // layout.
                challengeViewModel.skip();
                showContent();
            }

            @Override
            public void onLogoChanged(Identifiable data) {
                challengeViewModel.continueFlow();
                showContent();
            }

            @Override
            public void onEditRequested() {
                // An edit request starts the same permission-gated picker chain as the buttons.
                requestStoragePermission();
            }
        });
        logoWidget.setData(data);

        skipButton.setVisibility(View.GONE);

        // For example, with no pending result and a title of "A", the flow continues and content
        // shows at once, and onLoadFinished can run continueFlow and showContent again later. With
        // a pending result this branch is skipped, so onLoadFinished replays the result first. The
        // cast assumes the widget's output is an ItemStats.
        if(!hasPendingResult && !StringUtils.isNullOrEmpty(((ItemStats) logoWidget.getOutputValue()).getTitle())) {
            // A logo that is already present leaves the loading state right away
            challengeViewModel.continueFlow();
            showContent();
        }

        // Registration and showStepErrors come after setData, so the widget already holds its
        // data when registered.
        registerComponent(logoWidget);
        challengeViewModel.showStepErrors();
    }

    /**
     * This is called from several paths, and calling it repeatedly just leaves the same
     * visibility.
     */
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void bindChangeImageAction(Action action) {
        changeImageButton.setData(action);
        changeImageButton.setActionListener(this::onChangeImageClicked);
        registerComponent(changeImageButton);
    }

    private void bindConfirmAction(Action action) {
        confirmButton.setData(action);
        confirmButton.setActionListener(this::onConfirmClicked);
        registerComponent(confirmButton);
    }

    private void bindPickImageAction(Action action) {
        pickImageButton.setHierarchy(AndesButtonHierarchy.TRANSPARENT);
        pickImageButton.setData(action);
        // The button starts hidden, and a tap on it requests the storage permission, as
        // change-image does.
        pickImageButton.setVisibility(View.GONE);
        pickImageButton.setActionListener(this::onSkipClicked);
        registerComponent(pickImageButton);
    }

    private void handleCropResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK applies the cropped URI, so a cancelled crop leaves the widget's current
        // image in place.
        if (requestCode == CROP_IMAGE_REQUEST_CODE) {
            final CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                final Uri imageUri = result.getUri();
                logoWidget.setImageUri(imageUri);
            }
        }

        // A successful pick with data is handed to a 1:1 crop started on the host activity.
        // getContext must therefore be a ChallengeActivity, or the cast throws.
        if (IMAGE_PICKER_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            CropImage.activity(data.getData())
                    .setAspectRatio(1, 1)
                    .start((ChallengeActivity) getContext());
        }
    }

    private boolean isIntentResolvable(final Intent intent) {
        // This returns false while the fragment has no activity, so the picker is then treated as
        // unavailable.
        return (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null);
    }

    /**
     * Actions are tried in the given order and the first resolvable one wins. For example, with
     * ACTION_PICK then ACTION_GET_CONTENT, GET_CONTENT is used only when nothing handles PICK, and
     * null comes back when neither resolves.
     */
    private Intent createImagePickerIntent(final String... actions) {
        for (String action : actions) {
            final Intent intent = new Intent(action);
            intent.setType("image/*");

            if (isIntentResolvable(intent)) {
                return intent;
            }
        }

        return null;
    }

    private boolean hasPermission(final String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty array yields true.
     */
    private boolean hasAllPermissions(final String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    private void launchImagePicker() {
        Intent intent = createImagePickerIntent(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT);

        // With no picker available the failure is only logged, and the user stays on the screen
        // with no feedback.
        if(intent == null) {
            CrashTracker.logException(new TrackableException("OULogoFragment: Couldn't start intent to select image"));
        } else {
            // Because the activity starts it, the picker result goes to the activity's
            // onActivityResult rather than this fragment's.
            getActivity().startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE);
        }
    }

    private void requestStoragePermission() {
        final String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE};

        // If the permission is already held, the picker opens at once. Otherwise the chain resumes
        // in onRequestPermissionsResult once the user answers.
        if (hasAllPermissions(permissions)) {
            launchImagePicker();
        } else {
            requestPermissions(permissions, READ_EXTERNAL_PERMISSION_REQUEST_CODE);
        }
    }

    private void onSkipClicked(final TrackingEvent event) {
        requestStoragePermission();
    }

    private void onChangeImageClicked(final TrackingEvent event) {
        requestStoragePermission();
    }

    private void onConfirmClicked(final TrackingEvent event) {
        // Confirm uses submitLogo, which posts the logo payload rather than the reset payload that
        // onAction posts.
        challengeViewModel.submitLogo(event);
    }

    public static OULogoFragment newInstance() {
        return new OULogoFragment();
    }

    @Override
    protected OULogoViewModel createChallengeViewModel(final ChallengeResponse challengeResponse) {
        // The provider is scoped to this fragment, so repeated calls return the same view model,
        // and the factory supplies the challenge response only when one is created.
        return new ViewModelProvider(this, new OULogoViewModelFactory(challengeResponse)).get(OULogoViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.logoFragment;
    }
}
