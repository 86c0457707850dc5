package tracking;

/** The base of the screens' trackers. */
public abstract class TrackerBase {
}
