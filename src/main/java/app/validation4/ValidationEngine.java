/*
 * Validates lists of models using rules chosen by each engine's type string, and gathers errors
 * from every model into one result. Within a model, engines are checked in order: the first
 * failing rule ends that model, and unknown types are skipped. Rules are created on first use and
 * cached for each engine instance. The all-components rule gets its own nested engine that shares
 * the same custom validators.
 */
package app.validation4;

import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import validation.ValidationError;
import validation.ValidationResult;
import validationrules.AllComponentsRule;
import validationrules.AlwaysTrueRule;
import validationrules.FileSizeRule;
import validationrules.ImageAspectRatioRule;
import validationrules.ImageDimensionRule;
import validationrules.IsEmptyRule;
import validationrules.NoOptionSelectedRule;
import validationrules.RegularExpressionRule;
import validationrules.ValidationRule;

public class ValidationEngine implements ValidationRunner {

    /**
     * Keyed by engine type; one rule object per type is reused for every validation this engine
     * runs.
     */
    private final HashMap<String, ValidationRule> ruleCache = new HashMap<>();

    /**
     * A read-only view handed to every rule. Changes to the map passed in still show through, and
     * a null map fails in the constructor.
     */
    private final Map customValidators;

    public ValidationEngine(Map customValidators) {
        this.customValidators =
                Collections.unmodifiableMap(customValidators);
    }

    private ValidationResult validateModel(ValidationModel validationModel) {
        // A model with no engines, or only unknown types, counts as valid.
        ValidationResult result = new ValidationResult(true);
        ValidationRule rule;
        if (validationModel.getEngines() == null) {
            return result;
        }
        for (Engine engine : validationModel.getEngines()) {
            rule = getRule(engine.type);
            if (rule == null) {
                continue;
            }
            // Each result replaces the previous one, so a valid model returns the last rule's
            // result.
            result = rule.validate(customValidators, validationModel, engine);
            if (!result.isValid()) {
                return result;
            }
        }
        return result;
    }

    @Override
    public ValidationResult validate(List<ValidationModel> validationModels) {
        List<ValidationError> errorList = new ArrayList<>();
        boolean areModelsValid = true;
        // A null or empty list gives a valid result with no errors.
        if (validationModels != null && !validationModels.isEmpty()) {
            for (ValidationModel model : validationModels) {
                ValidationResult result = this.validateModel(model);
                if (!result.isValid()) {
                    areModelsValid = false;
                }
                // Errors are gathered from valid and invalid models alike, so getErrors must not
                // be null. For example, if model one fails with one error and model two passes,
                // the result is invalid with one error.
                errorList.addAll(Arrays.asList(result.getErrors()));
            }
        }
        return new ValidationResult(areModelsValid, errorList.toArray(new ValidationError[0]));
    }

    /**
     * Cached ids return at once. A null id passes the cache check but then throws
     * NullPointerException at the switch.
     */
    protected ValidationRule getRule(String ruleId) {
        if (this.ruleCache.containsKey(ruleId)) {
            return this.ruleCache.get(ruleId);
        }

        ValidationRule validationRule;
        switch (ruleId) {
            case "image_dimension":
                validationRule = new ImageDimensionRule();
                break;
            case "image_aspect_ratio":
                validationRule = new ImageAspectRatioRule();
                break;
            case "file_size":
                validationRule = new FileSizeRule();
                break;
            case "regular_expression":
                validationRule = new RegularExpressionRule();
                break;
            case "no_option_selected":
                validationRule = new NoOptionSelectedRule();
                break;
            case "is_empty":
                validationRule = new IsEmptyRule();
                break;
            case "always_true":
                validationRule = new AlwaysTrueRule();
                break;
            case "all_components_have_to_validate":
                // The nested engine starts with its own empty cache. It is built once per outer
                // engine because the rule is then cached.
                validationRule = new AllComponentsRule(new ValidationEngine(customValidators));
                break;
            default:
                // Unknown ids are not cached, so each lookup goes through the switch again.
                return null;
        }

        this.ruleCache.put(ruleId, validationRule);

        return validationRule;
    }
}
