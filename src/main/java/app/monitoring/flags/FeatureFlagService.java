/*
 * Reports which AppMonitoringFlags are on, either one flag at a time or as a set.
 */
package app.monitoring.flags;

import com.quanerex.android.app_monitoring.setup.infra.featureEnabler.AppMonitoringFlags;

import java.util.Set;

public interface FeatureFlagService {

    boolean isEnabled(AppMonitoringFlags flag, boolean checkInUIThread);

    Set<AppMonitoringFlags> getEnabledFlags();
}
