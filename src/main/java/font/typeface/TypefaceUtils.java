package font.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.quanerex.android.ui.font.Font;

/**
 * Typeface utility class that delegates to a {@link FontProvider}.
 */
@Deprecated
public final class TypefaceUtils {

    /**
     * Assigned only in the static block, so both methods always go through DefaultFontProvider.
     * getTypeface therefore returns null, and applyFont does nothing.
     */
    private static FontProvider fontProvider;

    static {
        fontProvider = new DefaultFontProvider();
    }

    /**
     * Returns a Typeface based on the font to be used.
     *
     * @param context Context reference
     * @param font Font to be used
     * @return a Typeface instance for the given font
     */
    @Deprecated
    public static Typeface getTypeface(final Context context, final Font font) {
        return fontProvider.getTypeface(context, font);
    }

    /**
     * Use this method to apply a font at runtime.
     *
     * @param view the text view to apply the style
     * @param font the font to be used
     */
    @Deprecated
    public static <T extends TextView> void applyFont(final T view, final Font font) {
        fontProvider.applyFont(view, font);
    }

    @Deprecated
    public interface FontProvider {

        Typeface getTypeface(Context context, Font font);

        <T extends TextView> void applyFont(T viewT, Font font);

    }
}
