/*
 * Renders a challenge's input form as a RecyclerView of field widgets and keeps each field's model
 * in sync with what the user does. The full model list `inputModels` holds every field, including
 * hidden ones. `visibleInputs` is the subset the adapter shows, and it is replaced whenever fields
 * are shown, hidden, added or removed. Widget callbacks come back into this fragment. They can
 * toggle visibility, enable or disable fields, start a server check through `ValidationViewModel`,
 * or run actions. Submitting either posts one `ChallengeBody` per visible field to
 * `mainViewModel`, or, in modal mode, hands the whole model list to a `ModalListener`.
 */
package com.quanerex.android.remedy.challenges.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remedy.adapters.ActionListAdapter;
import app.remedy.adapters.InputAdapter;
import app.analytics.ChallengeTracker;
import app.customtabs.AccessoryEvent;
import app.remedy.resources.DimenIds;
import resources.LayoutIds;
import app.remedy.resources.ResourceIds;
import app.remedy.utils.KeyboardUtils;
import app.remedy.utils.PopUpModalBuilder;
import app.remedy.viewmodel.ViewModelFactory;

import com.quanerex.android.draftandesui.callbacks.DefaultContentCallback;
import com.quanerex.android.remedy.core.dtos.ErrorResponse;
import com.quanerex.android.remedy.dtos.Accesory;
import com.quanerex.android.remedy.dtos.Action;
import com.quanerex.android.remedy.dtos.Input;
import com.quanerex.android.remedy.dtos.InputModel;
import com.quanerex.android.remedy.dtos.OnItemSelect;
import com.quanerex.android.remedy.dtos.PopUp;
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.dtos.responses.ValidationResponse;
import com.quanerex.android.remedy.mvvm.viewmodels.ValidationViewModel;
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel;
import com.quanerex.android.remedy.widgets.CheckboxView;
import com.quanerex.android.remedy.widgets.KycTextField;
import com.quanerex.android.remedy.widgets.RadioButtonView;
import com.quanerex.android.remedy.widgets.RemedyActionButton;
import com.quanerex.android.remedy.widgets.RemedyDropdown;
import com.quanerex.android.remedy.widgets.RemedyInputTextField;

import decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fields.EditableField;
import remedy.viewholder.ActionViewHolder;
import remedy.viewholder.SubtitleViewHolder;

/**
 * Implements one listener interface per widget kind, so a single instance handles every callback;
 * the same `this` is passed six times to `InputAdapter`.
 */
