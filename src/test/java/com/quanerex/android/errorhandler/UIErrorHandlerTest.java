/*
 * Drives UIErrorHandler's static methods with a null code or a 500. showDefaultErrorView builds
 * views into a FrameLayout, while createErrorScreen and createSimpleErrorScreen return models. The
 * texts and button helpers read the added views by walking the tree.
 */
package com.quanerex.android.errorhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The default error view is added to the caller's container with the texts its code selects; its
 * retry button calls the listener and takes the screen away.
 */
@RunWith(RobolectricTestRunner.class)
public class UIErrorHandlerTest {

    @Test
    public void serverErrorShowsAndRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // A one-element array lets the lambda count clicks, since a captured local must be
        // effectively final.
        int[] retries = {0};

        UIErrorHandler.showDefaultErrorView(500, container, () -> retries[0]++);

        // In depth-first order, the first two non-button texts are the heading and the message.
        List<String> texts = texts(container);
        assertEquals("Something went wrong", texts.get(0));
        assertEquals("We could not load this page.", texts.get(1));
        Button retry = button(container);
        assertEquals("Retry", retry.getText().toString());

        retry.performClick();
        assertEquals(1, retries[0]);
        // The click calls the listener once and also empties the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void networkErrorWithoutListenerHasNoButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container is left unattached; the error view is still added to it.
        FrameLayout container = new FrameLayout(activity);

        // A null code gives the connection text, and a null listener leaves out the retry button.
        UIErrorHandler.showDefaultErrorView(null, container, null);

        assertEquals("Check your connection", texts(container).get(0));
        assertNull(button(container));
    }

    @Test
    public void errorScreenModelFollowsTheCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ErrorScreenModel server = UIErrorHandler.createErrorScreen(activity, 500);
        ErrorScreenModel simple = UIErrorHandler.createSimpleErrorScreen(activity, null);

        assertEquals("Something went wrong", server.getTitle());
        assertNotNull(server.getMessage());
        // For a null code, the simple screen has a different title from the default view's, no
        // message and image resource 0.
        assertEquals("No connection", simple.getTitle());
        assertNull(simple.getMessage());
        assertEquals(0, simple.getImageRes());
    }

    /**
     * Collects the text of every TextView depth-first. Buttons are left out, since a Button is
     * also a TextView.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && !(view instanceof Button)) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the first Button met in depth-first order, or null when there is none.
     */
    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
