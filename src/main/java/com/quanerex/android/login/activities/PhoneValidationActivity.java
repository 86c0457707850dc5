/*
 * Runs the "phone_validation" screen, which first waits for a code sent by SMS and then falls back
 * to manual entry. onCreate maps challengeResource into a PhoneValidationResource, binds the
 * views, starts a circular progress animation limited to the resource's maximum duration and
 * registers on the event bus. An SMSRetrieverEvent stores the code, sets codeAutoDetected and
 * finishes the animation early. The shared animator listener then either submits the detected code
 * or, if the time ran out, shows the manual-entry views with an error. In manual mode a
 * TextWatcher submits once the typed length equals codeLength, and onNewIntent shows the entry
 * views again for a newly sent code.
 */
package com.quanerex.android.login.activities;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.login.BaseLoginActivity;
import com.quanerex.android.login.CodeSeparatorSpan;
import com.quanerex.android.login.LoginNavigator;
import com.quanerex.android.login.LoginViewComponents;
import com.quanerex.android.login.PhoneChallengeHelper;
import com.quanerex.android.login.R;
import com.quanerex.android.login.SMSBroadcastReceiverHandler;
import com.quanerex.android.login.UserInput;
import com.quanerex.android.login.api.LoginRequestException;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.login.api.data.PhoneValidationResource;
import com.quanerex.android.login.api.data.PhoneValidationResourceMapper;
import com.quanerex.android.login.component.progressbar.MeliCircleProgressBar;
import com.quanerex.android.drasavel.DrasavelTracker;
import com.quanerex.android.ui.widgets.MeliSpinner;
import com.quanerex.android.ui.widgets.MeliTag;
import com.quanerex.android.ui.widgets.TextField;

import external.core.app.base.bus.EventBusProvider;

import java.util.HashMap;
import java.util.Map;

public class PhoneValidationActivity extends BaseLoginActivity {

    /**
     * 5 * 1_000 = 5000 ms after the animation starts, the searching text is replaced by the
     * hang-on text, unless a code was detected by then.
     */
    private static final Integer hintDelayMillis = 5 * 1_000;

    /**
     * Pause of 1000 ms between showing the "complete" label and filling in and submitting the
     * detected code.
     */
    private static final Integer autoDetectDelayMillis = 1_000;

    private MeliCircleProgressBar progressBar;

    private MeliTag phoneTag;

    /**
     * Set in onCreate and rebuilt in onNewIntent. The hint, tag, tracking parameters, phone
     * formatting and progress duration all read it, so it must be set before any of them run.
     */
    private PhoneValidationResource validationResource;

    /**
     * The same listener instance is passed to startAnimation and finishAnimation, so its
     * onAnimationEnd decides success or failure only from codeAutoDetected.
     */
    private Animator.AnimatorListener progressAnimatorListener;

    /**
     * A non-null value means the watcher is already attached, so repeated showError calls do not
     * add a second one.
     */
    private TextWatcher codeWatcher;

    private String detectedCode;

    /**
     * Only ever set to true, in onEvent. Both the end-of-animation branch and the delayed hint
     * check read it.
     */
    private boolean codeAutoDetected;

