package validationrules;

import android.graphics.BitmapFactory;

import com.quanerex.android.remedy.prinolin.dtos.Engine;

import java.util.Map;

/**
 * Holds when each of the engine's images has the engine's width to height ratio, to two decimals.
 */
public class ImageAspectRatioRule extends ValidationRule {

    @Override
    protected boolean holds(Map components, Engine engine) {
        for (Object value : values(components, engine)) {
            BitmapFactory.Options size = ImageDimensionRule.bounds(value);
            if (size != null && Math.abs((double) size.outWidth / size.outHeight - engine.data.ratio) > 0.01) {
                return false;
            }
        }
        return true;
    }
}
