package drawer;

import com.google.android.material.R;

/**
 * Attributes of the drawer's ScrimInsetsFrameLayout: the foreground drawn over the insets.
 */
public final class DrawerStyleables {

    public static final int[] scrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;
    public static final int scrimInsetsFrameLayoutForeground = R.styleable.ScrimInsetsFrameLayout_insetForeground;

    private DrawerStyleables() {
    }
}
