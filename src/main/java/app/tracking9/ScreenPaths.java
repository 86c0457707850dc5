/*
 * Maps screen classes to tracking paths. A registered class gets its stored path, optionally
 * suffixed with an underscore and a second level. An unregistered class uses its canonical class
 * name instead.
 */
package app.tracking9;

import com.valdatec.RBAWebViewActivity;

import java.util.HashMap;

import android.text.TextUtils;

public class ScreenPaths {

    /**
     * Keyed by class; a class registered with an empty path is treated as untracked, and buildPath
     * returns null for it.
     */
    private static HashMap<Class, String> pathsByClass = new HashMap<Class, String>();
    static {
        pathsByClass.put(RBAWebViewActivity.class, "/HOME/MAIN/");
    }


    public static String getPath(Class<?> screenClass) {
        return buildPath(screenClass, null);
    }

    public static String buildPath(Class<?> screenClass, String secondLevel) {
        String requestedPath = pathsByClass.get(screenClass);
        if (requestedPath != null) {
            if(TextUtils.isEmpty(requestedPath)) {
                // an empty registered path means the screen is not tracked
                return null;
            } else {
                // Example: "/HOME/MAIN/" with secondLevel "cart" gives "/HOME/MAIN/_cart"; a null
                // or empty second level adds nothing.
                secondLevel = TextUtils.isEmpty(secondLevel) ? "" : "_" + secondLevel;
                requestedPath += secondLevel;
            }
        } else {
            // In case activity does not have a registered path.
            requestedPath = screenClass.getCanonicalName();
        }
        return requestedPath;
    }
}
