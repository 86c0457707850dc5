/*
 * Each test builds a bare AppCompatActivity as host and a Flox for "addresses" through
 * FloxRegistrarKt.register. It then reads the Flox's registries or dispatches events parsed with
 * the flow's own JSON reader, getAnalyticsInfo().fromJson. The last test drives the
 * deep-link-for-result path end to end: the event starts DeepLinkForResultActivity from the host,
 * that screen starts the link, and a simulated result flows back into a hidden brick.
 */
package com.quanerex.android.addresses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.addresses.core.framework.flox.bricks.data.HiddenBrickData;
import com.quanerex.android.addresses.core.framework.flox.bricks.data.TextFieldData;
import com.quanerex.android.addresses.core.framework.flox.events.data.SubmitFormEventData;
import com.quanerex.android.addresses.core.framework.flox.events.performer.FadeEventPerformer;
import com.quanerex.android.addresses.core.presentation.view.DeepLinkForResultActivity;
import com.quanerex.android.addresses.core.presentation.view.core.FloxRegistrarKt;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;
import registration.PerformerRegistrationKt;

/**
 * The addresses flows register their bricks and performers under the keys their annotations give;
 * a deep link opened for a result writes the result into the flow's hidden brick.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressesRegistrarTest {

    @Test
    public void theRegistrarRegistersEachBuilderAndPerformerUnderItsAnnotatedKey() {
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final Flox flox = FloxRegistrarKt.register(new Flox.FloxBuilder(host, "addresses")).build();

        // Two ui types, input_text and input_addresses, map to the same data class.
        assertEquals(TextFieldData.class, flox.getViewClasses().get("input_text"));
        assertEquals(TextFieldData.class, flox.getViewClasses().get("input_addresses"));
        assertEquals(SubmitFormEventData.class, flox.getEventClasses().get("submit_form"));
        // getPerformerType takes a KClass, so the Java class is converted with getKotlinClass
        // first.
        assertThrows(IllegalArgumentException.class,
            () -> PerformerRegistrationKt.getPerformerType(JvmClassMappingKt.getKotlinClass(FadeEventPerformer.class)));
    }

    @Test
    public void aRequestFocusEventCompletesSoTheEventsAfterItRun() {
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final Flox flox = FloxRegistrarKt.register(new Flox.FloxBuilder(host, "addresses")).build();
        // A one-element array lets the lambda record the call, since a lambda may only capture
        // effectively final locals.
        final boolean[] completed = {false};

        flox.dispatchEventWithHandler(flox.getAnalyticsInfo().fromJson(
            "{\"type\":\"request_focus\",\"data\":{\"brick_id\":\"street\"}}", FloxEvent.class), () -> completed[0] = true);

        // This is checked right after dispatch with no looper idle, so the completion handler has
        // to run during the dispatch itself, even though no root bricks are set.
        assertTrue(completed[0]);
    }

    @Test
    public void aDeepLinkForResultPutsTheLinksResultInTheHiddenBrick() {
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final Flox flox = FloxRegistrarKt.register(new Flox.FloxBuilder(host, "addresses")).build();
        // The hidden brick "location" starts with a null value; the event's result_bricks name it
        // as the target of a successful result.
        flox.setRootBricks(Collections.singletonList(new FloxBrick.FloxBrickBuilder<HiddenBrickData>()
            .withData(new HiddenBrickData("location", null)).build("location", "hidden")));
        final FloxEvent<?> event = flox.getAnalyticsInfo().fromJson("{\"type\":\"deep_link_for_result\",\"data\":{"
            + "\"url\":\"shopapp://addresses/zipcode_finder\",\"result_bricks\":{\"successful\":"
            + "[{\"brick_id\":\"location\",\"replace_property\":\"location\"}]}}}", FloxEvent.class);

        flox.dispatchEvent(event);
        // Dispatching starts an intent from the host; that intent is used as-is to build
        // DeepLinkForResultActivity, which in turn starts the link.
        final Intent landing = Shadows.shadowOf(host).getNextStartedActivity();
        final Activity screen = Robolectric.buildActivity(DeepLinkForResultActivity.class, landing).setup().get();
        final Intent link = Shadows.shadowOf(screen).getNextStartedActivity();
        // Simulates the link's screen returning RESULT_OK with the location JSON as a string
        // extra; the idle lets the result reach the flow.
        Shadows.shadowOf(screen).receiveResult(link, Activity.RESULT_OK,
            new Intent().putExtra("location", "{\"zip_code\":\"1414\"}"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("shopapp://addresses/zipcode_finder", link.getDataString());
        final Object value = ((HiddenBrickData) flox.getBrick("location").getData()).getValue();
        assertNotNull(value);
        // The string extra ends up on the brick parsed into a map, so zip_code reads back as
        // "1414".
        assertEquals("1414", ((Map<?, ?>) value).get("zip_code"));
    }
}
