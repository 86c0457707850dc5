/*
 * Supplies the running device's Build.VERSION.SDK_INT as a VersionProvider; the private
 * constructor makes INSTANCE the sole instance.
 */
package clipboard;

import android.os.Build;

public final class DeviceVersion implements VersionProvider {

    public static final DeviceVersion INSTANCE = new DeviceVersion();

    private DeviceVersion() {}

    @Override
    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

}
