/*
 * Holds one behaviour per class and passes each activity or fragment callback to all of them in
 * insertion order, with the behaviours from BehaviourLoader first. Most lifecycle and event
 * callbacks are forwarded as they are. wrapContext and decorateView pass a value through every
 * behaviour in turn. The boolean menu and back callbacks call every behaviour and combine the
 * results with AND or OR instead of stopping early. attachActivity and attachFragment reach only
 * the behaviours present at that moment, and remove refuses classes that the loader lists.
 */
package behaviours;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Spliterator;
import java.util.function.Consumer;

import filters.BehaviourFilter;
import filters.BehaviourFilterHolder;

/**
 * Class used to manage all the callbacks sent from the fragment or the activity, and dispatch
 * them to every behaviour, starting with the ones created by {@link BehaviourLoader}.
 */
public final class BehaviourManager implements BehaviourRegistry {

    // Behaviours keyed by their class, in insertion order
    private final Map<Class<? extends ActivityBehaviour>, ActivityBehaviour> behaviours;

    public BehaviourManager() {
        // LinkedHashMap keeps insertion order, which is the order every dispatch loop below
        // follows.
        behaviours = new LinkedHashMap<>();

        for (ActivityBehaviour behaviour : BehaviourLoader.loadBehaviours()) {
            // A second instance of a class that is already present is dropped, so the first one
            // loaded is kept.
            if (!behaviours.containsKey(behaviour.getClass())) {
                behaviours.put(behaviour.getClass(), behaviour);
            }
        }

    }

    /**
     * Attaches the activity to the list of elements that enclose it.
     *
     * @param activity Activity that will be used by the behaviour list.
     */
    public void attachActivity(AppCompatActivity activity) {
        attachToBehaviours(activity);
    }

    /**
     * Attaches the fragment to the list of elements that enclose it.
     *
     * @param fragment Fragment that will be used by the behaviour list.
     */
    public void attachFragment(Fragment fragment) {
        attachToBehaviours(fragment);
    }

    /**
     * Picks the attach method by the host's runtime type; an object that is neither a Fragment nor
     * an AppCompatActivity leaves type at -1 and nothing is attached.
     */
    private void attachToBehaviours(Object hostingClass) {

        int type = -1;

        if (hostingClass instanceof Fragment) {
            type = 0;
        } else if (hostingClass instanceof AppCompatActivity) {
            type = 1;
        }

        if (type != -1) {
            // Only behaviours in the map now are attached; one added later through add gets no
            // host until an attach method runs again.
            for (ActivityBehaviour behaviour : behaviours.values()) {
                if (type == 0) {
                    behaviour.attachFragment((Fragment) hostingClass);
                } else {
                    behaviour.attachActivity((AppCompatActivity) hostingClass);
                }
            }
        }

    }

    @Override
    public <T extends ActivityBehaviour> T getBehaviour(Class<T> behaviourType) {
        // Lookup is by exact class, so asking for a superclass of a registered behaviour returns
        // null; the unchecked cast holds because each key maps to an instance of that same class.
        return (T) behaviours.get(behaviourType);
    }

    /**
     * Validate the behaviour before adding it to existing set.
     * @param behaviour behaviour to add.
     * @return true if behaviour was not added yet and was not rejected by the filter.
     */
    @Override
    public boolean add(ActivityBehaviour behaviour) {
        // The duplicate check runs first, so the filter is never asked about a class that is
        // already present.
        if (behaviours.containsKey(behaviour.getClass())) {
            return false;
        }

        // With no filter installed, every new class is accepted.
        BehaviourFilter listener = BehaviourFilterHolder.INSTANCE.getFilter();

        if (listener != null && listener.shouldReject(behaviour)) {
            return false;
        }

        behaviours.put(behaviour.getClass(), behaviour);

        return true;
    }

    @Override
    public boolean remove(ActivityBehaviour behaviour) {

        // Compares identity, not equals (which matches any instance of the same class), so a
        // different instance of a registered class is not removed.
        if (behaviours.get(behaviour.getClass()) == behaviour) {

            // Classes listed by BehaviourLoader stay for the manager's lifetime, and remove
            // returns false for them.
            boolean loadedByDefault = BehaviourLoader.isBehaviourListed(behaviour.getClass());

            if (!loadedByDefault) {
                behaviours.remove(behaviour.getClass());
                return true;
            }
        }

        return false;
    }


