/*
 * Holds an identification field's fixed setup (ids, labels, validations and the kinds offered)
 * plus the two parts that change: the picked kind and the typed number. The constructor seeds the
 * number from its value argument, and no kind is picked until setSelectedType is called.
 * getDescription reports the number, so readers of ItemDescribed see the current input.
 */
package identification;

import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;

import java.util.List;

import items.ItemDescribed;

/**
 * The identification input of a step: the kinds of identification offered, the one picked and the
 * number typed, which the step's rules read as this component's value.
 */
public class IdentificationInputModel implements ItemDescribed {

    private final String id;
    private final String type;
    private final String trackId;
    private final List<ValidationModel> validations;
    private final String title;
    private final String inputType;
    private final String errorIcon;
    private final String hint;
    private final String helper;
    private final List<IdentificationTypeModel> filters;
    /**
     * Starts null because the constructor never sets it; setSelectedType accepts any instance,
     * whether or not filters holds it.
     */
    private IdentificationTypeModel selectedType;
    private String identificationNumber;

    public IdentificationInputModel(String id, String type, String trackId, List<ValidationModel> validations,
                                    String title, String inputType, String errorIcon, String value,
                                    String hint, String helper, List<IdentificationTypeModel> filters) {
        this.id = id;
        this.type = type;
        this.trackId = trackId;
        this.validations = validations;
        this.title = title;
        this.inputType = inputType;
        this.errorIcon = errorIcon;
        // The value argument becomes the initial typed number, so a prefilled answer is already
        // the description before any edit.
        this.identificationNumber = value;
        this.hint = hint;
        this.helper = helper;
        this.filters = filters;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDescription() {
        return identificationNumber;
    }

    public String getType() {
        return type;
    }

    public String getTrackId() {
        return trackId;
    }

    public List<ValidationModel> getValidations() {
        return validations;
    }

    public String getTitle() {
        return title;
    }

    public String getInputType() {
        return inputType;
    }

    public String getErrorIcon() {
        return errorIcon;
    }

    public String getHint() {
        return hint;
    }

    public String getHelper() {
        return helper;
    }

    public List<IdentificationTypeModel> getFilters() {
        // Returned as the constructor received it, with no copy, so changes made through either
        // reference show in both.
        return filters;
    }

    public IdentificationTypeModel getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(IdentificationTypeModel selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * The value of the kind picked, null while none is.
     */
    public String getIdentificationType() {
        return selectedType == null ? null : selectedType.getValue();
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }
}
