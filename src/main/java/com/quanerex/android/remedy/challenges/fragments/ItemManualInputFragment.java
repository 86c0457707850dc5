/*
 * Shows one page of a multi-field manual input flow. It reads an Input from its arguments and
 * configures a KycTextField from it. Deletion handling, validation and submission go to an
 * InputPresenter built by InputPresenterFactory, which calls back into this fragment as its
 * InputView. Typed text runs through a TextWatcher that asks the presenter to validate and tells
 * the ItemInputListener whether the next step is available. Server validation goes through
 * ValidationViewModel, whose error and result streams are observed once the activity is created.
 * setListener must be called before any text change, option toggle or validation result, because
 * each of those callbacks dereferences the listener.
 */
package com.quanerex.android.remedy.challenges.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import remedy.challenge.ChallengeBodyProvider;

import com.quanerex.android.andesui.textfield.AndesTextfield;
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState;
import com.quanerex.android.remedy.core.dtos.ErrorResponse;
import com.quanerex.android.remedy.dtos.Input;
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.dtos.responses.ValidationResponse;
import com.quanerex.android.remedy.mvvm.viewmodels.MainViewModel;
import com.quanerex.android.remedy.mvvm.viewmodels.ValidationViewModel;
import com.quanerex.android.remedy.widgets.KycTextField;
import com.quanerex.android.remedy.widgets.RemedyTextFieldOption;

import app.extensions.TextfieldUtilsKt;

import factories.InputPresenterFactory;

import presenters.InputPresenter;

import res.Ids;
import res.Layouts;

import app.remedy.utils.KeyboardUtils;
import app.remedy.utils.KycPreferences;

import app.remedy.viewmodel.ViewModelFactory;

import views.InputView;

