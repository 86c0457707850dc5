package validationrules;

import com.quanerex.android.remedy.prinolin.dtos.Engine;

import java.util.Map;

/**
 * Holds always, so a validation applies its actionTrue unconditionally.
 */
public class AlwaysTrueRule extends ValidationRule {

    @Override
    protected boolean holds(Map components, Engine engine) {
        return true;
    }
}
