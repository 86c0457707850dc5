/*
 * Three no-argument callbacks for start, stop and reset events.
 */
package app.lifecycle;

public interface LifecycleCallbacks {

    public void onStart();

    public void onStop();

    public void onReset();

}
