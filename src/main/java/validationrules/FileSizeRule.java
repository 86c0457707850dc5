package validationrules;

import com.quanerex.android.remedy.prinolin.dtos.Engine;

import java.util.Map;

import items.ItemStats;

/**
 * Holds when each of the engine's files is no bigger than the engine's value, in bytes.
 */
public class FileSizeRule extends ValidationRule {

    @Override
    protected boolean holds(Map components, Engine engine) {
        for (Object value : values(components, engine)) {
            if (value instanceof ItemStats && ((ItemStats) value).getSize() > engine.data.value) {
                return false;
            }
        }
        return true;
    }
}
