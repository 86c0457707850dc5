/*
 * Holds as soon as one listed component counts as empty; with no listed components it does not
 * hold.
 */
package validationrules;

import com.quanerex.android.remedy.prinolin.dtos.Engine;

import java.util.Map;

import items.EmptyCheckable;
import items.ItemDescribed;
import text.StringUtils;

/**
 * Holds when one of the engine's components is missing or has no value.
 */
public class IsEmptyRule extends ValidationRule {

    @Override
    protected boolean holds(Map components, Engine engine) {
        for (Object value : values(components, engine)) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An EmptyCheckable decides for itself, and NoOptionSelectedRule shares this check. Otherwise
     * only an ItemDescribed with a non-empty description counts as filled: null, other types and a
     * null or "" description are empty, while "  " is not.
     */
    static boolean isEmpty(Object value) {
        if (value instanceof EmptyCheckable) {
            return ((EmptyCheckable) value).isEmpty();
        }
        return !(value instanceof ItemDescribed) || StringUtils.isEmpty(((ItemDescribed) value).getDescription());
    }
}
