package app.remedy.utils;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

/**
 * Utility class for dealing with keyboard Android-related aspects.
 */
public final class KeyboardUtils {

    /**
     * Hides the keyboard.
     *
     * @param view A valid view.
     */
    public static void hideKeyboard(@NonNull final View view) {
        final InputMethodManager imm =
            (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs the window token of a view attached to a window. Flags 0 means the hide is not
        // limited to a keyboard that was shown implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows or hides the keyboard.
     *
     * @param view A valid view.
     */
    public static void toggleKeyboard(@NonNull final View view) {
        final InputMethodManager imm =
            (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden. When hiding, HIDE_IMPLICIT_ONLY limits the hide to a
        // keyboard that was not shown explicitly.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Returns the input type to use for the given keyboard type.
     *
     * @param keyboard A valid type.
     * @return A decimal number input type for "numeric", a visible password text input type otherwise.
     */
    public static int inputTypeFor(@NonNull final String keyboard) {
        // The match ignores case, so "NUMERIC" also gets the decimal number type.
        if ("numeric".equalsIgnoreCase(keyboard)) {
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        // Every other value, including the other valid names and unknown ones, shares this text
        // type with sentence capitalization.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    }

    /**
     * Is valid type?
     *
     * @param keyboard A valid type input.
     * @return True is valid type, false otherwise.
     */
    public static boolean isValidInputType(@NonNull final String keyboard) {
        // Four names are accepted, case-insensitively. Only "numeric" maps to a type of its own in
        // inputTypeFor.
        return "numeric".equalsIgnoreCase(keyboard) || "alphanumeric".equalsIgnoreCase(keyboard)
            || "alphabetic".equalsIgnoreCase(keyboard) || "optional".equalsIgnoreCase(keyboard);
    }
}
