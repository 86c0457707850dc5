/*
 * Resolves drawable resource ids by name and searches a brick tree for an id, through two
 * independent static helpers.
 */
package flox.support;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.util.List;

public final class ResourceUtils {

    public static int getDrawableResourceId(String drawableName, final Context context) {
        if (TextUtils.isEmpty(drawableName)) {
            return 0;
        }
        Resources drawableResources = context.getResources();
        String packageName = context.getPackageName();
        // The name with "_dynamic" appended is tried first, so "icon" looks up "icon_dynamic" and
        // falls back to "icon" only when that gives no positive id. The result is 0 when neither
        // exists.
        int resId = drawableResources.getIdentifier(drawableName + "_dynamic", "drawable", packageName);
        if (resId > 0) {
            return resId;
        }
        return drawableResources.getIdentifier(drawableName, "drawable", packageName);
    }

    public static boolean hasBrickWithId(FloxBrick brick, String id) {
        // This is a depth-first search, and id must be non-null because equals is called on it.
        // Once a match is found, the || skips recursion into the remaining children.
        boolean bricksContainsId = id.equals(brick.getId());
        List<FloxBrick> children = brick.getBricks();
        if (children != null) {
            for (FloxBrick child : children) {
                bricksContainsId = bricksContainsId || hasBrickWithId(child, id);
            }
        }
        return bricksContainsId;
    }

}
