package remedy.util;

import android.text.InputType;

public final class InputTypeMapper {

    /**
     * Maps a string to an inputType based on Android
     * ({@see android.text.InputType})
     * @param type the type of the input
     * @return an inputType based on Android
     */
    public static int inputTypeFor(String type) {
        // A null type throws NullPointerException from the string switch.
        switch (type) {
            case "alphanumeric":
                return InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            case "numeric":
                return InputType.TYPE_CLASS_NUMBER;
            case "email_address":
                return InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            // Unknown types fall back to the same flags as "alphanumeric", so unlisted values
            // still get text input.
            default:
                return InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }
    }
}
