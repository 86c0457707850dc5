/*
 * Contract for checking a list of validation models and returning one combined result.
 */
package app.validation4;

import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;

import java.util.List;

import validation.ValidationResult;

public interface ValidationRunner {
    ValidationResult validate(List<ValidationModel> validationModels);
}
