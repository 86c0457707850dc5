package toolbarresources;

import com.quanerex.android.uicomponents.toolbar.R;

/**
 * The toolbar's elevation and title size.
 */
public final class ToolbarIcons {
    public static final int navigationIcon = R.dimen.andes_toolbar_elevation;
    public static final int closeIcon = R.dimen.andes_toolbar_title_size;
}
