/*
 * Exposes the toolbar library's semibold font resource id as one constant.
 */
package toolbarresources;

import com.quanerex.android.uicomponents.toolbar.R;

/**
 * The toolbar's title font.
 */
public final class ToolbarDrawables {
    public static final int backIcon = R.font.andes_font_semibold;
}
