/*
 * Decides enablement from an Android Context through a single boolean check.
 */
package app.conditions;

import android.content.Context;

public interface EnabledCondition {
    boolean isEnabled(Context context);
}
