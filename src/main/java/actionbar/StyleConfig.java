package actionbar;

import androidx.annotation.ColorRes;

/**
 * Colors of the action bar, as color resources.
 */
public interface StyleConfig {

    @ColorRes
    int backgroundColor();

    @ColorRes
    int titleColor();

    @ColorRes
    int iconColor();
}