    /**
     * For text of length n, separator spans cover characters 0 to n-2, one after every character
     * except the last. For example, "1234" gets spans on indices 0, 1 and 2.
     */
    private void addCodeSeparators(final Editable editable) {
        final int length = editable.length() ;
        for (int i = 1; i < length; i++) {
            editable.setSpan(new CodeSeparatorSpan(), i - 1, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Adds one dash and a space per code digit, with extra leading spaces at index codeLength / 2
     * to split the code visually. For example, codeLength 6 puts the gap before the fourth dash,
     * giving three dashes, a wider gap, then three dashes. codeLength 5 puts the gap before the
     * third dash.
     */
    private String buildCodeHint() {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < validationResource.codeLength; i++) {
            if (i == (validationResource.codeLength / 2)) {
                sb.append("  \u2014 ");
            } else {
                sb.append("\u2014 ");
            }
        }
        return sb.toString();
    }

    private PhoneValidationResource toValidationResource(final ChallengeResponseResource response) {
        return PhoneValidationResourceMapper.map(response);
    }

    private void initAnimationListener() {

        // Returns early if the listener already exists.
        if (progressAnimatorListener != null) {
            // initialize only once.
            return;
        }

        progressAnimatorListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(final Animator animation) {
                // Makes the progress bar visible and starts the hint timer only once the animation
                // actually begins.
                progressBar.setVisibility(View.VISIBLE);
                showProgressHint();
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Success branch. This is reached after onEvent has set the flag and finished the
                // animation.
                if (codeAutoDetected) {

                    final String complete = getString(R.string.login_app_code_complete_label);
                    // The bar is reset and labelled "complete"; the code is filled in and
                    // submitted only after autoDetectDelayMillis. The Handler is created on the
                    // main thread, so the runnable also runs there.
                    progressBar.resetProgress();
                    progressBar.setText(complete);

                    // ensure that the announce is read asap.
                    progressBar.announceForAccessibility(complete);

                    // send the detected code.

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The field is filled only with a non-empty code, but the submit below
                            // still runs with whatever detectedCode holds.
                            if (!TextUtils.isEmpty(detectedCode)) {
                                inputField.setText(detectedCode);
                            }
                            DrasavelTracker.trackEvent("/login/auth/phone_validation/sms_detection/autodetect_code_success").send();
                            PhoneChallengeHelper.submit(challengeResource, createUserInput(detectedCode));
                        }
                    }, autoDetectDelayMillis);

                } else {
                    // Failure branch: the animation ran out without an SMS event. The bus is
                    // released so a late SMS no longer triggers the auto path.
                    unregisterEventBus();
                    DrasavelTracker.trackEvent("/login/auth/phone_validation/sms_detection/autodetect_code_failure").send();
                    // A user identified by phone gets the generic title; otherwise the title names
                    // the international phone number.
                    final String title =
                            isPhoneIdentified(challengeResource) ? getString(R.string.login_phone_validation_error_title_for_existant_phone)
                                    : formatWithPhone(getString(R.string.login_phone_validation_error_title));
                    subtitleView.announceForAccessibility(title);
                    // In this call the incomplete-code message goes into titleView and the
                    // phone-specific title into subtitleView, because showError takes the title,
                    // subtitle and button text in that order.
                    showError(getString(R.string.login_code_input_incomplete_message), title, getString(R.string.login_receive_code_again_button));

                }

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
                // not needed
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                // not used
            }
        };
    }

    private void attachCodeWatcher(final TextField field) {

        if (codeWatcher != null) {
            return;
        }

        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // noop
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // noop
            }

            @Override
            public void afterTextChanged(final Editable editable) {

                // Removes all separator spans and adds them again on every change, so the
                // separators always match the current length after edits, deletions or pastes.
                final Object[] spans = editable.getSpans(0, editable.length(), CodeSeparatorSpan.class);
                for (final Object span : spans) {
                    editable.removeSpan(span);
                }

                addCodeSeparators(editable);

                // Submits as soon as the length reaches codeLength. For example, with codeLength 6
                // the sixth typed or pasted digit triggers the submit. Editing back to six
                // characters triggers another submit.
                if (validationResource.codeLength == field.getText().length()) {
                    // automatically detected or human-typed code
                    submitInput(createUserInput(field.getText()));
                    // Hides the title, subtitle and tag from TalkBack while the submitted code is
                    // processed; handleError turns them back on for an invalid code.
                    hideFromAccessibility();
                    clearInputError();
                }
            }
        };

        field.addTextChangedListener(codeWatcher);
    }

    /**
     * A null identifiedBy gives false, so the screen then shows the email-based wording and tag.
     */
    private boolean isPhoneIdentified(final ChallengeResponseResource challenge) {
        final String identifiedBy = challenge.embedded.login.embedded.user.identifiedBy;
        return "phone".equalsIgnoreCase(identifiedBy);
    }

    /**
     * Any channel other than "sms" makes the secondary button take the fallback path instead of
     * resending.
     */
    private boolean isSmsChannel(final PhoneValidationResource resource) {
        return "sms".equalsIgnoreCase(resource.channel);
    }

    private void showViews() {
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        inputField.setVisibility(View.VISIBLE);
        inputField.setHintAnimationEnabled(false);
        secondaryButton.setVisibility(View.VISIBLE);
        phoneTag.setVisibility(View.VISIBLE);
        getFooterView().setVisibility(View.VISIBLE);
    }

    /**
     * setOnClickListener replaces the previous listener, so calling this from every showError
     * still leaves one handler.
     */
    private void setupResendButton(final Button secondaryButton) {
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                clearInputError();
                if (isSmsChannel(validationResource)) {
                    DrasavelTracker.trackEvent("/login/auth/phone_validation/rechallenge").send();
                    // Empties the field before asking for a new SMS, so the next code is entered
                    // from scratch. The empty text does not reach codeLength, so it submits
                    // nothing.
                    inputField.setText("");
                    PhoneChallengeHelper.resend(challengeResource);
                } else {
                    DrasavelTracker.trackEvent("/login/auth/phone_validation/fallback").send();
                    // Falls back through the base class's onSubmit, because this class does not
                    // override it.
                    PhoneValidationActivity.this.onSubmit();
                }
            }
        });
    }

    private void showProgressHint() {
        progressBar.setText(formatWithPhone(getString(R.string.login_looking_for_login_code_label)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The flag is checked when the timer fires, so a code detected within the 5
                // seconds suppresses the hang-on text.
                if (!codeAutoDetected) {
                    final String wait = getString(R.string.login_hang_on_label);
                    progressBar.setText(wait);
                    progressBar.announceForAccessibility(wait);
                }
            }
        }, hintDelayMillis);
    }

    private void enableAccessibility() {
        titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        subtitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        phoneTag.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    private void hideFromAccessibility() {
        titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        subtitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // NO_HIDE_DESCENDANTS also hides the tag's close button from accessibility services.
        phoneTag.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * Switches from the progress view to manual entry. It is used both when the animation times
     * out and when a new code is sent, and repeated calls reuse the same watcher.
     */
    private void showError(final String title, final String subtitle, final String button) {

        progressBar.setVisibility(View.GONE);

        attachCodeWatcher(inputField);
        showViews();

        titleView.setText(title);
        subtitleView.setText(subtitle);
        secondaryButton.setText(button);

        setupResendButton(secondaryButton);

        // instructions for talkback users.
        final AccessibilityManager am = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        // With touch exploration (TalkBack) on, the hint reads the title aloud; otherwise it shows
        // the dash pattern from buildCodeHint.
        if (am.isTouchExplorationEnabled()) {
            inputField.setHint(title);
        } else {
            inputField.setHint(buildCodeHint());
        }

        setupTag();

        enableAccessibility();
    }

    private void setupTag() {
        phoneTag.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Closing the tag acts like the back button.
                PhoneValidationActivity.this.onBackPressed();
            }
        });

        // The tag shows the international phone number for phone-identified users and the user's
        // email otherwise.
        if (isPhoneIdentified(challengeResource)) {
            phoneTag.setText(validationResource.phone.formatting.international);
        } else {
            phoneTag.setText(challengeResource.embedded.login.embedded.user.email);
        }

    }

    private void startProgress() {
        // The animation length comes from the resource's maximum duration. The footer stays hidden
        // until showViews shows it again.
        progressBar.setMaxProgressTime(validationResource.animation.duration.max);
        progressBar.startAnimation(progressAnimatorListener);
        getFooterView().setVisibility(View.GONE);
    }

    // helpers

    private void registerEventBus() {
        // The isRegistered checks keep this activity registered at most once, and make
        // unregistering a no-op when it is not registered.
        if (!EventBusProvider.getInstance().isRegistered(this)) {
            EventBusProvider.getInstance().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBusProvider.getInstance().isRegistered(this)) {
            EventBusProvider.getInstance().unregister(this);
        }
    }

    private String formatWithPhone(final String text) {
        // Fills the resource string's format placeholder with the phone number in international
        // formatting; it needs validationResource to be set.
        return String.format(text, validationResource.phone.formatting.international);
    }

    protected void bindViews() {
        scrollView = (NestedScrollView) findViewById(R.id.login_phone_validation_scroll);
        container = (ViewGroup) findViewById(R.id.login_phone_validation_container);
        secondaryButton = (Button) findViewById(R.id.login_phone_validation_secondary_button);
        inputField = (TextField) findViewById(R.id.login_phone_validation_input);
        titleView = (TextView) findViewById(R.id.login_phone_validation_title);
        subtitleView = (TextView) findViewById(R.id.login_phone_validation_subtitle);
        spinner = (MeliSpinner) findViewById(R.id.login_phone_validation_spinner);
        progressBar = (MeliCircleProgressBar) findViewById(R.id.login_phone_validation_progress);
        phoneTag = (MeliTag) findViewById(R.id.login_phone_validation_tag);
    }

    @Override
    protected Map<String, Object> getTrackingParams() {
        // Reads flow and channel from validationResource, so it depends on the mapping done in
        // onCreate.
        final Map<String, Object> data = new HashMap<>();
        data.put("flow", validationResource.flow);
        data.put("channel", validationResource.channel);
        return data;
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.login_phone_validation_title);
    }

    // error handling

    @Override
    public void handleError(final ChallengeResponseResource.Error error) {
        // An invalid code is shown inline and accessibility is turned back on, because the watcher
        // hid the views on submit. Every other cause leaves the screen through the login's
        // navigation.
        if ("invalid_code".equals(error.cause)) {
            final String msg = getString(R.string.login_code_input_invalid_message);
            presenter.showError(msg);
            // ensure availability for talkback users.
            enableAccessibility();
        } else {
            LoginNavigator.getInstance().navigate(challengeResource.embedded.login.navigation);
        }
    }

    // flows

    @Override
    protected boolean isChallengeAvailable() {
        return hasChallengeNamed("phone_validation");
    }

    @Override
    protected void submitInput(final UserInput userInput) {
        PhoneChallengeHelper.submit(challengeResource, userInput);
    }

    @Override
    protected String getInputValue() {
        return presenter.getText();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity_phone_validation);
        // Needs challengeResource from the base onCreate.
        validationResource = toValidationResource(challengeResource);

        bindViews();
        final LoginViewComponents components =
                new LoginViewComponents(scrollView, null, secondaryButton, null, inputField, container, titleView, subtitleView, spinner);
        components.linkInputs(subtitleView, secondaryButton);
        // Gives the tag's close button a spoken label before the tag is bound to the components.
        phoneTag.getCloseButton().setContentDescription(getString(R.string.login_close_label));
        components.bindTag(phoneTag);

        initPresenter();

        presenter = createPresenter(components);
        presenter.attachListener(eventListener);

        // The listener must exist before startProgress, because startAnimation receives it.
        initAnimationListener();
        startProgress();
        onScreenReady();
        // Registers last, once the progress animation is running, so a delivered SMS event always
        // finds an animation to finish.
        registerEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to a destroyed activity.
        unregisterEventBus();
    }

    // event receiver

    @SuppressWarnings("unused")
    public void onEvent(final SMSBroadcastReceiverHandler.SMSRetrieverEvent event) {
        // Unregisters first so that a second SMS event is not handled. The code and flag are set
        // before finishAnimation, because onAnimationEnd reads the flag to choose the success
        // branch.
        unregisterEventBus();
        detectedCode = event.getCode();
        codeAutoDetected = true;

        EventBusProvider.getInstance().clearEvents(this);

        progressBar.finishAnimation(progressAnimatorListener);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        try {
            // Only a response without errors shows the entry views again; a response with errors
            // causes no change here. Missing extras or a parse failure fall into the catch, which
            // reports to CrashTracker and shows a generic server error.
            final ChallengeResponseResource response = parseResponse(intent.getExtras().getString("response"));
            if (response.errors == null) {

                final String mainText = getString(R.string.login_phone_validation_error_title_for_new_code);
                final String additionalText =
                        isPhoneIdentified(challengeResource) ? "" : formatWithPhone(getString(R.string.login_phone_validation_new_code_subtitle));

                // Rebuilt from the current challengeResource before showError, so the hint length
                // and tag use fresh values.
                validationResource = toValidationResource(challengeResource);

                // The title and subtitle are announced together, joined by ". ".
                titleView.announceForAccessibility(mainText + ". " + additionalText);
                showError(mainText, additionalText, getString(R.string.login_i_did_not_receive_any_code_button));
            }
        } catch (Exception e) {
            CrashTracker
                    .trackException(new TrackableException("PhoneValidationActivity: onNewIntent can get resource from intent", e));
            showRequestError(new LoginRequestException("server"));
        }
    }
}