    /**
     * Every dispatch loop walks the live map, so a behaviour that calls add or remove from inside
     * a callback can make the iterator throw ConcurrentModificationException.
     */
    public void onNewIntent(Intent intent) {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onNewIntent(intent);
        }
    }

    public void onAttach(Context context) {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onAttach(context);
        }
    }

    /**
     * There is no early exit: every behaviour sees the back press, and the result is true if at
     * least one asked to suppress it.
     */
    public boolean onBackPressed() {
        boolean result = false;
        for (ActivityBehaviour behaviour : behaviours.values()) {
            if (behaviour.onBackPressed()) {
                result = true;
            }
        }
        return result;
    }

    public void onConfigurationChanged(Configuration overrideConfiguration) {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onConfigurationChanged(overrideConfiguration);
        }
    }

    public Context wrapContext(Context context) {
        // Each behaviour wraps the context returned by the one before it, so with A then B
        // registered the result is B.wrapContext(A.wrapContext(base)); with no behaviours, base
        // comes back unchanged.
        for (ActivityBehaviour behaviour : behaviours.values()) {
            context = behaviour.wrapContext(context);
        }
        return context;
    }

    public void onCreate(Bundle savedInstanceState) {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onCreate(savedInstanceState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onActivityCreated(savedInstanceState);
        }
    }

    public void onStart() {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onStart();
        }
    }

    public void onResume() {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onResume();
        }
    }

    /**
     * Every behaviour writes into the same Bundle, so their keys share one namespace.
     */
    public void onSaveInstanceState(Bundle outState) {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onSaveInstanceState(outState);
        }
    }

    public void onPause() {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onPause();
        }
    }

    public void onStartActivity(Intent intent, int requestCode, Bundle options) {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onStartActivity(intent, requestCode, options);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    public void onStop() {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onStop();
        }
    }

    public void onDestroyView() {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onDestroyView();
        }
    }

    /**
     * Runs in the same order as onCreate, not in reverse, so loader behaviours are destroyed
     * before ones added later.
     */
    public void onDestroy() {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onDestroy();
        }
    }

    public void onDetach() {
        for (ActivityBehaviour behaviour : behaviours.values()) {
            behaviour.onDetach();
        }
    }

    public View decorateView(View view, ViewGroup.LayoutParams params) {
        View currentView = view;
        for (ActivityBehaviour behaviour : behaviours.values()) {
            // Each behaviour decorates the view returned by the previous one, and all of them
            // receive the same params.
            currentView = behaviour.decorateView(currentView, params);
        }

        return currentView;
    }

    /**
     * TargetApi(24) because Iterable.forEach and Spliterator are Java 8 APIs present on Android
     * from API 24; the annotation only silences lint and adds no runtime check.
     */
    @Override
    @TargetApi(24)
    public void forEach(Consumer<? super ActivityBehaviour> action) {
        behaviours.values().forEach(action);
    }

    @Override
    public Iterator<ActivityBehaviour> iterator() {
        // Removing through this iterator deletes the map entry directly, without the loader-listed
        // check that remove applies.
        return behaviours.values().iterator();
    }

    @TargetApi(24)
    @Override
    public Spliterator<ActivityBehaviour> spliterator() {
        return behaviours.values().spliterator();
    }

    public boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        boolean overrideMenu = true;
        for (ActivityBehaviour behaviour : behaviours.values()) {
            // &= still evaluates the call each time, so every behaviour runs even after one
            // returns false; the result is true only if none returned false, and true for an empty
            // map.
            overrideMenu &= behaviour.onCreateOptionsMenu(menu, menuInflater);
        }
        return overrideMenu;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = true;
        for (ActivityBehaviour behaviour : behaviours.values()) {
            // Same rule as menu creation: every behaviour is called, and one false makes the whole
            // result false.
            result &= behaviour.onPrepareOptionsMenu(menu);
        }
        return result;
    }

    /**
     * Returns if a behaviour was handled when a menu item is clicked.
     *
     * @param menuItem MenuItem that was selected.
     * @return true if any behaviour handled the selection.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every behaviour is asked, even after one has handled the item.
        boolean intercepted = false;
        for (ActivityBehaviour behaviour : behaviours.values()) {
            if (behaviour.onOptionsItemSelected(menuItem))
                intercepted = true;
        }
        return intercepted;
    }


    /**
     * Finds the first occurrence of the types implemented by behaviours attached to the list.
     *
     * @param componentClass class used to access the component.
     * @return Component searched.
     */

    public <Component> Component getComponent(Class<Component> componentClass) {
        // Returns the first non-null answer in insertion order and asks no later behaviour; null
        // means no behaviour supplied the type.
        for (ActivityBehaviour behaviour : behaviours.values()) {
            Component component = behaviour.getComponent(componentClass);
            if (component != null) {
                return component;
            }
        }
        return null;
    }
}
