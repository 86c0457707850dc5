package validationrules;

import android.graphics.BitmapFactory;

import com.quanerex.android.remedy.prinolin.dtos.Data;
import com.quanerex.android.remedy.prinolin.dtos.Engine;

import java.util.Map;

import items.ItemDetails;

/**
 * Holds when each of the engine's images is at least ("min"), at most ("max") or exactly the
 * engine's dimension, read from the image file's header.
 */
public class ImageDimensionRule extends ValidationRule {

    @Override
    protected boolean holds(Map components, Engine engine) {
        Data.Dimension limit = engine.data.dimension;
        for (Object value : values(components, engine)) {
            BitmapFactory.Options size = bounds(value);
            if (size == null || limit == null) {
                continue;
            }
            int width = Integer.compare(size.outWidth, limit.width);
            int height = Integer.compare(size.outHeight, limit.height);
            boolean fits;
            if ("min".equals(engine.data.comparison)) {
                fits = width >= 0 && height >= 0;
            } else if ("max".equals(engine.data.comparison)) {
                fits = width <= 0 && height <= 0;
            } else {
                fits = width == 0 && height == 0;
            }
            if (!fits) {
                return false;
            }
        }
        return true;
    }

    /**
     * The width and height of a component's image file, or null when it has none that decodes.
     */
    static BitmapFactory.Options bounds(Object value) {
        if (!(value instanceof ItemDetails) || ((ItemDetails) value).getUrl() == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(((ItemDetails) value).getUrl(), options);
        return options.outWidth > 0 && options.outHeight > 0 ? options : null;
    }
}
