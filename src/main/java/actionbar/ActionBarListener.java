package actionbar;

import androidx.annotation.ColorRes;

/**
 * Colors that a listener gives the Andes header, as color resources.
 */
public interface ActionBarListener {

    @ColorRes
    int backgroundColor();

    @ColorRes
    int titleColor();
}
