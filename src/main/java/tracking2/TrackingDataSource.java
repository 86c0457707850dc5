/*
 * Declares a tracking source: build type, a device id taking a boolean flag, the active and
 * navigated screens, and tracking of a URL, request and property map.
 */
package tracking2;

import com.quanerex.android.app_monitoring.core.services.trackingdata.BuildType;

import java.net.URL;
import java.util.List;
import java.util.Map;

public interface TrackingDataSource {

    BuildType getBuildType();

    String getDeviceId(boolean flag);

    void track(URL url, String request, Map<String, ? extends Object> properties);

    IdentifiableScreen getActiveScreen();

    List<IdentifiableScreen> getNavigatedScreens();
}
