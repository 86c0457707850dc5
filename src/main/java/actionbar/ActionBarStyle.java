package actionbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.action.bar.config.BaseActionBarComponent;

/**
 * Style of the action bar: title font, size and colors, background and icon tint, as resources.
 */
public class ActionBarStyle implements StyleConfig {

    private final int fontResId;
    private final int textSizeRes;
    private final int textColorRes;
    private final int backgroundColorRes;
    private final int iconColorRes;

    public ActionBarStyle(final int fontResId, final int textSizeRes, final int textColorRes,
        final int backgroundColorRes, final int iconColorRes) {
        this.fontResId = fontResId;
        this.textSizeRes = textSizeRes;
        this.textColorRes = textColorRes;
        this.backgroundColorRes = backgroundColorRes;
        this.iconColorRes = iconColorRes;
    }

    public int getFontResId() {
        return fontResId;
    }

    public int getTextSizeRes() {
        return textSizeRes;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    @Override
    public int backgroundColor() {
        return backgroundColorRes;
    }

    @Override
    public int titleColor() {
        return textColorRes;
    }

    @Override
    public int iconColor() {
        return iconColorRes;
    }

    public int iconTint() {
        return iconColorRes;
    }

    /**
     * The component that drives the toolbar's action.
     */
    public ActionBarComponent createComponent(final AppCompatActivity activity, final Toolbar toolbar) {
        return new BaseActionBarComponent(activity, toolbar);
    }

    /**
     * The style used when a behaviour is built without one.
     */
    public static final class Defaults {

        public static final Defaults instance = new Defaults();

        // No font resource: the title falls back to the default typeface.
        private final ActionBarStyle config = new ActionBarStyle(0,
            R.dimen.action_bar_title_size, Colors.defaultTitleColor, Colors.defaultBackgroundColor, Colors.defaultIconColor);

        private Defaults() {
        }

        public ActionBarStyle get() {
            return config;
        }
    }

    /**
     * The style in force.
     */
    public static final class Settings {

        private Settings() {
        }

        public static ActionBarStyle current() {
            return Defaults.instance.get();
        }
    }
}
