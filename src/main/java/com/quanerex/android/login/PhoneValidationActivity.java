/*
 * Drives the screen that verifies a phone code for a login challenge, either by auto-detecting an
 * SMS code or by manual entry. onCreate calls initViews, which parses the challenge into resource,
 * binds the layout and routes through handleResource to an error view, the SMS progress view or
 * the manual-entry message. On the SMS path the activity registers on the event bus, and onEvent
 * stores receivedCode, sets codeReceived and animates the progress bar to completion. The shared
 * progressListener then submits the code or falls back to manual entry. Manual entry submits once
 * the typed length equals getCodeLength.
 */
package com.quanerex.android.login;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import app.login.binding.LoginCardBinding;
import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.andesui.textfield.AndesTextfield;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.login.api.LoginRequestException;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.login.api.data.PhoneValidationMapper;
import com.quanerex.android.login.api.data.PhoneValidationResource;
import com.quanerex.android.login.component.progressbar.MeliCircleProgressBar;
import com.quanerex.android.ui.widgets.MeliTag;
import legacy.EventBusFacade;
import login.tracking.ChallengeTracker;
import login.tracking.StandardLoginTracker;
import loginutil.ChallengeResponseExtensionsKt;
import loginutil.PhoneValidationExtensionsKt;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class PhoneValidationActivity extends AbstractInputActivity {

    /**
     * Milliseconds to wait after the progress animation starts before switching to the long-wait
     * text, used with postDelayed.
     */
    private static final Integer messageDelay = 5000;
    /**
     * Milliseconds between showing the code-detected state and filling in and submitting the code.
     */
    private static final Integer animationDelay = 1000;
    /**
     * Passed to getAnimationMaxDuration together with the resource in startProgressBar.
     */
    private static final Integer maxProgressTime = 20000;
    /**
     * Code length used when the resource reports zero or a negative value.
     */
    private static final Integer defaultCodeLength = 6;

    private MeliCircleProgressBar progressBar;
    private MeliTag identifierTag;

    private TextWatcher textWatcher;
    private PhoneValidationResource resource;
    private String receivedCode;
    /**
     * Set only by onEvent, and read by the delayed slow message and by onAnimationEnd to choose
     * between success and fallback.
     */
    private boolean codeReceived;
    private Animator.AnimatorListener progressListener;
    private LoginCardBinding binding;

    private final ChallengeTracker tracker = new StandardLoginTracker();

    /**
     * The null check keeps a single watcher, because showMessages can run more than once, for
     * example after an error and again after detection fails.
     */
    private void attachCodeWatcher(final AndesTextfield field) {
        if (textWatcher != null) {
            return;
        }
        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Drops the spans from the previous edit before adding new ones, so spans never
                // pile up on characters.
                for (Object span : editable.getSpans(0, editable.length(), TrailingSpaceSpan.class)) {
                    editable.removeSpan(span);
                }
                addSpans(editable);
                // Submits as soon as the text reaches the expected length, for example the sixth
                // digit when getCodeLength is 6, then locks input so the same code is not sent
                // again.
                if (getCodeLength() == field.getText().length()) {
                    onSubmit(createRequest(field.getText()));
                    makeInaccessible();
                    disableInput();
                }
            }
        };
        field.setTextWatcher(textWatcher);
    }

    private void reportError(final String errorMessage, final Exception exeption) {
        CrashTracker.logException(new TrackableException(errorMessage, exeption));
    }

    private void showViews() {
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        textField.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);
        identifierTag.setVisibility(View.VISIBLE);
        getToolbar().setVisibility(View.VISIBLE);
    }

    /**
     * Shows the normal waiting text now and, 5000 ms later, the long-wait text if no SMS code has
     * arrived by then.
     */
    private void scheduleSlowMessage() {
        progressBar.setText(formatMessage(getString(LoginStringIds.login_phone_validation_waiting)));

        // The Handler is built on the thread that starts the animation, so the delayed text update
        // runs on that thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!codeReceived) {
                    final String message = getString(LoginStringIds.login_phone_validation_waiting_long);
                    progressBar.setText(message);
                    progressBar.announceForAccessibility(message);
                }
            }
        }, messageDelay);
    }

    /**
     * Creates the listener before starting the bar because startProgressBar hands progressListener
     * to the animation, then subscribes so onEvent can receive the SMS code.
     */
    private void showValidationProgress() {
        createProgressListener();
        startProgressBar();
        registerEventBus();
    }

    private void showPhoneMessage() {
        final String messageTitle = getString(LoginStringIds.login_phone_validation_title);
        final String subtitle;
        // When the user was identified by phone the subtitle stays blank, and otherwise it is
        // filled with the international phone format.
        if (isPhoneIdentifier(challengeResponse)) {
            subtitle = "";
        } else {
            subtitle = formatMessage(getString(LoginStringIds.login_phone_validation_subtitle));
        }
        titleView.announceForAccessibility(messageTitle + ". " + subtitle);
        showMessages(messageTitle, subtitle, getString(LoginStringIds.login_phone_validation_fallback_button));
    }

    private void showErrorMessage() {
        final String errorMessage = getString(LoginStringIds.login_phone_validation_error_subtitle);
        subtitleView.announceForAccessibility(errorMessage);
        showMessages(getString(LoginStringIds.login_phone_validation_error_title),
            errorMessage,
            getString(LoginStringIds.login_phone_validation_error_button));
        // Each server error is handled in turn, so an invalid_code error shows an inline message
        // while any other cause restarts the login.
        for (ChallengeResponseResource.Error error : challengeResponse.errors) {
            onServerError(error);
        }
    }

    /**
     * Picks the first view: server errors first, then the SMS channel with auto-detection, and
     * otherwise the manual phone message.
     */
    private void handleResource() {
        try {
            if (challengeResponse.errors != null && !challengeResponse.errors.isEmpty()) {
                showErrorMessage();
            } else {
                if (isSmsChannel(resource)) {
                    showValidationProgress();
                } else {
                    showPhoneMessage();
                }
            }
            registerKeyboardListener();
        } catch (NullPointerException exception) {
            reportError("PhoneValidationActivity: error occurred setting view.", exception);
            finish();
        }
    }

    private void makeAccessible() {
        titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        subtitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        identifierTag.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Runs after an automatic submit so that screen readers skip the text while the request is in
     * flight; the identifier tag also hides its children.
     */
    private void makeInaccessible() {
        titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        subtitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        identifierTag.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * Switches from the progress bar to the manual-entry layout with the given texts; this is the
     * point where the code watcher is attached.
     */
    private void showMessages(final String title, final String subtitle, final String button) {
        progressBar.setVisibility(View.GONE);

        attachCodeWatcher(textField);

        showViews();
        titleView.setText(title);
        subtitleView.setText(subtitle);

        secondaryButton.setText(button);
        setupButton(secondaryButton);

        AccessibilityManager accessibilityManager =
            (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With touch exploration on, the placeholder is the title text instead of the dashed
        // pattern, which would read poorly aloud.
        if (accessibilityManager.isTouchExplorationEnabled()) {
            textField.setPlaceholder(title);
        } else {
            textField.setPlaceholder(buildPlaceholder());
        }

        setupCloseButton();
        makeAccessible();
    }

    private void setupCloseButton() {
        identifierTag.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });

        // An empty identifier is only reported and not treated as fatal; the tag is still set with
        // that value.
        if (TextUtils.isEmpty(resource.userIdentifier)) {
            reportError("PhoneValidationActivity: null or empty user identifier received",
                new NoSuchElementException());
        }
        identifierTag.setText(resource.userIdentifier);
    }

    /**
     * The toolbar stays hidden while the progress bar runs, and showViews makes it visible again.
     */
    private void startProgressBar() {
        final int maxDuration = PhoneValidationExtensionsKt.getAnimationMaxDuration(resource, maxProgressTime);
        progressBar.setMaxProgressTime(maxDuration);
        progressBar.startProgress(progressListener);
        getToolbar().setVisibility(View.GONE);
    }

    /**
     * The isRegistered check lets this run again on later calls without registering twice.
     */
    private void registerEventBus() {
        if (!EventBusFacade.defaultInstance().isRegistered(this)) {
            EventBusFacade.defaultInstance().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBusFacade.defaultInstance().isRegistered(this)) {
            EventBusFacade.defaultInstance().unregister(this);
        }
    }

    /**
     * Puts a TrailingSpaceSpan on each character except the last, so for "1234" spans cover
     * indexes 0, 1 and 2.
     */
    private void addSpans(final Editable editable) {
        final int length = editable.length();
        for (int i = 1; i < length; ++i) {
            editable
                .setSpan(new TrailingSpaceSpan(), i - 1, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    @Override
    protected boolean shouldShowErrors() {
        return hasErrorCode("phone_validation");
    }

    /**
     * The resource must be parsed before the views are bound, because handleResource,
     * getCodeLength and formatMessage all read it.
     */
    private void initViews() {
        final boolean isValidationAllowed = ChallengeResponseExtensionsKt.isPhoneValidationAllowed(challengeResponse);
        resource = toPhoneResource(challengeResponse);

        binding = LoginCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindViews();

        LoginViewComponents viewComponents =
            new LoginViewComponents(scrollView, null, secondaryButton, null,
                textField, container, titleView, subtitleView, spinner);
        viewComponents.setSideViews(subtitleView, secondaryButton);
        identifierTag.getCloseButton().setContentDescription(getString(LoginStringIds.login_phone_validation_close_description));
        viewComponents.setExtraView(identifierTag);

        loginView = createLoginView(viewComponents);
        setupToolbar();

        loginView.attachListeners(requestInProgress);

        // When the challenge does not allow phone validation, the screen shows the
        // resource_not_found error instead of any input.
        if (isValidationAllowed) {
            handleResource();
        } else {
            showErrorScreen(new LoginRequestException("resource_not_found"));
        }
    }

    /**
     * Builds one dash per digit, with extra spaces before the middle one; for length 6 the dash at
     * index 3 gets them, giving "— — —   — — — ".
     */
    private String buildPlaceholder() {
        StringBuilder builder = new StringBuilder();
        final int codeLength = getCodeLength();
        for (int i = 0; i < codeLength; i++) {
            if (i == codeLength / 2) {
                builder.append("  \u2014 ");
            } else {
                builder.append("\u2014 ");
            }
        }
        return builder.toString();
    }

    /**
     * For example, a codeLength of 0 or -1 gives 6 and a codeLength of 4 gives 4.
     */
    private int getCodeLength() {
        return resource.codeLength <= 0 ? defaultCodeLength : resource.codeLength;
    }

    /**
     * Built once and reused both by startProgress and by animateToComplete in onEvent.
     */
    private void createProgressListener() {
        if (progressListener != null) {
            return;
        }
        progressListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {
                progressBar.setVisibility(View.VISIBLE);
                scheduleSlowMessage();
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                // The animation ends either because onEvent animated it to completion or because
                // the maximum time ran out without a code.
                if (codeReceived) {
                    final String message = getString(LoginStringIds.login_phone_validation_code_detected);
                    progressBar.showIcon();
                    progressBar.setText(message);
                    progressBar.announceForAccessibility(message);

                    final Handler handler = new Handler();
                    // The 1000 ms delay leaves the code-detected icon and text visible before the
                    // field is filled and the code is submitted.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // An empty code skips filling the field, but the submit still runs
                            // with it.
                            if (!TextUtils.isEmpty(receivedCode)) {
                                textField.setText(receivedCode);
                            }
                            tracker.trackAutodetectCodeSuccess("native");
                            PhoneValidationChallengeHandler.submitPhoneCode(challengeResponse, createRequest(receivedCode));
                        }
                    }, animationDelay);
                } else {
                    // No code arrived in time, so the activity stops listening for SMS events
                    // before switching to manual entry.
                    unregisterEventBus();

                    tracker.trackAutodetectCodeFailure();
                    try {
                        final String errorMessage;
                        if (isPhoneIdentifier(challengeResponse)) {
                            errorMessage = getString(LoginStringIds.login_phone_validation_error_subtitle);
                        } else {
                            errorMessage = formatMessage(getString(LoginStringIds.login_phone_validation_detection_failed));
                        }
                        subtitleView.announceForAccessibility(errorMessage);
                        showMessages(getString(LoginStringIds.login_phone_validation_error_title),
                            errorMessage,
                            getString(LoginStringIds.login_phone_validation_error_button));
                    } catch (NullPointerException exeption) {
                        showErrorScreen(new LoginRequestException("resource_not_found"));
                    }
                }
            }

            @Override
            public void onAnimationCancel(final Animator animator) {

            }

            @Override
            public void onAnimationRepeat(final Animator animator) {

            }
        };

    }

    protected void bindViews() {
        scrollView = binding.scrollView;
        container = binding.layout;
        secondaryButton = binding.actionButton;
        textField = binding.textField;
        titleView = binding.titleText;
        subtitleView = binding.subtitleText;
        spinner = binding.spinner;
        progressBar = binding.progressBar;
        identifierTag = binding.tag;
    }

    /**
     * Before initViews sets the resource this returns an empty map; afterwards it holds the flow
     * and the channel.
     */
    @Override
    protected Map<String, Object> getTrackingParams() {
        Map<String, Object> map = new HashMap<>();
        if (resource != null) {
            map.put("flow", resource.flow);
            map.put("channel", resource.channel);
        }
        return map;
    }

    @Override
    public void onServerError(final ChallengeResponseResource.Error error) {
        // Only invalid_code keeps the user on this screen; every other cause restarts the login
        // through the challenge's navigation.
        if ("invalid_code".equals(error.cause)) {
            String errorMessage = getString(LoginStringIds.login_phone_validation_invalid_code);
            loginView.setErrorMessage(errorMessage);
            makeAccessible();
        } else {
            ActivityTracker.getInstance().retryLogin(challengeResponse.embedded.login.navigation);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here keeps the bus from holding on to a destroyed activity.
        unregisterEventBus();
    }

    @Override
    protected String getTitleText() {
        return getString(LoginStringIds.login_phone_validation_screen_title);
    }

    @Override
    protected String getInputValue() {
        return loginView.getEmailText();
    }

    @Override
    protected String getSecondaryValue() {
        return "phone_validation";
    }

    @Override
    protected void onSubmit(final CaptchaParams params) {
        PhoneValidationChallengeHandler.submitPhoneCode(challengeResponse, params);
    }

    /**
     * Called by the event bus with the code that SMSBroadcastReceiverHandler extracted; it stores
     * the code and ends the progress animation, which leads to onAnimationEnd.
     */
    public void onEvent(final SMSBroadcastReceiverHandler.SMSRetrieverEvent event) {
        unregisterEventBus();
        receivedCode = event.getCode();
        codeReceived = true;
        EventBusFacade.defaultInstance().unregister(this);
        progressBar.animateToComplete(progressListener);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        try {
            // Missing extras or a missing response make this throw, and the catch below turns that
            // into the server error screen.
            final String serviceResponse = intent.getExtras().getString("response");
            // Only a response without errors refreshes the resource and shows the phone message
            // again; a response with errors changes nothing here.
            if (parseResponse(serviceResponse).errors == null) {
                resource = toPhoneResource(challengeResponse);
                showPhoneMessage();
            }
        } catch (Exception exception) {
            reportError("PhoneValidationActivity: onNewIntent can get resource from intent", exception);
            showErrorScreen(new LoginRequestException("server"));
        }
    }

    private boolean isPhoneIdentifier(final ChallengeResponseResource challenge) {
        return "phone"
            .equalsIgnoreCase(challenge.embedded.login.embedded.user.identifiedBy);
    }

    private boolean isSmsChannel(final PhoneValidationResource phoneValidationResource) {
        return "sms".equalsIgnoreCase(phoneValidationResource.channel);
    }

    /**
     * On the SMS channel the button asks for a phone call and clears the field; on other channels
     * it opens the captcha web view and closes this screen.
     */
    private void setupButton(final AndesButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                disableInput();
                if (isSmsChannel(resource)) {
                    tracker.trackRechallenge();
                    textField.setText("");
                    PhoneValidationChallengeHandler.requestPhoneCall(challengeResponse);
                } else {
                    tracker.trackPhoneValidationFallback();
                    openCaptchaWebView();
                    finish();
                }
            }
        });
    }

    /**
     * Fills the message's format placeholder with the international phone format; a null phone
     * throws a NullPointerException, which the callers catch.
     */
    private String formatMessage(final String message) {
        return String.format(message, resource.phone.formatting.international);
    }

    private PhoneValidationResource toPhoneResource(final ChallengeResponseResource challenge) {
        return PhoneValidationMapper.parsePhoneValidation(challenge);
    }
}
