/*
 * End-to-end Robolectric tests of the addresses screens against a local AddressesServer that each
 * test starts afresh. startServer points the addresses URL property at that server and installs
 * REST client settings whose callbacks are posted to the main looper, and stopServer puts the
 * previous settings back. Tests seed the server with save and open a screen with a deep-link
 * intent. They then use await to poll the view tree until the expected views appear, and finally
 * check the activity's result or what the server stored.
 */
package com.quanerex.android.addresses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow;
import com.quanerex.android.addresses.core.presentation.view.core.FloxFragment;
import com.quanerex.android.addresses.core.presentation.widgets.AddressesSelectorMap;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxCache;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.andesui.list.AndesList;
import com.quanerex.android.maps.views.MapView;
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormActivity;
import com.quanerex.android.addresses.core.presentation.view.list.AddressesListActivity;
import com.quanerex.android.addresses.zipcode.views.ZipCodeFinderWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import com.valdatec.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

import app.singleton.RestClientFactory;
import app.singleton.ClientSettings;
import okhttp3.Call;
import stubs.location.DeviceLocationClient;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.addresses.AddressesServer;
import zipcode.bridge.ZipCodeHandlerFactory;

/**
 * The address form and list links open their flows, whose steps the addresses server answers; the
 * saved or picked address finishes the screen. The zip-code finder page searches through the same
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressesFlowsTest {

    /**
     * Client settings held by RestClientFactory before this test; RestClientFactory keeps them in
     * a static field, which stopServer resets to this value.
     */
    private ClientSettings previous;
    private AddressesServer server;

    @Before
    public void startServer() throws Exception {
        server = new AddressesServer(null);
        System.setProperty("valdatec.addresses.url", server.getBaseUrl());
        previous = RestClientFactory.getClientSettings();
        // The callback executor posts each callback to the main looper, so server replies reach
        // the screens only when a test idles that looper; that is why every wait below idles
        // before it looks.
        final Handler main = new Handler(Looper.getMainLooper());
        RestClientFactory.init(new ClientSettings() {
            public List<CallAdapter.Factory> getCallAdapterFactories() { return Collections.emptyList(); }
            public List<Converter.Factory> getConverterFactories() { return Collections.singletonList(GsonConverterFactory.create()); }
            public HttpUrl getBaseUrl() { return null; }
            public Call.Factory getCallFactory() { return new OkHttpClient(); }
            public boolean isCallbackOnMain() { return true; }
            public Executor getCallbackExecutor() { return main::post; }
        });
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        // Also clears the device location property that one test sets, so it does not carry into
        // the next test.
        server.stop();
        System.clearProperty("valdatec.addresses.url");
        System.clearProperty(DeviceLocationClient.SETTING);
        // clientSettings is private and static, hence the reflection and the null target passed to
        // set.
        final Field settings = RestClientFactory.class.getDeclaredField("clientSettings");
        settings.setAccessible(true);
        settings.set(null, previous);
    }

    @Test
    public void theFormLinkShowsTheServersFormAndTheSavedAddressFinishesIt() throws Exception {
        final Activity form = open("shopapp://addresses/form?app=MY_ML&country=AR&zip_code=1414");
        // The four fields come back in view-tree order; the zip code from the link fills the third
        // (index 2), and the test fills street, number and city around it.
        final List<View> fields = await(form, view -> view instanceof EditText, 4);
        assertEquals("1414", ((EditText) fields.get(2)).getText().toString());

        ((EditText) fields.get(0)).setText("Corrientes");
        ((EditText) fields.get(1)).setText("1234");
        ((EditText) fields.get(3)).setText("Buenos Aires");
        await(form, view -> view instanceof TextView && "Save".contentEquals(((TextView) view).getText()), 1).get(0).performClick();
        // Up to 100 rounds of idle plus 50 ms, about five seconds, for the save reply to arrive
        // and finish the form; the loop stops as soon as the form is finishing.
        for (int i = 0; i < 100 && !form.isFinishing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue("the form did not finish", form.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
        // A fresh server per test stores the first saved address under id 1.
        assertEquals("Corrientes", server.addresses().get(1L).get("street_name"));
    }

    @Test
    public void aMissingRequiredFieldShowsItsErrorAndSavesNothing() throws Exception {
        final Activity form = open("shopapp://addresses/form?app=MY_ML&country=AR");
        await(form, view -> view instanceof EditText, 4);

        // Saving with the street left empty: the wait for the error text fails the test if the
        // message never appears.
        await(form, view -> view instanceof TextView && "Save".contentEquals(((TextView) view).getText()), 1).get(0).performClick();

        await(form, view -> view instanceof TextView && "Street is required".contentEquals(((TextView) view).getText()), 1);
        assertTrue(server.addresses().isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aCancelLinkOutsideTheAppsOwnIsOpenedOnlyAmongItsScreens() throws Exception {
        // The cancel link is percent-encoded in the query: %3A%2F%2F decodes to ://, and the
        // decoded https link is what the started intent must carry.
        final Activity form = open("shopapp://addresses/form?app=MY_ML&country=AR"
            + "&cancel_deep_link=https%3A%2F%2Fwww.example.org%2Fhelp&safe_cancel_deep_link=false");
        await(form, view -> view instanceof EditText, 4);

        form.onBackPressed();

        final Intent cancel = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals("https://www.example.org/help", cancel.getDataString());
        // The intent is pinned to the app's own package, so only the app's screens can take the
        // link.
        assertEquals(form.getPackageName(), cancel.getPackage());
    }

    @Test
    public void theNextStepOfTheFlowStaysItsCurrentBrickOnceShown() throws Exception {
        final AppCompatActivity form = (AppCompatActivity) open("shopapp://addresses/form?app=MY_ML&country=AR");
        await(form, view -> view instanceof EditText, 4);
        final Fragment first = form.getSupportFragmentManager().getFragments().stream()
            .filter(it -> it instanceof FloxFragment).findFirst().get();
        // The fragment's FLOX_ID_EXTRA argument is the key under which FloxCache holds the running
        // flow, giving the test the same Flox the screen uses.
        final Flox flox = FloxCache.getFlox(first.requireArguments().getString("FLOX_ID_EXTRA"));

        // The event is parsed with the flow's own JSON reader; it registers a brick "next" with no
        // children and renders it.
        flox.dispatchEvent(flox.getAnalyticsInfo().fromJson("{\"type\":\"register_and_render_content\",\"data\":"
            + "{\"brick\":{\"id\":\"next\",\"ui_type\":\"body\",\"data\":{},\"bricks\":[]}}}", FloxEvent.class));
        // Two seconds of looper time let the posted work that shows the new brick complete;
        // afterwards the first fragment has no view and the flow's current brick is "next".
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(first.getView() == null);
        assertEquals("next", flox.getCurrentBrick());
    }

    @Test
    public void theFormShowsTheMapSelectorAndSavesThePlacePickedOnIt() throws Exception {
        final Activity form = open("shopapp://addresses/form?app=MY_ML&country=AR");
        await(form, view -> view instanceof AddressesSelectorMap, 1);
        final List<View> fields = await(form, view -> view instanceof EditText, 4);
        // Splitting on spaces gives Corrientes, 1234, 1414, Buenos and Aires; the loop takes the
        // first four, so the city field gets Buenos.
        for (int i = 0; i < 4; i++) {
            ((EditText) fields.get(i)).setText("Corrientes 1234 1414 Buenos Aires".split(" ")[i]);
        }

        // Google Maps draws nothing here: the camera's landing is reported as its controller does.
        ((MapView) await(form, view -> view instanceof MapView, 1).get(0)).onNewLocationLanded(new LatLng(-34.6037, -58.3816));
        await(form, view -> view instanceof TextView && "Save".contentEquals(((TextView) view).getText()), 1).get(0).performClick();
        for (int i = 0; i < 100 && !form.isFinishing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue("the form did not finish", form.isFinishing());
        // The coordinates passed to onNewLocationLanded are the ones saved, stored as the
        // address's latitude and longitude.
        assertEquals(-34.6037, server.addresses().get(1L).get("latitude"));
        assertEquals(-58.3816, server.addresses().get(1L).get("longitude"));
    }

    @Test
    public void aKeptPlaceCentresTheMapWhichAsksForTheLocationAndShowsMyLocationOnlyWhenGranted() throws Exception {
        // Sets the stub location client's device location setting to these coordinates; stopServer
        // clears it.
        System.setProperty(DeviceLocationClient.SETTING, "-31.4201,-64.1888");
        save("{\"street_name\":\"Corrientes\",\"coordinates\":{\"latitude\":-34.6,\"longitude\":-58.4}}");
        // address_id=1 opens the address saved just above, whose coordinates place the map;
        // opening it has already asked for fine location by the next asserts.
        final AppCompatActivity form = (AppCompatActivity) open("shopapp://addresses/form?app=MY_ML&country=AR&address_id=1");
        final MapView map = (MapView) await(form, view -> view instanceof MapView, 1).get(0);
        assertTrue(map.isInitialized());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, Shadows.shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        final Fragment fragment = form.getSupportFragmentManager().getFragments().stream()
            .filter(it -> it instanceof FloxFragment).findFirst().get();
        final View button = form.findViewById(R.id.map_my_location_button);

        // The permission result is delivered straight to the flow fragment; a denial leaves the
        // my-location button gone.
        fragment.onRequestPermissionsResult(99, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, button.getVisibility());

        // Granting on the application as well keeps any permission check consistent with the
        // granted result delivered next.
        Shadows.shadowOf(form.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fragment.onRequestPermissionsResult(99, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, button.getVisibility());

        // My location moves the selection to the device's location, as a move of the user's.
        final AddressesSelectorMap selector = (AddressesSelectorMap) await(form, view -> view instanceof AddressesSelectorMap, 1).get(0);
        // The selector starts unmoved, and the button click counts as a user move.
        assertFalse(selector.getState().getHasUserMoved());
        button.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selector.getState().getHasUserMoved());
    }

    @Test
    public void theCityFieldSuggestsTheKeptCitiesLikeWhatIsTypedAndTakesTheOnePicked() throws Exception {
        save("{\"street_name\":\"Corrientes\",\"city\":\"Buenos Aires\"}");
        save("{\"street_name\":\"Colon\",\"city\":\"Córdoba\"}");
        final Activity form = open("shopapp://addresses/form?app=MY_ML&country=AR");
        final EditText city = (EditText) await(form, view -> view instanceof EditText, 4).get(3);

        // A misspelt query; of the two kept cities only Buenos Aires is offered.
        city.setText("buenos ares");
        PopupWindow menu = null;
        // Polls for about five seconds until the latest popup window exists and is showing.
        for (int i = 0; i < 100 && (menu == null || !menu.isShowing()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            menu = Shadows.shadowOf(form.getApplication()).getLatestPopupWindow();
            Thread.sleep(50);
        }
        final AndesList suggestions = (AndesList) menu.getContentView();
        assertEquals(1, suggestions.getAdapter().getItemCount());
        // Clicking the first row fills the field with the full city name and closes the menu.
        suggestions.getChildAt(0).performClick();

        assertEquals("Buenos Aires", city.getText().toString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void theListLinkListsTheKeptAddressesAndPickingOneFinishesIt() throws Exception {
        save("{\"street_name\":\"Corrientes\",\"street_number\":\"1234\",\"zip_code\":\"1414\"}");
        final Activity list = Robolectric.buildActivity(AddressesListActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://addresses/list?app=MY_ML&country=AR"))).setup().get();

        // The list row joins street name and number; picking it finishes the list with RESULT_OK
        // and an AddressesFloxFlow.Response under the form's RESPONSE_EXTRA key.
        await(list, view -> view instanceof TextView && "Corrientes 1234".contentEquals(((TextView) view).getText()), 1).get(0).performClick();
        for (int i = 0; i < 100 && !list.isFinishing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(list).getResultCode());
        final AddressesFloxFlow.Response response = (AddressesFloxFlow.Response)
            Shadows.shadowOf(list).getResultIntent().getSerializableExtra(AddressesFormActivity.RESPONSE_EXTRA);
        assertEquals("Corrientes", response.getAddress().getStreetName());
    }

    @Test
    public void theZipCodeFinderPageSearchesAZipCodeAndReturnsItsPlace() throws Exception {
        save("{\"street_name\":\"Corrientes\",\"zip_code\":\"1414\",\"city\":\"Buenos Aires\"}");
        final ZipCodeFinderWebViewActivity finder = Robolectric.buildActivity(ZipCodeFinderWebViewActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://addresses/zipcode_finder"))).setup().get();
        final List<Object> replies = new ArrayList<>();

        // The retrieve_zip_code handler is called directly with the finder activity and zip code
        // 1414; each reply it gives is collected.
        new ZipCodeHandlerFactory().createHandler("retrieve_zip_code").handle(finder, Map.of("zip_code", "1414"), (result, error) -> replies.add(result));
        for (int i = 0; i < 100 && !finder.isFinishing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(Map.of("result", "ok"), replies.get(0));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(finder).getResultCode());
        final String location = Shadows.shadowOf(finder).getResultIntent().getStringExtra("location");
        // The location extra is a JSON string; the check looks for the zip code pair and the city
        // of the seeded address, and prints the string on failure.
        assertTrue(location, location.contains("\"zip_code\":\"1414\"") && location.contains("Buenos Aires"));
    }

    /**
     * Seeds the server by posting the JSON straight to its save endpoint with a separate
     * OkHttpClient, synchronously and apart from the app's client; try-with-resources closes the
     * response.
     */
    private void save(final String address) throws IOException {
        final Request request = new Request.Builder().url(server.getBaseUrl() + "addresses/middle_end/mobile/save")
            .post(RequestBody.create(address, MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    private static Activity open(final String link) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        final ActivityController<AddressesFormActivity> controller = Robolectric.buildActivity(AddressesFormActivity.class, intent);
        return controller.setup().get();
    }

    /**
     * Polls up to 100 times, 50 ms apart; each round idles the main looper and re-scans the decor
     * view into a new list, so matches never pile up across rounds. It fails with "found n of
     * count" if fewer than count appear, and otherwise returns every match in tree order, which
     * may be more than count.
     */
    private static List<View> await(final Activity activity, final Predicate<View> match, final int count) throws InterruptedException {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            found = find(activity.getWindow().getDecorView(), match, new ArrayList<>());
            Thread.sleep(50);
        }
        assertTrue("found " + found.size() + " of " + count, found.size() >= count);
        return found;
    }

    /**
     * Depth-first, parent before children; isShown is false for a view that is not visible or has
     * an ancestor that is not, so hidden branches add nothing. Matches are appended to found,
     * which is also returned.
     */
    private static List<View> find(final View view, final Predicate<View> match, final List<View> found) {
        if (view.isShown() && match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), match, found);
            }
        }
        return found;
    }
}
