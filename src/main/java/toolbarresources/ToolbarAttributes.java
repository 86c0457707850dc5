package toolbarresources;

import com.quanerex.android.uicomponents.toolbar.R;

/**
 * Theme attributes of the toolbar: the colour of its title and icons, and the colour of its
 * background.
 */
public final class ToolbarAttributes {
    public static final int backgroundColor = R.attr.andes_toolbar_title_text_color;
    public static final int elevation = R.attr.andes_toolbar_background_color;
}
