package app.remedy.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import androidx.annotation.NonNull;

/**
 * Utility class for Menu items.
 */
public final class MenuTitleColors {

    /**
     * It adds styles to the titles of the menu's buttons.
     *
     * @param menuItem      The menu item whose title is tinted black.
     * @param menuItemClose The menu item whose title is tinted gray.
     */
    public static void tintMenuTitles(@NonNull MenuItem menuItem,
                                      @NonNull MenuItem menuItemClose) {
        // The span runs from 0 to the title's length, so every character of the title is drawn in
        // the given color.
        final SpannableString spanString = new SpannableString(menuItem.getTitle());
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
        menuItem.setTitle(spanString);

        // Same treatment for the close item, in gray instead of black.
        final SpannableString spanString2 = new SpannableString(menuItemClose.getTitle());
        spanString2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanString2.length(), 0);
        menuItemClose.setTitle(spanString2);
    }

}
