/*
 * Lets implementors report the device's API level; the helper ignores its argument and reads
 * Build.VERSION.SDK_INT.
 */
package app.platform.sdk;

import android.os.Build;

public interface SdkVersionSource {
    default int getSdkVersion() {
        return SdkVersionHelper.getSdkInt(this);
    }

    final class SdkVersionHelper {
        public static int getSdkInt(SdkVersionSource source){
            return Build.VERSION.SDK_INT;
        }
    }
}
