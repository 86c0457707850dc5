package identification;

import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;

import java.util.List;

/**
 * One kind of identification the user can pick (its label in the list, its value sent with the
 * answer) with the rules that a number of that kind must pass.
 */
public class IdentificationTypeModel {

    private final String hint;
    private final String label;
    private final String value;
    private final List<ValidationModel> validations;

    public IdentificationTypeModel(String hint, String label, String value, List<ValidationModel> validations) {
        this.hint = hint;
        this.label = label;
        this.value = value;
        this.validations = validations;
    }

    public String getHint() {
        return hint;
    }

    public String getValue() {
        return value;
    }

    public List<ValidationModel> getValidations() {
        return validations;
    }

    /**
     * The list shows each kind by its label.
     */
    @Override
    public String toString() {
        return label;
    }
}
