/*
 * Turns validation DTOs into ValidationModel objects, one per validation and in input order, with
 * a null input list giving an empty result. fromValidations keeps each validation's own engines
 * list, while fromComponent builds a replacement from the single engine field so that its data
 * points at the given component. Both paths end in toValidationModel, which copies id, type, error
 * message, both actions and components alongside the chosen engines.
 */
package prinolin.mapper;

import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Component;
import com.quanerex.android.remedy.prinolin.dtos.Data;
import com.quanerex.android.remedy.prinolin.dtos.Engine;
import com.quanerex.android.remedy.prinolin.dtos.OUComponent;
import com.quanerex.android.remedy.prinolin.dtos.Validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ValidationMapper {

    /**
     * Maps the validations of a component, adapting each validation's single
     * engine so that it targets the component itself.
     */
    public static List<ValidationModel> fromComponent(OUComponent component) {
        List<ValidationModel> validationModels = new ArrayList<>();

        if (component.validations == null) {
            return validationModels;
        }

        for (Validation validation : component.validations) {
            List<Engine> adaptedEngines = buildEngines(component.id, validation);
            ValidationModel validationModel = toValidationModel(adaptedEngines, validation);
            validationModels.add(validationModel);
        }
        return validationModels;
    }

    private static List<Engine> buildEngines(String componentId, Validation validation) {
        // Without an engine, the model is built with a null engines list rather than an empty one.
        if (validation.engine == null) {
            return null;
        }
        Component component = new Component(componentId);
        Data data = validation.engine.data;
        // Pattern, value, dimension, comparison and ratio are kept; only the components are
        // replaced by a one-element list holding a new Component for componentId.
        Data adjustedData = new Data(data.pattern, Arrays.asList(component), data.value, data.dimension, data.comparison, data.ratio);
        // Arrays.asList gives a fixed-size list, so nothing can be added to or removed from the
        // model's engines.
        return Arrays.asList(new Engine(validation.engine.type, validation.engine.negated, adjustedData));
    }

    /**
     * Maps a list of validations into a ValidationModel list.
     */
    public static List<ValidationModel> fromValidations(List<Validation> validations) {
        List<ValidationModel> validationModels = new ArrayList<>();
        if (validations == null) {
            return validationModels;
        }
        for (Validation validation : validations) {
            ValidationModel validationModel = toValidationModel(validation.engines, validation);
            validationModels.add(validationModel);
        }
        return validationModels;
    }

    private static ValidationModel toValidationModel(List<Engine> engines, Validation validation) {
        return new ValidationModel(validation.id, validation.type, engines,
                validation.errorMessage, validation.actionTrue, validation.actionFalse, validation.components);
    }
}