public class InputFormFragment extends ChallengeBaseFragment implements RemedyInputTextField.InputListener,
    RemedyDropdown.DropdownListener,
    RemedyActionButton.ActionListener,
    ActionViewHolder.ActionClickListener,
    CheckboxView.CheckboxListener,
    RecyclerView.OnChildAttachStateChangeListener,
    ActionListAdapter.ActionListener,
    SubtitleViewHolder.CloseActionListener,
    RadioButtonView.RadioButtonListener {


    /**
     * Built in `onViewCreated` and replaced wholesale through `setInputModels`; its list is what
     * `validateAllFields`, `showErrorMessage` and `applyValidationResponse` index by recycler
     * position.
     */
    private InputAdapter adapter;
    /**
     * Every field model, hidden ones included; `onValueChanged`, `setFieldValidation`,
     * `isFormValid`, `submitAction` and `submitChallenge` all walk this list rather than the
     * visible one.
     */
    private final ArrayList<InputModel> inputModels = new ArrayList<>();
    /**
     * Templates for rows added by `addDynamicInput`; they are filled from the "dynamic_inputs"
     * argument and refilled after each add.
     */
    ArrayList<InputModel> dynamicInputs = new ArrayList<>();
    /**
     * Rows currently shown, where index i is recycler position i; each `findViewByPosition(i)`
     * lookup paired with `visibleInputs.get(i)` relies on that.
     */
    private ArrayList<InputModel> visibleInputs = new ArrayList<>();

    private RecyclerView actionsRecycler;
    private ActionListAdapter actionLinkAdapter;

    /**
     * Set false when an externally validated field with an accessory scrolls off screen and true
     * when one is attached again; both validation observers return at once while it is false.
     */
    private boolean validationEnabled = true;


    private RecyclerView inputsRecycler;
    private List<Action> actions = new ArrayList<>();
    /**
     * In modal mode this single action replaces the challenge's own actions.
     */
    private Action modalAction;
    private ConstraintLayout actionsContainer;

    private ModalListener modalListener;
    /**
     * Suffix appended to the types of added dynamic rows. It starts at 1 for a new modal, is
     * restored from "counter" when editing, and goes up by one after each add.
     */
    private int dynamicInputCounter;

    private ValidationViewModel validationViewModel;
    private ActionViewModel eventViewModel;
    /**
     * Kept so `onActionLinkSelected` can dismiss the sheet it opened.
     */
    private ActionLinkBottomSheetFragment actionLinkBottomSheet;

    public static InputFormFragment newInstance() {
        return new InputFormFragment();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.inputFormFragment;
    }

    @Override
    protected boolean shouldSkipContent(){
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The validation view model belongs to this fragment. `eventViewModel` below is scoped to
        // the activity, so events posted to it reach anything else sharing that activity.
        validationViewModel = new ViewModelProvider(this, ViewModelFactory.getInstance())
            .get(ValidationViewModel.class);

        validationViewModel.getError().observe(getViewLifecycleOwner(), this::showErrorMessage);
        validationViewModel.getValidationResult().observe(getViewLifecycleOwner(), this::applyValidationResponse);
        // Each body posted by `requestExternalValidation` comes back through this observer and is
        // sent to `validateInput`; the result or error then arrives through the two observers
        // above.
        validationViewModel.getChallengeBody().observe(getViewLifecycleOwner(), this::submitValidation);
        eventViewModel = new ViewModelProvider(getActivity()).get(ActionViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard when the form's view is torn down.
        KeyboardUtils.hideKeyboard(getView());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects `mainViewModel` to already hold a challenge response, since `getValue()` is
        // dereferenced directly; `inputs` is only used by the non-modal branch.
        List<Input> inputs = mainViewModel.getChallengeResponse().getValue().challenge.getInputForm();
        if (getArguments() != null && getArguments().getBoolean("is_modal_mode")) {
            // When editing, "inputs" already holds `InputModel`s and the saved counter is
            // restored. Otherwise it holds raw `Input`s that are converted, and the counter starts
            // at 1.
            if (getArguments().getBoolean("isForEditing", false)) {
                ArrayList<InputModel> inputModelsToEdit = getArguments().getParcelableArrayList("inputs");
                dynamicInputCounter = getArguments().getInt("counter");
                inputModels.addAll(inputModelsToEdit);
            } else {
                ArrayList<Input> inputList = getArguments().getParcelableArrayList("inputs");
                dynamicInputCounter = 1;
                inputModels.addAll(InputModel.convertInputList(inputList));
            }
            // Dynamic row templates are optional; with no "dynamic_inputs" argument
            // `dynamicInputs` stays empty and adding rows inserts nothing.
            if (getArguments().getParcelableArrayList("dynamic_inputs") != null) {
                ArrayList<Input> dynamicInputList = getArguments().getParcelableArrayList("dynamic_inputs");
                dynamicInputs.addAll(InputModel.convertInputList(dynamicInputList));
            }
            modalAction = getArguments().getParcelable("modal_action");
        } else {
            setupHeader(null);
            inputModels.addAll(InputModel.convertInputList(inputs));
        }

        for (InputModel inputModel : inputModels) {
            // A null visibility counts as visible. Hidden models are marked valid so they never
            // block `isFormValid` or the modal submit check.
            if ((inputModel.isVisible() == null) || inputModel.isVisible()) {
                inputModel.setVisibility(true);
                visibleInputs.add(inputModel);
            } else {
                inputModel.setValid(Boolean.TRUE);
                inputModel.setVisibility(false);
            }
        }

        // Action precedence: the modal action first, then the challenge's action list, then its
        // single action. The list branch replaces `actions` with the challenge's own list object
        // instead of copying into it.
        if (modalAction != null) {
            actions.add(modalAction);
        } else if (mainViewModel.getChallengeResponse().getValue().challenge.getActions() != null) {
            actions = mainViewModel.getChallengeResponse().getValue().challenge.getActions();
        } else if (mainViewModel.getChallengeResponse().getValue().challenge.getAction() != null) {
            actions.add(mainViewModel.getChallengeResponse().getValue().challenge.getAction());
        }

        // The adapter is handed the same `visibleInputs` object; later changes always go through
        // `setInputModels` together with a reassignment of `visibleInputs`.
        adapter = new InputAdapter(visibleInputs, this, this, this, this, this, this);
        inputsRecycler = view.findViewById(ResourceIds.inputsRecycler);
        inputsRecycler.setNestedScrollingEnabled(true);
        inputsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        inputsRecycler.setAdapter(adapter);
        // Uses item spacing for the first two arguments and a separate bottom spacing for the
        // third.
        inputsRecycler.addItemDecoration(new SpacingItemDecoration(
            getResources().getDimensionPixelSize(DimenIds.itemSpacing),
            getResources().getDimensionPixelSize(DimenIds.itemSpacing),
            getResources().getDimensionPixelSize(DimenIds.bottomSpacing)
        ));
        // Lets this fragment restore error text and accessory state whenever a row is re-attached
        // after scrolling.
        inputsRecycler.addOnChildAttachStateChangeListener(this);

        // The actions area is only revealed when at least one action exists; otherwise
        // `actionsContainer`, `actionsRecycler` and `actionLinkAdapter` stay null.
        if (actions != null && actions.size() > 0) {
            actionsContainer = view.findViewById(ResourceIds.actionsContainer);
            actionsContainer.setVisibility(View.VISIBLE);
            actionsRecycler = view.findViewById(ResourceIds.actionsRecycler);
            // Nested scrolling is turned off for the action list, while the inputs list above
            // keeps it on.
            actionsRecycler.setNestedScrollingEnabled(false);
            actionsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            actionLinkAdapter = new ActionListAdapter(actions, this);
            actionsRecycler.setAdapter(actionLinkAdapter);
        }
    }

    private void submitValidation(ChallengeBody body) {
        validationViewModel.validateInput(body);
    }

    @Override
    public void onValueChanged(boolean isValid, String type, String value) {
        for (InputModel inputModel : inputModels) {
            if (inputModel.getType().equalsIgnoreCase(type)) {
                inputModel.setValid(isValid);
                if (value != null) {
                    inputModel.setValue(value);
                }
            }
        }
    }

    @Override
    public void onTrackEvent(AccessoryEvent behavioralEvent) {
        // Forwards widget analytics events to the activity-scoped view model.
        eventViewModel.postState(behavioralEvent);
    }

    @Override
    public void onActionSelected(Action action) {
        KeyboardUtils.hideKeyboard(getView());
        switch (action.getType()) {
            default:
                eventViewModel.postState(new AccessoryEvent.Builder(action.getType(), action.getLink()).build());
                break;
            case "open-modal":
                validateAllFields();
                if (isFormValid()) {
                    showPopUp(action.getPopUp());
                }
                break;
            case "post-challenge":
                submitAction(action);
                break;
            case "post-value":
                String value = action.getValue() != null ? action.getValue() : "";
                mainViewModel.setStatusText(value);
                break;
            case "save-item":
            case "post":
                submitAction(action);
                break;
        }
    }

    @Override
    public void onActionsSelected(List<Action> actions) {
        if (actions.size() > 1) {
            actionLinkBottomSheet = ActionLinkBottomSheetFragment.newInstance(actions);
            actionLinkBottomSheet.setActionListener(this);
            actionLinkBottomSheet.show(getFragmentManager(), "bottom_sheet_fragment_tag");
        } else {
            if ("post".equalsIgnoreCase(actions.get(0).getType())) {
                mainViewModel.setStatusText(actions.get(0).getValue());
            } else {
                eventViewModel.postAction(actions.get(0));
            }
        }
    }

    @Override
    public void onActionLinkSelected(Action action) {
        mainViewModel.setStatusText(action.getValue());
        if (actionLinkBottomSheet != null && !actionLinkBottomSheet.isHidden()) {
            actionLinkBottomSheet.dismiss();
        }
    }

    @Override
    public void onUrlClick(String action, InputModel data) {
        if (action.equalsIgnoreCase("add_dynamic_inputs")) {
            ArrayList<InputModel> modelList = addDynamicInput(data);
            adapter.setInputModels(modelList);
            visibleInputs = modelList;
        }
    }

    @Override
    public void onItemSelect(List<OnItemSelect> onItemSelected, String isActionOn, String typeId) {
        for (OnItemSelect onItemSelect : onItemSelected) {
            String id = onItemSelect.id;
            HashMap<String, String> statusMap = onItemSelect.actionMap;
            handleStatusChange(id, statusMap,isActionOn, typeId);
            if (id.equalsIgnoreCase("change_status")) {
                applyChangedInputs(statusMap);
            }
        }
    }

    @Override
    public void onCheckboxChanged(InputModel inputModel, List<? extends OnItemSelect> onItemSelected, boolean isActionOn) {
        for (OnItemSelect onItemSelect : onItemSelected) {
            String id = onItemSelect.id;
            HashMap<String, String> statusMap = onItemSelect.actionMap;
            String isValue = onItemSelect.status;
            handleChangeStatus(id, statusMap, isActionOn,isValue, false);
        }
    }

    @Override
    public void onRadioChanged(InputModel selectedRadio, List<? extends OnItemSelect> onItemSelected, boolean isActionOn) {
        // Every entry is treated as status "on", so turning a radio on applies each entry's
        // "change_status" map.
        adapter.viewCounter = 0;
        for (OnItemSelect onItemSelect : onItemSelected) {
            String id = onItemSelect.id;
            HashMap<String, String> statusMap = onItemSelect.actionMap;
            String isValue = "on";
            handleChangeStatus(id, statusMap, isActionOn,isValue, true);
        }
        // Unchecks every other radio row, comparing by type. `findViewByPosition` returns null for
        // rows not laid out, so only on-screen radios are unchecked and reset in their model.
        for (int il=0; il<visibleInputs.size(); il++) {
            InputModel inputModel = visibleInputs.get(il);
            if (inputModel.getViewType()!=null && inputModel.getViewType().equalsIgnoreCase("radio_button")) {
                if (!(selectedRadio.getType().equalsIgnoreCase(inputModel.getType()))) {
                    View radioView = inputsRecycler.getLayoutManager().findViewByPosition(il);
                    if (radioView instanceof RadioButtonView) {
                        RadioButtonView radio = (RadioButtonView) radioView;
                        radio.getRadioButton().setChecked(false);
                        inputModel.setValue(String.valueOf(false));
                        inputModel.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * The visibility map is applied only when the action direction matches the entry's status. For
     * example, `isActionOn` true with "on" applies it, true with "off" does nothing, and false
     * with "off" applies it. Ids other than "change_status" do nothing here.
     */
    private void handleChangeStatus(String id, Map<String, String> statusMap, boolean isActionOn, String value, boolean changedByRadio) {
        boolean isOn = false;
        boolean isOff = false;
        if (isActionOn && "on".equalsIgnoreCase(value)) {
            isOn = true;
        } else if (!isActionOn && "off".equalsIgnoreCase(value)) {
            isOff = true;
        }
        if (id.equalsIgnoreCase("change_status")) {
            if (isOn || isOff) {
                applyChangedInputs(statusMap);
            }
        }
    }

    @Override
    public void onCloseClick(InputModel inputModel) {
        String type = inputModel.getType();
        String prefix = type.substring(type.length() - 1);
        ArrayList<InputModel> modelList = new ArrayList<>(visibleInputs);

        for (int i = 0; i < visibleInputs.size(); i++) {
            InputModel inputModelFromMap = visibleInputs.get(i);
            String prefixFromMap = inputModelFromMap.getType().substring(inputModelFromMap.getType().length() - 1);
            if (prefixFromMap.equalsIgnoreCase(prefix)) {
                inputModels.remove(inputModelFromMap);
                inputModelFromMap.setVisibility(false);
                inputModelFromMap.setValid(Boolean.TRUE);
                inputModelFromMap.setRequired(Boolean.FALSE);
                inputModelFromMap.setValue("");
                modelList.remove(inputModelFromMap);
            }
        }

        adapter.setInputModels(modelList);
        visibleInputs = modelList;
    }

    /**
     * Only visible rows whose type is a key in `statusMap` are touched. With "change_status", the
     * mapped state is applied to the row's view if it is laid out and editable. With
     * "external_request", a validation request is posted once per matching row, and the row's view
     * is expected to be a `RemedyDropdown`. The dropdown is cleared and starts loading when the
     * mapped value is "loading".
     */
    public void handleStatusChange(String id, Map<String, String> statusMap, String isActionOn, String isValue) {
        for (int i = 0; i < visibleInputs.size(); i++) {
            if (statusMap.get(visibleInputs.get(i).getType()) != null) {
                if (id.equalsIgnoreCase("change_status")) {
                    View view = inputsRecycler.getLayoutManager().findViewByPosition(i);
                    String fieldStatus;
                    fieldStatus = statusMap.get(visibleInputs.get(i).getType());
                    if (view instanceof EditableField && fieldStatus != null) {
                        applyFieldState(fieldStatus, i, (EditableField) view);
                    }
                } else if (id.equalsIgnoreCase("external_request")) {
                    requestExternalValidation(isValue, isActionOn);
                    RemedyDropdown remedyDropdown = (RemedyDropdown) inputsRecycler.getLayoutManager().findViewByPosition(i);
                    String fieldStatus = statusMap.get(visibleInputs.get(i).getType());
                    if (remedyDropdown != null) {
                        remedyDropdown.clearSelection();
                        updateLoadingState(fieldStatus, i);
                    }
                }
            }
        }
    }

    /**
     * Only "loading" (case-insensitive) changes anything; every other status leaves the dropdown
     * as it is.
     */
    private void updateLoadingState(String fieldStatus, int position) {
        RemedyDropdown remedyDropdown = (RemedyDropdown) inputsRecycler.getLayoutManager().findViewByPosition(position);
        if (fieldStatus.equalsIgnoreCase("loading")) {
            remedyDropdown.startLoading();
        }
    }

    /**
     * Only laid-out rows are checked, because `findViewByPosition` returns null for the rest. A
     * row with external validation that is still invalid is expected to be a
     * `RemedyInputTextField` and is submitted for checking. After that, every text field and
     * dropdown runs its own `validate`.
     */
    public void validateAllFields() {
        for (int i = 0; i < adapter.getInputModels().size(); i++) {
            InputModel inputModel = adapter.getInputModels().get(i);
            View view = inputsRecycler.getLayoutManager().findViewByPosition(i);
            if (view != null) {
                if (inputModel.hasExternalValidation() && !inputModel.isValid()) {
                    RemedyInputTextField remedyInputTextField = (RemedyInputTextField) view;
                    remedyInputTextField.submit();
                }
                clearViewState(view);
            }
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (view instanceof RemedyInputTextField) {
            RemedyInputTextField remedyInputTextField = (RemedyInputTextField) view;
            if(remedyInputTextField.hasError() && (visibleInputs.get(inputsRecycler.getChildAdapterPosition(remedyInputTextField)).getValidationError()==null)){
                remedyInputTextField.setError(remedyInputTextField.inputModel.getErrorMessage());
            }
            if (remedyInputTextField.inputModel.hasExternalValidation() && remedyInputTextField.inputModel.getAccessory() != null) {
                remedyInputTextField.setVisibility(true);
                validationEnabled = true;
                remedyInputTextField.applyAccessory(remedyInputTextField.inputModel.getAccessory().viewType, remedyInputTextField.inputModel.getAccessory().title, remedyInputTextField.inputModel.getAccessory().isChecked);
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (view instanceof RemedyInputTextField) {
            RemedyInputTextField remedyInputTextField = (RemedyInputTextField) view;
            if (remedyInputTextField.inputModel.hasExternalValidation() && remedyInputTextField.inputModel.getAccessory() != null) {
                remedyInputTextField.setVisibility(false);
                validationEnabled = false;
            }
        }
    }

    /**
     * Calls `validate` on text fields and dropdowns; other row kinds are left unchanged.
     */
    private void clearViewState(View view) {
        if (view instanceof RemedyInputTextField) {
            ((RemedyInputTextField) view).validate();
        } else if (view instanceof RemedyDropdown) {
                ((RemedyDropdown) view).validate();
        }
    }

    /**
     * Finds rows whose type exactly equals the type of the last body posted for validation. For a
     * text field, the accessory is restored, the server message is stored, and the field is marked
     * invalid (tracked with its current text) if required, or valid with an empty value if not.
     * The error is then shown, and the loop stops at the first such text field. A matching
     * dropdown only stops loading, and the loop goes on.
     */
    private void showErrorMessage(ErrorResponse errorResponse) {
        if (!validationEnabled) return;
        for (int i = 0; i < adapter.getInputModels().size(); i++) {
            if (adapter.getInputModels().get(i).getType().equals(validationViewModel.getChallengeBody().getValue().type)) {
                View view = inputsRecycler.getLayoutManager().findViewByPosition(i);
                if (view instanceof RemedyInputTextField) {
                    KycTextField remedyInputTextField = (RemedyInputTextField) inputsRecycler.getLayoutManager().findViewByPosition(i);
                    if (view != null) {
                        Accesory accesory = adapter.getInputModels().get(i).getAccessory();
                        if (accesory == null) {
                            remedyInputTextField.resetAccessory();
                        } else {
                            remedyInputTextField.applyAccessory(accesory.viewType, accesory.title, accesory.isChecked);
                        }
                        adapter.getInputModels().get(i).setModelErrorMessage(errorResponse.getMessage());
                        if (adapter.getInputModels().get(i).getRequired()) {
                            setFieldValidation(false, adapter.getInputModels().get(i).getType(), remedyInputTextField.getEditText().getText().toString());
                        } else {
                            // Passing "" rather than null overwrites the stored value with an
                            // empty string.
                            setFieldValidation(true, adapter.getInputModels().get(i).getType(), "");
                        }
                        remedyInputTextField.setError(errorResponse.getMessage());
                        break;
                    }
                } else if(view instanceof  RemedyDropdown) {
                    RemedyDropdown remedyDropdown = (RemedyDropdown) inputsRecycler.getLayoutManager().findViewByPosition(i);
                    remedyDropdown.stopLoading();
                }
            }
        }
    }

    /**
     * For each laid-out text field, the row whose type matches the validated body has its
     * accessory reset, is marked valid with its current text, and has its error cleared. Then, for
     * any row, the first returned input with the same type (case-insensitive) sets its editable
     * and required flags and any prefilled text. Dropdown rows apply every returned input whose
     * type matches exactly.
     */
    private void applyValidationResponse(ValidationResponse validationResponse) {
        if (!validationEnabled) return;
        for (int i = 0; i < adapter.getInputModels().size(); i++) {
            View view = inputsRecycler.getLayoutManager().findViewByPosition(i);
            if (view instanceof RemedyInputTextField) {
                KycTextField remedyInputTextField = (RemedyInputTextField) inputsRecycler.getLayoutManager().findViewByPosition(i);
                if (remedyInputTextField != null) {
                    if (adapter.getInputModels().get(i).getType().equals(validationViewModel.getChallengeBody().getValue().type)) {
                        Accesory accesory = adapter.getInputModels().get(i).getAccessory();
                        if (accesory == null) {
                            remedyInputTextField.resetAccessory();
                        } else {
                            remedyInputTextField.applyAccessory(accesory.viewType, accesory.title, accesory.isChecked);
                        }
                        setFieldValidation(true, adapter.getInputModels().get(i).getType(), remedyInputTextField.getText());

                        remedyInputTextField.clearErrorState();
                    }
                    if (validationResponse.getInputs() != null) {
                        // only the first input with a matching type is applied
                        for (Input input : validationResponse.getInputs()) {
                            if (input.getType().equalsIgnoreCase(adapter.getInputModels().get(i).getType())) {
                                if (input.getEditable() != null) {
                                    adapter.getInputModels().get(i).setEditable(input.getEditable());
                                    if (input.getEditable()) {
                                        remedyInputTextField.enabled();
                                    } else {
                                        remedyInputTextField.disabled();
                                    }
                                }
                                if (input.getRequired() != null) {
                                    adapter.getInputModels().get(i).setRequired(input.getRequired());
                                }
                                //applying the value prefilled by the validation response
                                if (input.getValue() != null) {
                                    remedyInputTextField.setText(input.getValue());
                                }
                                break;
                            }

                        }
                    }
                }
            } else if (view instanceof RemedyDropdown) {
                if (validationResponse.getInputs() != null) {
                    for (Input input : validationResponse.getInputs()) {
                        if (adapter.getInputModels().get(i).getType().equals(input.getType())) {
                            RemedyDropdown remedyDropdown = (RemedyDropdown) inputsRecycler.getLayoutManager().findViewByPosition(i);
                            if (remedyDropdown != null) {
                                remedyDropdown.stopLoading();
                                if (input.getEditable() != null) {
                                    adapter.getInputModels().get(i).setEditable(input.getEditable());
                                    if (input.getEditable()) {
                                        // Enabling a dropdown also loads the item list returned
                                        // for it; disabling leaves its items unchanged.
                                        remedyDropdown.enableWithItems(input.getItemList());
                                    } else {
                                        remedyDropdown.disable();
                                    }
                                }
                                if (input.getRequired() != null) {
                                    adapter.getInputModels().get(i).setRequired(input.getRequired());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void submitChallenge() {
        // Walks every model in order and stops without posting anything at the first one that
        // fails `validateInputModel`, hidden or not. Hidden models that pass are left out of the
        // request. Each visible body carries the selected prefix item's type, or null when the
        // field has no prefix; all bodies are posted together in one call.
        List<ChallengeBody> response = new ArrayList<>();
        String prefix = null;
        for (InputModel inputModel : inputModels) {
            if (inputModel.validateInputModel(inputModel.getValue(), getContext())) {
                if (inputModel.getVisibility()) {
                    if (inputModel.getPrefix() == null) {
                        prefix = null;
                    } else {
                        prefix = inputModel.getPrefix().getItemSelected().getType();

                    }
                    response.add(new ChallengeBody(inputModel.getType(), inputModel.getValue(), prefix));
                }
            } else {
                return;
            }

        }
        mainViewModel.postChallengeBodies(response);
    }

    public void submitAction(Action action) {
        // Refreshes every laid-out field's state first, so the validity flags checked below
        // include the latest view checks.
        validateAllFields();
        if (getArguments() != null && getArguments().getBoolean("is_modal_mode")) {
            // Checkbox, subtitle, radio button, action link and divider rows never block the modal
            // submit. The listener receives the full list, hidden models included, plus the
            // current counter, so `setModalListener` must have been called before this runs.
            for (InputModel inputModel : inputModels) {
                if (!inputModel.isValid() && !("checkbox".equalsIgnoreCase(inputModel.getViewType()) ||
                    "subtitle".equalsIgnoreCase(inputModel.getViewType()) ||
                    "radio_button".equalsIgnoreCase(inputModel.getViewType()) ||
                    "action_link".equalsIgnoreCase(inputModel.getViewType()) ||
                    "divider".equalsIgnoreCase(inputModel.getViewType())
                )) {
                    return;
                }
            }
            modalListener.onModalSubmit(inputModels, dynamicInputCounter);
        } else {
            // Outside modal mode, "open-modal" shows the popup without the validity check
            // `onActionSelected` does; every other type submits the challenge.
            if ("open-modal".equals(action.getType())) {
                showPopUp(action.getPopUp());
            } else {
                submitChallenge();
            }
        }
    }

    @Override
    public void requestExternalValidation(String type, String value) {
        validationViewModel.postChallengeBody(new ChallengeBody(mainViewModel.getChallengeResponse().getValue().challenge.getId(), value, type));
    }

    public void loadDynamicInputs() {
        // Clearing first means the models just inserted by `addDynamicInput` are no longer held as
        // templates; the list is rebuilt from the arguments. Requires non-null arguments.
        dynamicInputs.clear();
        if (getArguments().getParcelableArrayList("dynamic_inputs") != null) {
            ArrayList<Input> inputList = getArguments().getParcelableArrayList("dynamic_inputs");
            dynamicInputs.addAll(InputModel.convertInputList(inputList));
        }
    }

    public ArrayList<InputModel> addDynamicInput(InputModel inputModel) {
        // `addIndex` is the last visible position whose type matches the clicked row, or 0 if none
        // does. After each insert it is recomputed, so the templates land before the clicked row
        // in their original order. With visible [A, L, C], where L is the clicked row, templates
        // t1 and t2 give [A, t1, t2, L, C].
        ArrayList<InputModel> modelList = new ArrayList<>(visibleInputs);
        int addIndex = 0;
        for (int i = 0; i < visibleInputs.size(); i++) {
            if (visibleInputs.get(i).getType().equalsIgnoreCase(inputModel.getType())) {
                addIndex = i;
            }
        }
        for (int i = 0; i < dynamicInputs.size(); i++) {
            InputModel inputModelAdd = dynamicInputs.get(i);
            inputModels.add(addIndex, inputModelAdd);
            inputModelAdd.setVisibility(true);
            inputModelAdd.setValid(Boolean.FALSE);
            inputModelAdd.setDynamicInput(Boolean.TRUE);
            // Renames the template for this batch. With counter 1, "name" becomes "name_1"; the
            // counter is raised once per batch, not per row.
            inputModelAdd.setType(inputModelAdd.getType() + "_" + dynamicInputCounter);
            // New rows start required and invalid with their default value and checked state, so
            // they block submission until filled.
            inputModelAdd.setRequired(Boolean.TRUE);
            inputModelAdd.setValue(inputModelAdd.getDefaultValue());
            inputModelAdd.setChecked(inputModelAdd.getDefaultIsChecked());
            modelList.add(addIndex, inputModelAdd);
            visibleInputs = modelList;
            for (int j = 0; j < visibleInputs.size(); j++) {
                if (visibleInputs.get(j).getType().equalsIgnoreCase(inputModel.getType())) {
                    addIndex = j;
                }
            }
        }
        dynamicInputCounter += 1;
        loadDynamicInputs();
        return modelList;
    }

    public ArrayList<InputModel> applyVisibilityChanges(Map<String, String> change) {
        // Shows are applied in a first pass over every model and hides in a second, so a model
        // matched by both a "show" key and a "hide" key ends up hidden. A key matches a type
        // exactly (case-insensitive) or, for dynamic rows, as a substring; for example the key
        // "name" reaches "name_1".
        ArrayList<InputModel> modelList = new ArrayList<>(visibleInputs);
        for (int i = 0; i < inputModels.size(); i++) {
            InputModel inputModel = inputModels.get(i);
            for (String key : change.keySet()) {
                if ((inputModel.getType().contains(key) && (inputModel.isDynamicInput() != null && inputModel.isDynamicInput())) || (inputModel.getType().equalsIgnoreCase(key))) {
                    // A "show" resets the value and checked state to their defaults even if the
                    // row is already visible. Passive row kinds are marked valid; the others must
                    // be re-entered.
                    if ("show".equalsIgnoreCase(change.get(key))) {
                        inputModel.setVisibility(true);
                        if ("checkbox".equalsIgnoreCase(inputModel.getViewType())
                            || "subtitle".equalsIgnoreCase(inputModel.getViewType())
                            || "radio_button".equalsIgnoreCase(inputModel.getViewType())
                            || "action_link".equalsIgnoreCase(inputModel.getViewType())
                            || "divider".equalsIgnoreCase(inputModel.getViewType())
                        ) {
                            inputModel.setValid(Boolean.TRUE);
                        } else {
                            inputModel.setValid(Boolean.FALSE);
                        }
                        inputModel.setRequired(Boolean.TRUE);
                        inputModel.setValue(inputModel.getDefaultValue());
                        inputModel.setChecked(inputModel.getDefaultIsChecked());
                        // A newly shown model is inserted at its index in `inputModels`, or
                        // appended when that index is past the end of the visible list.
                        if (!modelList.contains(inputModel)) {
                            if (i >= modelList.size()) {
                                modelList.add(inputModel);
                            } else {
                                modelList.add(i, inputModel);
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < inputModels.size(); i++) {
            InputModel inputModel = inputModels.get(i);
            for (String key : change.keySet()) {
                String visibility = change.get(key);
                if ((inputModel.getType().contains(key) && (inputModel.isDynamicInput() != null && inputModel.isDynamicInput())
                    || (inputModel.getType().equalsIgnoreCase(key)))) {
                    // Hidden models stay in `inputModels` but are reset to valid, not required and
                    // empty, so they never block submission and never send a stale value.
                    if ("hide".equalsIgnoreCase(visibility)) {
                        inputModel.setVisibility(false);
                        inputModel.setValid(Boolean.TRUE);
                        inputModel.setRequired(Boolean.FALSE);
                        inputModel.setValue("");
                        modelList.remove(inputModel);
                    }
                }
            }
        }
        return modelList;
    }

    private void applyChangedInputs(Map<String, String> change) {
        // Swaps the adapter's list and `visibleInputs` together, then scrolls to the last row.
        ArrayList<InputModel> modelList = applyVisibilityChanges(change);
        adapter.setInputModels(modelList);
        visibleInputs = modelList;
        inputsRecycler.scrollToPosition(adapter.getItemCount()-1);
    }

    public void applyFieldState(String fieldStatus, int i, EditableField editableField) {
        // Position i is mapped to the model's index in `inputModels` via `indexOf`. "enable" acts
        // only on a non-editable model, making it editable and required. "disable" always makes
        // the model non-editable and not required, then clears the field's error and disables it.
        // Any other status, including "", is ignored.
        switch (fieldStatus) {
            case "enable":
                InputModel modelToEnable = visibleInputs.get(i);
                int indexToEnable = inputModels.indexOf(modelToEnable);
                if (!inputModels.get(indexToEnable).getEditable()) {
                    inputModels.get(indexToEnable).setEditable(Boolean.TRUE);
                    inputModels.get(indexToEnable).setRequired(Boolean.TRUE);
                    editableField.enabled();
                }
                break;
            case "disable":
                InputModel modelToDisable = visibleInputs.get(i);
                int indexToDisable = inputModels.indexOf(modelToDisable);
                inputModels.get(indexToDisable).setEditable(Boolean.FALSE);
                inputModels.get(indexToDisable).setRequired(Boolean.FALSE);
                editableField.clearErrorState();
                editableField.disabled();
                break;
            case "":
            default:
                break;
        }
    }

    /**
     * Only checkbox rows are exempt here. Hidden models pass because hiding always marks them
     * valid.
     */
    public boolean isFormValid() {
        for (InputModel inputModel : inputModels) {
            if (!inputModel.isValid() && !"checkbox".equalsIgnoreCase(inputModel.getViewType())) {
                return false;
            }
        }
        return true;
    }

    public void setModalListener(ModalListener listener) {
        modalListener = listener;
    }

    /**
     * Like `onValueChanged`, but each failure is reported to `ChallengeTracker` with the model's
     * stored error message, so that message should be set before calling with `isValid` false.
     */
    public void setFieldValidation(boolean isValid, String type, String value) {
        for (InputModel inputModel : inputModels) {
            if (inputModel.getType().equalsIgnoreCase(type)) {
                inputModel.setValid(isValid);
                if (!isValid) {
                    ChallengeTracker.getDefault().trackValidationFail(getContext(), mainViewModel.getOrigin(), type, value, inputModel.getModelErrorMessage());
                }
                if (value != null) {
                    inputModel.setValue(value);
                }
            }
        }
    }

    private void showPopUp(final PopUp popUp) {
        // Clicking the secondary button runs the popup's primary-button action, and dismissing the
        // popup runs its secondary-button action. The primary-button and link clicks do nothing.
        PopUpModalBuilder.show(requireActivity(), popUp,
            new DefaultContentCallback() {
                @Override
                public void onPrimaryButtonClicked() {
                    //DO NOTHING
                }

                @Override
                public void onSecondaryButtonClicked() {
                    handlePostAction(popUp.getPrimaryButton());
                }

                @Override
                public void onLinkClicked(String link) {
                    //DO NOTHING
                }

                @Override
                public void onDismissed() {
                    handlePostAction(popUp.getSecondaryButton());
                }
            });
    }

    private void handlePostAction(Action action) {
        // "post-challenge" submits straight away without refreshing field views first.
        // "dismiss-modal" does nothing, and any unlisted type is posted as an event with its link.
        // A null action throws at `getType()`.
        switch (action.getType()) {
            case "post-value":
                mainViewModel.setStatusText(action.getValue());
                break;
            case "post-challenge":
                submitChallenge();
                break;
            case "dismiss-modal":
                break;
            default:
                eventViewModel.postState(new AccessoryEvent.Builder(action.getType(), action.getLink()).build());
                break;
        }
    }

    /**
     * Receives every model, hidden ones included, and the dynamic row counter at the moment of a
     * modal submit.
     */
    public interface ModalListener {
        void onModalSubmit(List<InputModel> inputModels, int counter);
    }
}
