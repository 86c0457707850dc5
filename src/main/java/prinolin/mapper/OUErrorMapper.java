/*
 * Converts OUError items to ComponentError objects carrying each item's reason and target
 * component id, keeping iteration order.
 */
package prinolin.mapper;

import com.quanerex.android.remedy.prinolin.core.base.ComponentError;
import com.quanerex.android.remedy.prinolin.dtos.OUError;

import java.util.ArrayList;
import java.util.List;

public final class OUErrorMapper {

    public static List<ComponentError> toErrorModels(Iterable<OUError> errors) {
        List<ComponentError> componentErrors = new ArrayList<>();
        // A null iterable produces an empty list, so callers never receive null.
        if (errors != null) {
            for (OUError error : errors) {
                ComponentError componentError = new ComponentError(error.reason, error.toComponentId);
                componentErrors.add(componentError);
            }
        }
        return componentErrors;
    }
}
