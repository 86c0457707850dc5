package app.button2;

import android.content.Context;

import com.quanerex.android.andesui.button.size.AndesButtonSize;

import app.typography.ButtonIcon;

/**
 * Delegate class for Button model styles
 */
public interface ButtonStyleProvider {

    /**
     * Builds the start icon of the button.
     *
     * @param context The context.
     */
    ButtonIcon getStartIcon(final Context context);

    /**
     * Returns the size of the start icon.
     *
     * @param context The context.
     */
    int getStartIconSize(final Context context);

    /**
     * Builds the end icon of the button.
     *
     * @param context The context.
     */
    ButtonIcon getEndIcon(final Context context);

    /**
     * Returns the size of the end icon.
     *
     * @param context The context.
     */
    int getEndIconSize(final Context context);

    /**
     * @return The size of the button.
     */
    AndesButtonSize getSize(final Context context);
}
