/*
 * Robolectric tests that drive the action bar behaviour through the component a screen or fragment
 * exposes via getComponent. Each test builds a screen whose behaviour starts with the back action
 * and changes the item through setActionItem. It then idles the main looper so the component's
 * queued work reaches the toolbar, and reads the toolbar or the screen's finishing state. The
 * fragment case looks its fragment up by the tag "bar" both before and after the controller
 * recreates the activity. The parcel case round-trips an Andes header behaviour through its
 * CREATOR.
 */
package com.quanerex.android.action.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.quanerex.android.action.bar.andes.AndesHeaderBehaviour;
import com.quanerex.android.action.bar.normal.ActionBarBehaviour;
import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.commons.core.AbstractFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import actionbar.ActionListener;
import actionbar.Icons;
import actionbar.Ids;
import actionbar.ActionItem;
import behaviours.BehaviourRegistry;

/**
 * A screen that registers the action bar behaviour gets a toolbar around its content, and its
 * back action closes the screen unless the action's listener consumes the press.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionBarBehaviourTest {

    /**
     * Host screen for most tests: a behaviour with the back action and a single TextView as
     * content; start() builds it to the resumed state.
     */
    public static class ScreenWithActionBar extends AbstractActivity {
        @Override
        protected void configureBehaviours(@NonNull final BehaviourRegistry behaviourCollection) {
            behaviourCollection.add(new ActionBarBehaviour.Builder().withAction(ActionBarComponent.Action.BACK).build());
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            // The theme goes on before super.onCreate so the window is built with it; being a
            // NoActionBar theme, it leaves no window action bar beside the behaviour's toolbar.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            final TextView content = new TextView(this);
            content.setText("content");
            setContentView(content);
        }
    }

    /**
     * A fragment whose own action bar behaviour starts with the back action.
     */
    public static class FragmentWithActionBar extends AbstractFragment {
        @Override
        protected void configureBehaviours(@NonNull final BehaviourRegistry behaviourCollection) {
            behaviourCollection.add(new ActionBarBehaviour.Builder().withAction(ActionBarComponent.Action.BACK).build());
        }

        @Override
        public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                final Bundle savedInstanceState) {
            // A bare TextView is enough, as the tests read only the fragment's component, not its
            // view.
            return new TextView(inflater.getContext());
        }
    }

    public static class ScreenWithActionBarFragment extends ScreenWithActionBar {
        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only on first creation: after recreate the fragment manager restores the tagged
            // fragment with its state, and adding another would put two fragments under the tag
            // "bar". commitNow attaches it before setup() returns, so fragmentBar finds it right
            // away.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(new FragmentWithActionBar(), "bar").commitNow();
            }
        }
    }

    private static ScreenWithActionBar start() {
        return Robolectric.buildActivity(ScreenWithActionBar.class).setup().get();
    }

    /**
     * Takes the first ImageButton child, which is the view Toolbar uses for its navigation icon;
     * with no icon set there is none, and the AssertionError fails the test with a message.
     */
    private static View navigationButton(final Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("the toolbar has no navigation button");
    }

    @Test
    public void theBackActionOfTheToolbarClosesTheScreen() {
        final ScreenWithActionBar screen = start();
        final Toolbar toolbar = screen.findViewById(Ids.toolbar);
        final ActionBarComponent component = screen.getComponent(ActionBarComponent.class);

        component.setActionItem(ActionBarComponent.Action.BACK.create());
        // Runs what the component posted to the main looper, so the toolbar reflects the item
        // before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(toolbar, component.getView());
        assertEquals("BACK", component.getActionItem().getName());
        assertTrue(toolbar.getNavigationIcon() != null);
        navigationButton(toolbar).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLastOfTwoQuickActionsSetsTheToolbarsIcon() {
        final ScreenWithActionBar screen = start();
        final Toolbar toolbar = screen.findViewById(Ids.toolbar);
        final ActionBarComponent component = screen.getComponent(ActionBarComponent.class);

        // Both items are set before a single idle, and the asserted icon resource is the close
        // icon, so the later call is the one the toolbar ends up showing.
        component.setActionItem(ActionBarComponent.Action.BACK.create());
        component.setActionItem(ActionBarComponent.Action.CLOSE.create());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Icons.closeIcon, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
    }

    @Test
    public void theActionChosenOnAFragmentsBarOutlivesTheScreensRecreation() {
        final ActivityController<ScreenWithActionBarFragment> controller =
                Robolectric.buildActivity(ScreenWithActionBarFragment.class).setup();
        fragmentBar(controller).setActionItem(ActionBarComponent.Action.CLOSE.create());
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys the activity and builds a new one from its saved state, so
        // fragmentBar is called again to reach the restored fragment on the new instance.
        controller.recreate();

        assertEquals("CLOSE", fragmentBar(controller).getActionItem().getName());
    }

    private static ActionBarComponent fragmentBar(final ActivityController<ScreenWithActionBarFragment> controller) {
        // findFragmentByTag answers null if no fragment carries the tag, which would fail here
        // with a NullPointerException.
        final AbstractFragment fragment =
                (AbstractFragment) controller.get().getSupportFragmentManager().findFragmentByTag("bar");
        return fragment.getComponent(ActionBarComponent.class);
    }

    @Test
    public void anAndesHeaderComesBackFromAParcelWithItsTitle() {
        final Parcel parcel = Parcel.obtain();
        new AndesHeaderBehaviour.Builder().setTitle("Orders").build().writeToParcel(parcel, 0);
        // Writing leaves the data position at the end; rewinding to 0 lets CREATOR read from the
        // start, and the same holds for the second parcel below.
        parcel.setDataPosition(0);

        final AndesHeaderBehaviour restored = AndesHeaderBehaviour.CREATOR.createFromParcel(parcel);

        final Parcel again = Parcel.obtain();
        restored.writeToParcel(again, 0);
        again.setDataPosition(0);
        // Only the first string of the rewritten parcel is read, so this holds while the title is
        // the first value the behaviour writes.
        assertEquals("Orders", again.readString());
    }

    @Test
    public void aListenerThatConsumesTheBackPressKeepsTheScreen() {
        final ScreenWithActionBar screen = start();
        final Toolbar toolbar = screen.findViewById(Ids.toolbar);
        // A bare item named BACK whose listener consumes the press; both colours are 0.
        final ActionItem back = ActionItem.of("BACK");
        back.setActionListener(new ActionListener() {
            @Override
            public boolean shouldConsume() {
                return true;
            }

            @Override
            public int backgroundColor() {
                return 0;
            }

            @Override
            public int titleColor() {
                return 0;
            }
        });

        screen.getComponent(ActionBarComponent.class).setActionItem(back);
        shadowOf(Looper.getMainLooper()).idle();
        navigationButton(toolbar).performClick();

        // A consumed press leaves the screen open, whereas the plain back item in the first test
        // finishes it.
        assertFalse(screen.isFinishing());
    }
}
