package remedy.util;

import android.content.Context;

import app.remedy.resources.StringIds;

/**
 * Resolves the text to show for a given string type.
 */
public final class StringResolver {

    /**
     * Retrieves the string resource for the given string type.
     * @param context the current context
     * @param stringType the type of string as defined by remedy
     * @return a string or empty string
     */
    public static String getStringOrEmpty(Context context, int stringType) {
        int vdStringId = 0;

        // Type 1 maps to the validation description string. Type 0 returns an empty string before
        // any lookup.
        if (stringType == 1) {
            vdStringId = StringIds.validationDescription;
        }

        // type 0 and unmapped types show no string
        if (vdStringId == 0) {
            return "";
        }

        return context.getString(vdStringId);
    }
}
