/*
 * A FontProvider that does nothing: it returns a null Typeface for every font and leaves text
 * views unchanged. TypefaceUtils installs it as its provider.
 */
package font.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.quanerex.android.ui.font.Font;

public class DefaultFontProvider implements TypefaceUtils.FontProvider {
    @Override
    public Typeface getTypeface(final Context context, final Font font) {
        return null;
    }

    @Override
    public <T extends TextView> void applyFont(final T textView, final Font font) {
        // Do nothing
    }
}
