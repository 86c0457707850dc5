package com.quanerex.android.flox.engine;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.ScreenOrientation;
import com.quanerex.android.flox.engine.performers.ActionBarDelegate;
import com.quanerex.android.flox.engine.performers.DefaultActionBarDelegate;

import navigation.NavigationHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Configuration for the {@link Flox} instance.
 */
@Model
public final class FloxConfiguration implements Serializable {
    /**
     * Fixed so that configurations serialized with this class stay readable. Changing it makes
     * previously stored instances fail to deserialize.
     */
    private static final long serialVersionUID = 4582807014533232119L;

    /**
     * The {@link BrickViewFactory} responsible to provide views for a given brick type.
     */
    private final BrickViewFactory brickViewFactory = new BrickViewFactory();

    /**
     * The {@link EventDispatcher} responsible to dispatch events.
     */
    private final EventDispatcher eventDispatcher = new EventDispatcher();

    /**
     * The key = event type and value = data type.
     */
    private final Map<String, Class<?>> eventDataTypes = new HashMap<>();

    /**
     * The key = brick type and value = data type.
     */
    private final Map<String, Class<?>> brickDataTypes = new HashMap<>();

    /**
     * Flox Identifier
     */
    @Deprecated
    private String floxModule;

    /**
     * There is no setter in this class, so getActionBarDelegate returns this default instance.
     */
    private ActionBarDelegate actionBarDelegate = new DefaultActionBarDelegate();

    /**
     * Optional navigation helper; not serialized.
     */
    private transient NavigationHelper intentFactory;

    /**
     * Keyed by navigation tag. getActivityClass returns null for a tag that was never registered.
     */
    @NonNull
    private final Map<String, Class<? extends Activity>> supportedActivities = new HashMap<>();

    /**
     * Same contract as supportedActivities, for fragments looked up through getFragmentClass.
     */
    @NonNull
    private final Map<String, Class<? extends Fragment>> supportedFragments = new HashMap<>();

    /**
     * Null until setScreenOrientation is called.
     */
    @Nullable
    private ScreenOrientation screenOrientation;

    public ActionBarDelegate getActionBarDelegate() {
        return actionBarDelegate;
    }

    @Nullable
    Class<? extends Activity> getActivityClass(@NonNull final String navTag) {
        return supportedActivities.get(navTag);
    }

    /**
     * Gets the {@link BrickViewFactory} to be used.
     *
     * @return The {@link BrickViewFactory} to be used.
     */
    public BrickViewFactory getBrickViewFactory() {
        return brickViewFactory;
    }

    /**
     * Gets the {@link EventDispatcher} to be used.
     *
     * @return The {@link EventDispatcher} to be used.
     */
    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /**
     * Gets the Flox Identifier
     *
     * @return The Flox Identifier
     */
    @Deprecated
    public String getFloxModule() {
        return floxModule;
    }

    @Nullable
    Class<? extends Fragment> getFragmentClass(@NonNull final String navTag) {
        return supportedFragments.get(navTag);
    }

    /**
     * @return Optional implementation of {@link NavigationHelper} if defined.
     */
    public NavigationHelper getIntentFactory() {
        // The field is transient, so after Java deserialization this returns null until
        // setIntentFactory is called again.
        return intentFactory;
    }

    /**
     * Gets the {@link ScreenOrientation} to be used.
     *
     * @return The {@link ScreenOrientation} to be used.
     */
    @Nullable
    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Returns the map with the various data types for the bricks that Flox can handle.
     *
     * @return the data types map
     */
    public Map<String, Class<?>> getBrickDataTypes() {
        // Returns the live map, not a copy. Callers register brick data types by putting into it,
        // and every holder of this configuration sees the change.
        return brickDataTypes;
    }

    /**
     * Returns the map with the various data types for the events that Flox can handle.
     *
     * @return the data types map
     */
    public Map<String, Class<?>> getEventDataTypes() {
        // Same live-map contract as getBrickDataTypes, for event data types.
        return eventDataTypes;
    }

    /**
     * Sets the Flox Identifier
     *
     * @param floxModule The flox identifier.
     */
    @Deprecated
    public void setFloxModule(final String floxModule) {
        this.floxModule = floxModule;
    }

    /**
     * Sets an optional implementation of {@link NavigationHelper}.
     *
     * @param factory The {@link NavigationHelper} to be used.
     */
    public void setIntentFactory(final NavigationHelper factory) {
        this.intentFactory = factory;
    }

    /**
     * Sets the {@link ScreenOrientation} to be used.
     *
     * @param screenOrientation The {@link ScreenOrientation} to be used.
     */
    public void setScreenOrientation(@NonNull final ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }
}
