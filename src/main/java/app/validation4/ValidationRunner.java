package app.validation4;

import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;

import java.util.List;

import validationresult.ValidationResult2;

public interface ValidationRunner {
    ValidationResult2 validate(List<ValidationModel> validationModels);
}
