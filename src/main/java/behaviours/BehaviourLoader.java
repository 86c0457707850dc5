package behaviours;

import com.quanerex.android.inappupdates.core.presentation.behaviours.ForceInAppUpdateBehaviour;
import com.quanerex.android.inappupdates.core.presentation.behaviours.OptionalInAppUpdateBehaviour;
import android.util.Log;

import java.util.Arrays;
import java.util.Collection;

import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour;
import com.quanerex.android.commons.core.behaviour.eventbus.EventBusWrapperBehaviour;
import com.quanerex.android.commons.crashtracking.CrashTrackBehaviour;
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour;
import com.quanerex.android.permission.PermissionsBehaviour;
import com.quanerex.android.uicomponents.toolbar.behaviour.ToolbarBehaviour;
import com.quanerex.android.user_blocker.behaviours.ZalroLioBehaviour;

/**
 * Creates the behaviours that are listed for the whole app.
 * Every behaviour is created with its default empty constructor.
 */
public final class BehaviourLoader {

    private static final String TAG = "e";

    /**
     * Null means nothing is listed: loading yields an empty collection and no class counts as
     * listed.
     */
    private static Collection<Class<? extends ActivityBehaviour>> behaviourClasses =
            Arrays.<Class<? extends ActivityBehaviour>>asList(
                    CrashTrackBehaviour.class, EventBusWrapperBehaviour.class, ToolbarBehaviour.class,
                    CollaboratorsShieldBehaviour.class, DrasavelBehaviour.class, PermissionsBehaviour.class,
                    ZalroLioBehaviour.class, ForceInAppUpdateBehaviour.class, OptionalInAppUpdateBehaviour.class);

    static Collection<ActivityBehaviour> loadBehaviours() {
        // Read once into a local so the null check and the loop see the same value.
        final Collection<Class<? extends ActivityBehaviour>> classes = behaviourClasses;
        Collection<ActivityBehaviour> behaviours = new collections.ItemCollection<>();

        if (classes != null) {
            for (Class<? extends ActivityBehaviour> behaviour : classes) {
                try {
                    // Needs an accessible no-argument constructor. A class failing with these
                    // exceptions is logged and skipped, and the rest still load.
                    behaviours.add(behaviour.newInstance());
                } catch (InstantiationException | IllegalAccessException e) {
                    Log.e(TAG, "Can't instantiate behaviour: %s, feature won't be enabled. Error: %s");
                }
            }
        }

        return behaviours;
    }

    static boolean isBehaviourListed(Class<? extends ActivityBehaviour> behaviourClass) {
        final Collection<Class<? extends ActivityBehaviour>> classes = behaviourClasses;
        return classes != null && classes.contains(behaviourClass);
    }
}
