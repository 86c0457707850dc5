/*
 * Walks the engine's component values in order and fails on the first validation list that is
 * incomplete or whose validations the runner rejects.
 */
package validationrules;

import com.quanerex.android.remedy.prinolin.core.base.ValidationListParcel;
import com.quanerex.android.remedy.prinolin.dtos.Engine;

import java.util.Map;

import app.validation4.ValidationRunner;

/**
 * Holds when each of the engine's components that carries validations is complete and passes
 * them all.
 */
public class AllComponentsRule extends ValidationRule {

    private final ValidationRunner runner;

    public AllComponentsRule(ValidationRunner runner) {
        this.runner = runner;
    }

    @Override
    protected boolean holds(Map components, Engine engine) {
        // Values that are not a ValidationListParcel are skipped, including null for ids missing
        // from the map, so the rule holds when there are no parcels at all.
        for (Object value : values(components, engine)) {
            if (value instanceof ValidationListParcel) {
                ValidationListParcel parcel = (ValidationListParcel) value;
                // isComplete is checked first, so the runner never sees an incomplete parcel.
                if (!parcel.isComplete() || !runner.validate(parcel.getValidations()).isValid()) {
                    return false;
                }
            }
        }
        return true;
    }
}
