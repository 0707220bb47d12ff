/*
 * Covers the unread badges, the near-me map flow and the filter screens of HomeActivity against a
 * Backend that seed resets for each test. HostGeocoder replaces the platform geocoder with the
 * static answer list, which seed clears and locateAt or pickPlace fill before a screen looks an
 * address up. showMap and renderer hand MapsActivity a GoogleMap built on dynamic proxies, which
 * record the last argument of every call by method name so tests can read the marker and circle
 * radius. filterScreen and confirm walk the filter screens in order (category, sub-category,
 * price), and next builds each screen from the intent the previous one started.
 */
package com.torbetia.REgistration;

import static com.torbetia.REgistration.StartApp.idleUntil;
import static com.torbetia.REgistration.StartApp.started;
import static com.torbetia.REgistration.StartApp.launchHome;
import static com.torbetia.REgistration.StartApp.logIn;
import static com.torbetia.REgistration.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.torbetia.R;
import com.torbetia.REgistration.GoogleMap.MapsActivity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Model.VerticalListModel;
import com.torbetia.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/** H3 badge counts, H4 near me (address, place and radius) and H5 the filter, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeNearMeFilterTest.HostGeocoder.class)
public class HomeNearMeFilterTest {

    /** The device's geocoder, answered in the host's place: every look-up gets the test's addresses. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static, so every Geocoder instance and every screen in a test sees the same list until
         * seed replaces it.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and always returns the current answer list.
            return answer;
        }

        @Implementation
        protected void getFromLocationName(String locationName, int maxResults, Geocoder.GeocodeListener listener) {
            // The listener variant answers at once on the calling thread, so results need no
            // looper idling.
            listener.onGeocode(answer);
        }
    }

    private Backend backend;
    private String seller, buyer;

    @After
    public void handleTheAnswersLeft() throws InterruptedException {
        idleUntil(StartApp::noRequestsLeft);
    }

    @Before
    public void seed() {
        backend = Backend.start();
        backend.reset();
        // Cleared here so an address set by the previous test is not returned.
        HostGeocoder.answer = new ArrayList<>();
        seller = backend.addUser("Salem", "salem@mail.example", "500000001", "secret1");
        buyer = backend.addUser("Huda", "huda@mail.example", "500000002", "secret2");
    }

    @Test
    public void badgesShowUnreadCountsRefreshOnAPushAndHideAtZero() throws Exception {
        String sedan = product("Sedan car", "42000", "1", "11", 24.71, 46.67, "Riyadh");
        // Two messages from the seller to the buyer, so the buyer's message badge must read 2.
        backend.addMessage(seller, buyer, sedan, "Still for sale");
        backend.addMessage(seller, buyer, sedan, "Price is firm");
        logIn(backend, buyer);
        HomeActivity home = launchHome();
        View messageBadge = home.findViewById(R.id.rl_messageCount);
        View notiBadge = home.findViewById(R.id.rl_notiCount);
        idleUntil(() -> messageBadge.getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) home.findViewById(R.id.message_count)).getText().toString());
        // No notification exists yet, so the notification badge stays hidden.
        assertEquals(View.GONE, notiBadge.getVisibility());

        // A rating arrives and the messages are read on another device; the push refreshes both badges.
        backend.addNotification(buyer, seller, "A_R_R", "Salem rated you");
        // The room id comes from Backend.roomOf, so the request targets the conversation holding
        // the two messages.
        post("getMessageList", buyer, "{\"data\":{\"room_id\":\"" + Backend.roomOf(sedan, seller, buyer) + "\"}}");
        // This action is the one the home screen listens to for count updates; both badges must
        // reload from it.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.torbetia.MyFirebaseMessagingService.UPDATE_COUNT"));
        // Once no message is unread, the message badge is hidden rather than showing 0.
        idleUntil(() -> notiBadge.getVisibility() == View.VISIBLE && messageBadge.getVisibility() == View.GONE);
        assertEquals("1", ((TextView) home.findViewById(R.id.noti_count)).getText().toString());
    }

    @Test
    public void nearMeFindsTheAddressThenListsOnlyProductsWithinThePickedPlacesRadius() throws Exception {
        // From the picked place (24.7113, 46.6744), the sofa is about 1 km away: 0.0087° of
        // latitude ≈ 0.97 km. The tent is about 31 km off and the phone is in another city.
        product("Sofa", "900", "3", "31", 24.72, 46.68, "Riyadh");
        product("Tent", "300", "3", "31", 24.90, 46.90, "Riyadh");
        product("Phone", "1200", "2", "21", 21.54, 39.17, "Jeddah");
        logIn(backend, buyer);
        // The fix must exist before launch, since the screen stores the locality and latitude in
        // Prefrencess while starting.
        locateAt(24.6877, 46.7219, "Riyadh");
        HomeActivity home = launchHome();
        assertEquals("Riyadh", Prefrencess.getAddress(home));
        // The latitude is stored as the string form of the fix, for example "24.6877".
        assertEquals("24.6877", Prefrencess.getLatitude(home));

        home.findViewById(R.id.btnNearMe).performClick();
        MapsActivity maps = next(MapsActivity.class);
        // Here the map is ready before a place is picked;
        // radiusAndPlaceCanBeChosenBeforeTheMapHasLoaded covers the reverse order.
        Map<String, Object> drawn = showMap(maps);
        pickPlace(maps, "Kingdom Centre", "King Fahd Rd, Riyadh", 24.7113, 46.6744);
        assertEquals(new LatLng(24.7113, 46.6744), ((MarkerOptions) drawn.get("addMarker")).getPosition());
        ((SeekBar) maps.findViewById(R.id.seekbarKm)).setProgress(10);
        assertEquals(10000.0, drawn.get("setRadius"));
        // The confirm button starts HomeActivity with the chosen place and radius.
        maps.findViewById(R.id.locationSettingMAp).performClick();

        HomeActivity near = next(HomeActivity.class);
        idleUntil(() -> texts(near).contains("Sofa"));
        assertFalse(texts(near).contains("Tent") || texts(near).contains("Phone"));
        // The picked place's name and address line, joined by a space, show on the near-me list
        // screen.
        assertTrue(texts(near).contains("Kingdom Centre King Fahd Rd, Riyadh"));
    }

    @Test
    public void nearMeWithoutAPlaceAsksForOneAndGoesOnOnceOneIsPicked() throws Exception {
        // A guest with no location fix, so MapsActivity opens with no place chosen.
        HomeActivity home = launchHome();
        home.findViewById(R.id.btnNearMe).performClick();
        MapsActivity maps = next(MapsActivity.class);
        showMap(maps);
        maps.findViewById(R.id.locationSettingMAp).performClick();
        // The error sits on the place search field, and the map screen stays open.
        assertEquals("Field can't be empty", ((EditText) maps.findViewById(R.id.searchView1)).getError().toString());
        assertFalse(maps.isFinishing());

        pickPlace(maps, "Kingdom Centre", "King Fahd Rd, Riyadh", 24.7113, 46.6744);
        maps.findViewById(R.id.locationSettingMAp).performClick();
        // Once a place is picked, confirming starts home with the nearMeIntent extra set to "0".
        assertEquals("0", next(HomeActivity.class).getIntent().getStringExtra("nearMeIntent"));
    }

    @Test
    public void radiusAndPlaceCanBeChosenBeforeTheMapHasLoaded() throws Exception {
        product("Sofa", "900", "3", "31", 24.72, 46.68, "Riyadh");
        HomeActivity home = launchHome();
        idleUntil(() -> texts(home).contains("Sofa"));
        home.findViewById(R.id.btnNearMe).performClick();
        MapsActivity maps = next(MapsActivity.class);
        ((SeekBar) maps.findViewById(R.id.seekbarKm)).setProgress(10);
        pickPlace(maps, "Kingdom Centre", "King Fahd Rd, Riyadh", 24.7113, 46.6744);
        // the map comes up afterwards and shows the picked place
        Map<String, Object> drawn = showMap(maps);
        assertEquals(new LatLng(24.7113, 46.6744), ((MarkerOptions) drawn.get("addMarker")).getPosition());
        maps.findViewById(R.id.locationSettingMAp).performClick();

        HomeActivity near = next(HomeActivity.class);
        idleUntil(() -> texts(near).contains("Sofa"));
    }

    @Test
    public void filterBySubCategoryPriceAndSortThenTurnItOff() throws Exception {
        String sedan = product("Sedan car", "42000", "1", "11", 24.71, 46.67, "Riyadh");
        // Ages the sedan so the two other sedans count as newer.
        backend.backdate(sedan, 2);
        product("Old sedan", "15000", "1", "11", 24.71, 46.67, "Riyadh");
        product("Cheap sedan", "5000", "1", "11", 24.71, 46.67, "Riyadh");
        product("SUV", "90000", "1", "12", 24.71, 46.67, "Riyadh");
        product("Phone", "1200", "2", "21", 24.71, 46.67, "Riyadh");
        HomeActivity home = launchHome();

        // Row 0 is Cars and its row 0 is Sedans, going by the texts the price screen shows.
        FilterPriceData price = filterScreen(home, 0, 0);
        assertTrue(texts(price).contains("Cars") && texts(price).contains("Sedans"));
        // The range 10000 to 50000 keeps the sedans at 42000 and 15000 and drops the one at 5000.
        // The SUV is another sub-category and the phone another category. High to low puts 42000
        // first.
        HomeActivity filtered = confirm(price, "10000", "50000", R.id.hightolow);
        idleUntil(() -> texts(filtered).contains("Sedan car"));
        assertEquals(List.of("Sedan car", "Old sedan"), shown());

        // A category tap while filtering offers to turn the filter off; yes lists the whole category again.
        idleUntil(() -> strip(filtered).getChildCount() > 0);
        HomeActivityTest.tap(strip(filtered), 0);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // A category tap while a filter is on opens a SweetAlertDialog titled disable_filter
        // instead of switching category.
        assertEquals(filtered.getString(R.string.disable_filter), ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // After the filter is turned off, the four products of category 1 are listed and the phone
        // is not.
        idleUntil(() -> shown().size() == 4);
        assertTrue(shown().containsAll(List.of("Sedan car", "Old sedan", "Cheap sedan", "SUV")));

        // the filter stays off after the screen comes back (e.g. from a product): another category lists at once
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(filtered);
        // Pausing and resuming the same instance must not bring the filter back: the next tap
        // lists a category at once, with no dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(filtered);
        HomeActivityTest.tap(strip(filtered), 1);
        idleUntil(() -> shown().equals(List.of("Phone")));
    }

    @Test
    public void filterSortsClosestFirstFromTheSentLocationOrByPriceAndKeepsRecentPosts() throws Exception {
        // From the fix at 24.6877, 46.7219: the near car is about 0.03 km away, the old car about
        // 13 km and the far car about 29 km.
        product("Far car", "20000", "1", "11", 24.95, 46.70, "Riyadh");
        backend.backdate(product("Near car", "60000", "1", "12", 24.6880, 46.7220, "Riyadh"), 3);
        // The old car is aged 10 and the near car 3, so only the old car falls outside the
        // seven-day option used below.
        backend.backdate(product("Old car", "40000", "1", "11", 24.80, 46.70, "Riyadh"), 10);
        logIn(backend, buyer);
        locateAt(24.6877, 46.7219, "Riyadh");
        HomeActivity home = launchHome();

        // Category row 0 with no sub-category and empty price bounds, so only the sort decides the
        // order.
        HomeActivity closest = confirm(filterScreen(home, 0, -1), "", "", R.id.closestfirst);
        idleUntil(() -> texts(closest).contains("Near car"));
        assertEquals(List.of("Near car", "Old car", "Far car"), shown());

        // Low to high within seven days drops the old car and lists 20000 before 60000.
        HomeActivity cheapRecent = confirm(filterScreen(closest, 0, -1), "", "", R.id.lowtohigh, R.id.sevendays);
        idleUntil(() -> texts(cheapRecent).contains("Far car"));
        assertEquals(List.of("Far car", "Near car"), shown());

        // Reset clears the sort and the posted-within choice too: every car, newest first
        confirm(filterScreen(cheapRecent, 0, -1), "", "", R.id.reset_last);
        // With no sort, the order is newest first: far car (not aged), then near car (aged 3),
        // then old car (aged 10).
        idleUntil(() -> shown().equals(List.of("Far car", "Near car", "Old car")));
    }

    @Test
    public void filterByAPlaceChosenOnTheFiltersMap() throws Exception {
        product("Riyadh car", "20000", "1", "11", 24.71, 46.67, "Riyadh");
        product("Jeddah car", "30000", "1", "11", 21.54, 39.17, "Jeddah");
        HomeActivity home = launchHome();

        FilterPriceData price = filterScreen(home, 0, -1);
        // The price screen's map opens MapsActivity, which returns to a new FilterPriceData, not
        // to home.
        price.findViewById(R.id.mapView).performClick();
        MapsActivity maps = next(MapsActivity.class);
        showMap(maps);
        pickPlace(maps, "Jeddah", "Jeddah Saudi Arabia", 21.5433, 39.1728);
        ((SeekBar) maps.findViewById(R.id.seekbarKm)).setProgress(20);
        maps.findViewById(R.id.locationSettingMAp).performClick();

        // next builds the price screen from the intent MapsActivity started, so the place travels
        // in that intent's extras.
        HomeActivity filtered = confirm(next(FilterPriceData.class), "", "");
        idleUntil(() -> texts(filtered).contains("Jeddah car"));
        assertFalse(texts(filtered).contains("Riyadh car"));
    }

    private String product(String title, String price, String categoryId, String subCategoryId, double lat, double lng, String location) {
        // Every product gets its title plus " for sale" as its description and the same sample
        // image.
        return backend.addProduct(seller, title, title + " for sale", price, categoryId, subCategoryId, lat, lng, location, Backend.samplePng(0x2E86C1));
    }

    /** The person lets the app use the location and the device has a fix there, which the host's geocoder names. */
    static void locateAt(double lat, double lng, String locality) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The provider must be enabled as well as holding a last known fix, or the screen finds no
        // location.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.getDefault());
        address.setLocality(locality);
        // Replaces any earlier answer, so a later pickPlace overwrites this address.
        HostGeocoder.answer = Collections.singletonList(address);
    }

    /** Google's renderer calls onMapReady in the host's place with a map that records the last argument of each call. */
    private static Map<String, Object> showMap(MapsActivity maps) {
        Map<String, Object> drawn = new HashMap<>();
        // CameraUpdateFactory gets its delegate before onMapReady, in case the screen builds
        // camera updates in that callback.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) renderer(ICameraUpdateFactoryDelegate.class, drawn));
        maps.onMapReady(new GoogleMap((IGoogleMapDelegate) renderer(IGoogleMapDelegate.class, drawn)));
        return drawn;
    }

    private static Object renderer(Class<?> type, Map<String, Object> drawn) {
        // Stores each call's first argument under the method name, or null when there are no
        // arguments; a later call overwrites an earlier one. For example, setRadius(10000.0)
        // leaves "setRadius" → 10000.0.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            drawn.put(method.getName(), args == null ? null : args[0]);
            Class<?> result = method.getReturnType();
            // An interface return type gets a nested proxy writing to the same map, so objects
            // returned by the map (marker, circle) record too. Primitives return their zero value
            // via a one-element array, and everything else returns null.
            return result.isInterface() ? renderer(result, drawn)
                    : result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
        });
    }

    /** The person searches the place in the Places screen (the host's geocoder finds it) and taps it. */
    private static void pickPlace(MapsActivity maps, String name, String line, double lat, double lng) {
        Address address = new Address(Locale.getDefault());
        address.setFeatureName(name);
        address.setAddressLine(0, line);
        address.setLatitude(lat);
        address.setLongitude(lng);
        // The answer is set before the search, so the Places screen's look-up returns exactly this
        // address.
        HostGeocoder.answer = Collections.singletonList(address);
        maps.findViewById(R.id.searchView1).performClick();
        Intent search = shadowOf(maps).getNextStartedActivity();
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        // Relies on the Places screen's layout: the query field is the first child of its root and
        // the result list the second.
        ViewGroup root = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(name);
        ListView results = (ListView) root.getChildAt(1);
        results.performItemClick(null, 0, 0);
        // Hands the Places result back to MapsActivity as Android would after that screen
        // finishes.
        shadowOf(maps).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    /** Filter icon, then the category and sub-category (-1: none) at those rows, then next: the price screen. */
    private static FilterPriceData filterScreen(HomeActivity home, int category, int subCategory) throws Exception {
        // Waits until the categories have reached the strip before opening the filter.
        idleUntil(() -> strip(home).getChildCount() > 0);
        home.findViewById(R.id.filter).performClick();
        FilterActivity categories = next(FilterActivity.class);
        row(categories.findViewById(R.id.filterRecyclerView), category).performClick();
        FilterCategory subCategories = next(FilterCategory.class);
        // A negative sub-category skips the tap and goes straight to next.
        if (subCategory >= 0) {
            row(subCategories.findViewById(R.id.subCategoryRecyclerView), subCategory).performClick();
        }
        subCategories.findViewById(R.id.nextFilter).performClick();
        return next(FilterPriceData.class);
    }

    /** Taps the sort and posted-within options, enters the price range and confirms: the filtered home screen. */
    private static HomeActivity confirm(FilterPriceData price, String from, String to, int... options) throws InterruptedException {
        // Options are clicked in the order given, before the price bounds are typed.
        for (int option : options) {
            price.findViewById(option).performClick();
        }
        ((EditText) price.findViewById(R.id.fromED)).setText(from);
        ((EditText) price.findViewById(R.id.toED)).setText(to);
        price.findViewById(R.id.ok_last).performClick();
        return next(HomeActivity.class);
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Waits until the list holds more children than the position, so findViewByPosition finds
        // a laid-out row.
        idleUntil(() -> list.getChildCount() > position);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static RecyclerView strip(HomeActivity home) {
        return home.findViewById(R.id.horizotalRecycleView);
    }

    /** Starts the activity that the screen asked for, as Android would. */
    private static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        // Builds the screen from the intent the previous screen started, so it gets the same
        // extras it would on a device.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The titles the home list holds, in its order. */
    private static List<String> shown() {
        // verticalListModelArrayList is static and shared by every HomeActivity instance, so it
        // holds whatever list the last loading screen wrote.
        return HomeActivity.verticalListModelArrayList.stream().map(VerticalListModel::getProductTitle).collect(Collectors.toList());
    }

    /** A call straight to the stand-in with the user's session, as another device of the user makes it. */
    private void post(String endpoint, String userId, String body) throws Exception {
        // Posts straight to the backend's user API with the user's session token as a bearer
        // token. The app only sees the change when it asks again.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://backend.example:8080/api/user/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("authorization", "Bearer " + backend.sessionOf(userId));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response makes the call complete before the test goes on.
        connection.getInputStream().close();
    }
}
