package behaviours;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Class that accounts for shared logic between activities in runtime. Behaviours receive the lifecycle
 * callbacks of the activity or fragment they are attached to.
 * <p>
 * Instances of this class must be unique, meaning that we should only allow one instance of a class to be in
 * the Activity behaviour list.
 */
public abstract class ActivityBehaviour implements Parcelable {

    // Keep this weak reference to allow for Activity and Fragment UI in the behaviours.
    private WeakReference<AppCompatActivity> weakActivity;
    /**
     * When both are attached, getContext prefers the activity over the fragment.
     */
    private WeakReference<Fragment> weakFragment;

    public ActivityBehaviour() {

    }



    /**
     * Attaches this behaviour to an activity.
     *
     * @param activity Component that this behaviour is being attached to.
     */
    public final void attachActivity(AppCompatActivity activity) {
        weakActivity = new WeakReference<>(activity);
        // An activity is its own context, so onAttachContext runs at once.
        onAttachContext(activity);
    }

    /**
     * Attaches this behaviour to a fragment.
     *
     * @param fragment Component that this behaviour is being attached to.
     */
    public final void attachFragment(Fragment fragment) {
        weakFragment = new WeakReference<>(fragment);
        // A fragment that is not attached yet has no context. Then onAttachContext is skipped, and
        // nothing here retries it, though the fragment is still kept.
        if (fragment.getContext() != null) {
            onAttachContext(fragment.getContext());
        }
    }

    /**
     * Called when the behaviour is attached to an activity or a fragment.
     *
     * @param context Context of the activity or the fragment.
     */
    protected void onAttachContext(Context context) {

    }

    /**
     * Returns the attached context if it is an AppCompatActivity.
     *
     * @return the activity, or null.
     */
    protected final AppCompatActivity getActivity() {
        // Null when nothing is attached, the host was collected, or the context is not an
        // AppCompatActivity.
        final Context context = getContext();

        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }

        return null;
    }

    /**
     * Returns the attached activity, or else the context of the attached fragment.
     *
     * @return the context, or null.
     */
    protected final Context getContext() {
        // A collected activity falls through to the fragment instead of returning null.
        if (weakActivity != null) {
            AppCompatActivity appCompatActivity = weakActivity.get();
            if (appCompatActivity != null) {
                return appCompatActivity;
            }
        }

        if (weakFragment != null) {
            Fragment fragment = weakFragment.get();
            if (fragment != null) {
                // May still be null if the fragment is not attached to a host.
                return fragment.getContext();
            }
        }
        return null;
    }

    /**
     * Fragment associated with host activity.
     *
     * @return Fragment currently linked to the behaviour.
     */
    protected final Fragment getFragment() {
        return weakFragment == null ? null : weakFragment.get();
    }


    //Activity Lifecycle
    public void onCreate(Bundle savedInstanceState) {

    }

    public void onActivityCreated(Bundle savedInstanceState) {

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onRestart() {

    }

    public void onPause() {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onStop() {

    }

    public void onDestroyView() {

    }

    public void onDestroy() {

    }

    public void onDetach() {

    }

    //Other callbacks

    public void onConfigurationChanged(Configuration overrideConfiguration) {

    }

    public void onAttach(Context context) {

    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * BehaviourManager passes each behaviour the context returned by the previous one. Returning
     * base unchanged keeps that chain intact.
     */
    public Context wrapContext(Context base) {
        return base;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    /**
     * Intercept startActivityForResult args.
     *
     * @param intent      intent being started
     * @param requestCode code sent
     * @param options     extra options
     */
    public void onStartActivity(Intent intent, int requestCode, Bundle options) {

    }

    /**
     * Activity result callback.
     *
     * @param requestCode code sent
     * @param resultCode  received code
     * @param data        extra data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Callback of permissions request.
     *
     * @param requestCode  code sent
     * @param permissions  permissions granted
     * @param grantResults result of request
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Decorate view and apply properties to it. In case some properties should be applied based on behaviour.
     *
     * @param view   view to be shown
     * @param params layout params
     * @return decorated view
     */
    public View decorateView(View view, ViewGroup.LayoutParams params) {
        // The returned view is what the next behaviour receives, so return the given view when
        // there is nothing to change.
        return view;
    }

    //Menu Callbacks

    /**
     * Hook results of the Menu creation.
     *
     * @param menu menu being created
     * @return false to avoid creation of the menu items.
     */
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // BehaviourManager ANDs these results, so a single false makes the combined result false.
        return true;
    }

    /**
     * Check if should create a menu item click result.
     *
     * @param item selected item
     * @return true if intercepted false to notify other behaviours that the selection was not handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // BehaviourManager still calls every behaviour, so returning true does not hide the item
        // from the others.
        return false;
    }

    /**
     * Notify menu creation and last call on the menu chain.
     *
     * @param menu menu being prepared
     * @return true if menu items may be displayed, false suppress menu items creation.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Intercepts back press so we can suppress it.
     *
     * @return true if we should suppress the back button.
     */
    public boolean onBackPressed() {
        // Every behaviour is asked even after one returns true.
        return false;
    }

    public <Component> Component getComponent(Class<Component> componentClass) {
        // Null means this behaviour offers no such component, and BehaviourManager moves on to the
        // next one.
        return null;
    }

    //Ensure every class has 1 instance per manager.
    @Override
    public final boolean equals(Object o) {
        // Equality is by exact runtime class. Any two instances of one class are equal, and a
        // subclass never equals its parent.
        return o.getClass().equals(getClass());
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: the same class name gives the same hash.
        return getClass().getName().hashCode();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Writes nothing. A subclass with state must write it here and read it back in the Parcel
     * constructor in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * Dummy constructor which should be implemented by Parcelable implementors.
     *
     * @param parcel source parcel
     */
    public ActivityBehaviour(Parcel parcel) {

    }
}
