/*
 * Mutable state for one site's analytics Tracker. setSent records the current time along with the
 * flag, so getSentTime reflects the latest setSent call whether the flag passed was true or false.
 */
package app.tracking9;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds the key and GA tracker of one site, along with its sent, validated and debug flags.
 */
public class SiteTracker {

    private String name;
    private com.google.android.gms.analytics.Tracker tracker;
    private boolean sent;
    /**
     * Null until setSent is first called.
     */
    private Date sentTime;
    private boolean validated;
    private boolean debug;

    /**
     * Only name and tracker are set here; every boolean flag starts false.
     */
    public SiteTracker(String name, com.google.android.gms.analytics.Tracker tracker) {
        this.name = name;
        this.tracker = tracker;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
        this.sentTime = Calendar.getInstance().getTime();
    }

    public Date getSentTime() {
        return sentTime;
    }

    public com.google.android.gms.analytics.Tracker getTracker() {
        return tracker;
    }

    public String getName() {
        return name;
    }

    public boolean isSent() {
        return sent;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
