package validation;

/**
 * The outcome of running validations: whether they hold, and the actions they ask for.
 */
public class ValidationResult {

    private final boolean valid;
    private final ValidationError[] errors;

    public ValidationResult(boolean valid) {
        this(valid, new ValidationError[0]);
    }

    public ValidationResult(boolean valid, ValidationError[] errors) {
        this.valid = valid;
        this.errors = errors;
    }

    public boolean isValid() {
        return valid;
    }

    public ValidationError[] getErrors() {
        return errors;
    }
}
