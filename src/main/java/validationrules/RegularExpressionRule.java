package validationrules;

import com.quanerex.android.remedy.prinolin.dtos.Engine;

import java.util.Map;
import java.util.regex.Pattern;

import items.ItemDescribed;

/**
 * Holds when the value of each of the engine's components matches the engine's whole pattern.
 */
public class RegularExpressionRule extends ValidationRule {

    @Override
    protected boolean holds(Map components, Engine engine) {
        Pattern pattern = Pattern.compile(engine.data.pattern);
        for (Object value : values(components, engine)) {
            String text = value instanceof ItemDescribed ? ((ItemDescribed) value).getDescription() : null;
            if (!pattern.matcher(text == null ? "" : text).matches()) {
                return false;
            }
        }
        return true;
    }
}