public class ItemManualInputFragment extends ChallengeBaseFragment implements View.OnKeyListener, InputView,
    RemedyTextFieldOption.OptionListener, ChallengeBodyProvider {
    /**
     * Bundle key for the Input parcelable; onViewCreated throws IllegalStateException when the
     * arguments lack it.
     */
    private static final String EXTRA_MANUAL_INPUT = "item_manual_input";
    /**
     * Runs the 100 ms delayed keyboard and disable tasks; onStop clears every pending task.
     */
    private final Handler handler = new Handler();
    private KycTextField kycTextField;
    private InputPresenter presenter;
    private AndesTextfield editText;
    private ItemInputListener listener;
    private ValidationViewModel validationViewModel;
    /**
     * True while the accessory option is checked; validateAndNotify then enables next whatever the
     * text is.
     */
    private boolean validating;
    /**
     * Overwritten in onViewCreated with the challenge id from MainViewModel and sent by
     * requestValidation; getChallengeBody reads the "extra_body_id" argument instead.
     */
    private String bodyId;

    public ItemManualInputFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the input and the body id under separate keys; ManualInputFragment passes the input's
     * type as the body id.
     */
    public static ItemManualInputFragment newInstance(
        final Input input,
        final String bodyId
    ) {
        final Bundle args = new Bundle();
        args.putParcelable(EXTRA_MANUAL_INPUT, input);
        args.putString("extra_body_id", bodyId);
        final ItemManualInputFragment fragment = new ItemManualInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return Layouts.fragment_item_manual_input;
    }

    /**
     * requestValidation swapped the accessory for a progress indicator, so both outcomes reset it
     * before showing their result.
     */
    private void onValidationError(@NonNull final ErrorResponse errorResponse) {
        kycTextField.resetAccessory();
        showError(errorResponse.businessMessage);
    }

    /**
     * The validated address label goes to the listener, which in ManualInputFragment advances the
     * pager and animates the label.
     */
    private void onValidationSuccess(@NonNull final ValidationResponse validationResponse) {
        kycTextField.resetAccessory();
        final String newAddress = validationResponse.getAddress().getLabel();
        listener.onValidated(newAddress);
    }

    @Override
    protected boolean shouldSkipContent() {
        return false;
    }

    /**
     * The type is set first so the presenter handles the submitted text for the field's current
     * type.
     */
    public void submit() {
        presenter.setType(kycTextField.getType());
        presenter.submit(kycTextField.getText());
    }

    /**
     * Checking the option clears the stored value and enables next; unchecking disables next and
     * brings the keyboard back to the field.
     */
    @Override
    public void onOptionChecked(final boolean checked) {
        validating = checked;
        if (checked) {
            updateValue("");
            listener.onNextAvailable();
        } else {
            listener.onNextUnavailable();
            showKeyboardDelayed();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to this fragment, and both observers use the view lifecycle so
        // they stop delivering once the view is destroyed.
        validationViewModel = new ViewModelProvider(this, ViewModelFactory.getInstance())
            .get(ValidationViewModel.class);
        validationViewModel.getError().observe(getViewLifecycleOwner(),
            error ->
                ItemManualInputFragment.this.onValidationError(error));
        validationViewModel.getValidationResult().observe(getViewLifecycleOwner(),
            validationResponse -> ItemManualInputFragment.this
                .onValidationSuccess(validationResponse));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean consumed = false;
        // The watcher is detached while handleDelete runs so text it rewrites does not re-enter
        // onTextChanged, and it is reattached on both branches. Returning true consumes the key,
        // so the field skips its own deletion.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            kycTextField.getEditText().setTextWatcher(null);
            if (presenter.handleDelete(kycTextField.getText(), TextfieldUtilsKt.selectionStart(editText))) {
                kycTextField.getEditText().setTextWatcher(textWatcher);
                consumed = true;
            } else {
                kycTextField.getEditText().setTextWatcher(textWatcher);
            }
        }
        return consumed;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending keyboard or disable tasks so they never touch the field after the fragment
        // stops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRetainInstance(true);

        if (getArguments() == null || !getArguments().containsKey(EXTRA_MANUAL_INPUT)) {
            throw new IllegalStateException("Missing EXTRA_MULTIPLE_MANUAL_INPUT.");
        }
        kycTextField = view.findViewById(Ids.kyc_text_field);
        kycTextField.setAccesoryListener(this);
        editText = kycTextField.getEditText();

        final MainViewModel viewModel = new ViewModelProvider(getActivity())
            .get(MainViewModel.class);

        // Reads the activity-scoped challenge response; a null value makes the .challenge access
        // throw NullPointerException.
        bodyId = ((ChallengeResponse) viewModel.getChallengeResponse().getValue()).challenge
            .getId();
        final Input manual =
            getArguments().getParcelable(EXTRA_MANUAL_INPUT);
        kycTextField.setUpPrefix(manual.getPrefix());
        kycTextField.setPlaceHolder(manual.getPlaceholder());
        kycTextField.setHelperText(manual.getHint());
        kycTextField.setLabel(manual.getTitle());
        // The mask is applied only when the input defines one.
        if (manual.getMask() != null) {
            kycTextField.setMask(manual.getMask());
        }
        kycTextField.setInputType(KeyboardUtils.inputTypeFor(manual.getInputType()));

        // The presenter receives this fragment as its view, so it drives showError, setInputText,
        // updateValue, requestValidation and advance.
        presenter = InputPresenterFactory
            .create(manual, getContext(), this, KycPreferences.from(getContext()).getKycData().getConfigurationToken());
        // Without an accessory in the input, the presenter's default is applied with an empty
        // title and unchecked.
        if (manual.getAccessory() == null) {
            kycTextField.applyAccessory(presenter.getDefaultAccessory(), "", Boolean.FALSE);
        } else {
            kycTextField
                .applyAccessory(manual.getAccessory().viewType, manual.getAccessory().title,
                    manual.getAccessory().isChecked);
        }
        kycTextField
            .setMaxCharacters(
                presenter == null ? 0 : presenter.getMaxCharacters());
        // The initial text is set before onViewStateRestored attaches the watcher, so it does not
        // trigger validation or listener calls.
        kycTextField.setText(presenter.getInitialText().toString());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        kycTextField.getEditText().setTextWatcher(textWatcher);
    }

    @Override
    public void showError(CharSequence charSequence) {
        // A "%@" placeholder is filled with the field type; for example, "Invalid %@" with type
        // "email" becomes "Invalid email".
        if (charSequence.toString().contains("%@")) {
            charSequence = charSequence.toString().replace("%@", kycTextField.getType());
        } else {
            charSequence = charSequence.toString();
        }

        kycTextField.setError(charSequence.toString());
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
            //do nothing
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
            // The watcher detaches itself for the duration so error clearing or presenter edits to
            // the text do not fire it recursively; it is reattached at the end.
            kycTextField.getEditText().setTextWatcher(null);
            final int currentPos = TextfieldUtilsKt.selectionStart(editText);
            final String input = s.toString();
            kycTextField.clearErrorState();
            // A true result from validate disables next and false enables it, which matches
            // isInputInvalid treating true as invalid.
            if (presenter.validate(input, currentPos)) {
                listener.onNextUnavailable();
            } else {
                listener.onNextAvailable();
            }
            kycTextField.getEditText().setTextWatcher(textWatcher);
        }

        @Override
        public void afterTextChanged(final Editable s) {
            //do nothing
        }
    };

    /**
     * Called by ManualInputFragment after moving onto this page to resync the next button. The
     * cursor is assumed to be at the end of the text. Invalid text disables next only when the
     * option is unchecked; for example, invalid text with the option checked still reports next as
     * available.
     */
    public void validateAndNotify() {
        final String input = kycTextField.getEditText().getText();
        final int currentPos = input.length();
        final boolean validation = presenter.validate(input, currentPos);
        if (validation && !validating) {
            listener.onNextUnavailable();
        } else {
            listener.onNextAvailable();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visible page gets focus and the keyboard, and a hidden page's field is disabled 100
        // ms later, so only the current page's field remains editable.
        if (isVisibleToUser) {
            showKeyboardDelayed();
        } else {
            disableFieldDelayed();
        }
    }

    /**
     * Returns the result of validate, with the cursor at the end of the text.
     */
    public boolean isInputInvalid() {
        final String text = kycTextField.getEditText().getText();
        return presenter.validate(text, text.length());
    }

    @Override
    public void updateValue(String value) {
        listener.onValueChanged(value);
    }

    @Override
    public void setInputText(CharSequence text) {
        editText.setText(text.toString());
    }

    @Override
    public void requestValidation(final String nextStep, final String prevStep,
        final boolean requested) {
        // The progress accessory stays until one of the observers in onActivityCreated resets it.
        kycTextField.applyAccessory("progress", "", Boolean.FALSE);
        validationViewModel.validateInput(new ChallengeBody(bodyId, nextStep, prevStep));
    }

    @Override
    public void onStatusChanged(final int rId) {
    }

    @Override
    public void advance() {
        listener.onAdvance();
    }

    private void disableFieldDelayed() {
        handler.postDelayed(
            () -> disableField(),
            100);
    }

    private void disableField() {
        kycTextField.getEditText().setState(AndesTextfieldState.DISABLED);
    }

    public void showKeyboardDelayed() {
        handler.postDelayed(
            () -> showKeyboard(),
            100);
    }

    private void showKeyboard() {
        final AndesTextfield tf = kycTextField.getEditText();

        // Setting IDLE undoes the DISABLED state that disableField applies when the page is
        // hidden.
        tf.setState(AndesTextfieldState.IDLE);
        tf.requestFocus();

        // Plain text fields are switched to the no-suggestions input type.
        if (InputType.TYPE_CLASS_TEXT == tf.getInputType()) {
            tf.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
        final InputMethodManager imm = (InputMethodManager) tf.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);

        // toggleSoftInput flips the keyboard's visibility rather than forcing it shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void setListener(final ItemInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOptionClicked() {
        //Not needed
    }

    @Override
    public ChallengeBody getChallengeBody() {
        // Combines the "extra_body_id" argument with the field's current text, leaving the third
        // value null.
        return new ChallengeBody(getArguments().getString("extra_body_id"),
            kycTextField.getText(), null);
    }

    /**
     * Implemented by ManualInputFragment, which turns these calls into pager moves, header updates
     * and next-button state.
     */
    public interface ItemInputListener {
        void onValidated(final String newValue);

        void onValueChanged(final String newValue);

        void onNextAvailable();

        void onAdvance();

        void onNextUnavailable();
    }
}
