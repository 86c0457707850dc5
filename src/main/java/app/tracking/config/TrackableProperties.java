package app.tracking.config;

import com.quanerex.android.startupinitializer.application.Identifiable;
import com.quanerex.android.startupinitializer.application.StartupFuryApp;

/**
 * What a start-up task is tracked as: its name and the app it is attributed to; every task is tracked.
 */
public class TrackableProperties {

    private String trackableName = "";
    private Identifiable furyApp = StartupFuryApp.NONE;

    public String getTrackableName() {
        return trackableName;
    }

    public void setTrackableName(String trackableName) {
        this.trackableName = trackableName;
    }

    public boolean isTrackable() {
        return true;
    }

    public Identifiable getFuryApp() {
        return furyApp;
    }

    public void setFuryApp(Identifiable furyApp) {
        this.furyApp = furyApp;
    }
}
