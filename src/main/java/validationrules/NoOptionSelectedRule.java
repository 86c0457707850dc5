package validationrules;

import com.quanerex.android.remedy.prinolin.dtos.Engine;

import java.util.Map;

/**
 * Holds when one of the engine's option groups has no option picked.
 */
public class NoOptionSelectedRule extends ValidationRule {

    @Override
    protected boolean holds(Map components, Engine engine) {
        for (Object value : values(components, engine)) {
            if (IsEmptyRule.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }
}
