package validationrules;

import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Component;
import com.quanerex.android.remedy.prinolin.dtos.Engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import validation.ValidationError;
import validation.ValidationResult;

/**
 * One engine type of the validation engine. An engine holds when its rule holds, or when it does
 * not and the engine is negated; the validation's actionTrue, else its actionFalse with its error
 * message, then goes to each of the validation's components.
 */
public abstract class ValidationRule {

    /**
     * Whether the rule holds for the engine's components, read from the step's components by id.
     */
    protected abstract boolean holds(Map components, Engine engine);

    public ValidationResult validate(Map components, ValidationModel model, Engine engine) {
        boolean valid = holds(components, engine) != engine.negated;
        String action = valid ? model.getActionTrue() : model.getActionFalse();
        List<ValidationError> errors = new ArrayList<>();
        if (action != null && model.getComponents() != null) {
            for (Component component : model.getComponents()) {
                errors.add(new ValidationError.Builder(component.id, action)
                        .setReason(valid ? null : model.getErrorMessage()).build());
            }
        }
        return new ValidationResult(valid, errors.toArray(new ValidationError[0]));
    }

    protected static List<Object> values(Map components, Engine engine) {
        if (engine.data == null || engine.data.components == null) {
            return Collections.emptyList();
        }
        List<Object> values = new ArrayList<>();
        for (Component component : engine.data.components) {
            values.add(components.get(component.id));
        }
        return values;
    }
}
