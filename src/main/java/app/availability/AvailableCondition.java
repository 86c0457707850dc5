/*
 * Decides availability from an Android Context through a single boolean check.
 */
package app.availability;

import android.content.Context;

public interface AvailableCondition {
    boolean isAvailable(Context context);
}
