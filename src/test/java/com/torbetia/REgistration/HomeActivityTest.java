/*
 * Drives HomeActivity under Robolectric against a Backend that seed fills with one seller and two
 * products. The tests check the category strip, search, the list/grid switch, paging,
 * pull-to-refresh, the phone-state permission and the camera hand-off, all through what the screen
 * shows. Each test opens the screen through the StartApp helpers and uses idleUntil to wait for
 * the asynchronous answers to land. The @After method waits until no request is left, so a late
 * answer cannot reach a screen in the next test. The static tap and drag helpers build raw touch
 * sequences, and the other test classes reuse them.
 */
package com.torbetia.REgistration;

import static com.torbetia.REgistration.StartApp.idleUntil;
import static com.torbetia.REgistration.StartApp.launchHome;
import static com.torbetia.REgistration.StartApp.logIn;
import static com.torbetia.REgistration.StartApp.started;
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
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** H1, H2 and H6: HomeActivity as the app starts it, browsing what a seller put into the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Reset for every test, so a test sees only the rows seed adds plus its own additions.
     */
    private Backend backend;
    private String seller;

    @After
    public void handleTheAnswersLeft() throws InterruptedException {
        // Without this drain, a response still in flight could update views or static lists after
        // the next test's seed has run.
        idleUntil(StartApp::noRequestsLeft);
    }

    @Before
    public void seed() {
        backend = Backend.start();
        // Reset runs right after start, so every test begins from the same data whatever an
        // earlier test added.
        backend.reset();
        // addUser returns the new user's id as a string, which addProduct takes as the owner.
        seller = backend.addUser("Salem", "salem@mail.example", "500000001", "secret1");
        backend.addProduct(seller, "Sedan car", "Clean family sedan", "42000", "1", "11", 24.71, 46.67, "Riyadh", Backend.samplePng(0xC0392B));
        backend.addProduct(seller, "Phone", "Used phone, 64 GB", "1200", "2", "21", 24.72, 46.68, "Riyadh", Backend.samplePng(0x27AE60));
    }

    @Test
    public void categoryStripShowsCategoriesAndTapListsOnlyThatCategory() throws Exception {
        HomeActivity home = launchHome();
        // Both titles must arrive before the strip is read, because the lists fill asynchronously
        // after launch.
        idleUntil(() -> texts(home).contains("Sedan car") && texts(home).contains("Phone"));
        RecyclerView strip = home.findViewById(R.id.horizotalRecycleView);
        assertTrue(texts(home).contains("Cars") && texts(home).contains("Electronics"));

        // After tapping strip position 1, the phone stays and the sedan disappears, so that
        // category lists only its own products.
        tap(strip, 1);
        idleUntil(() -> !texts(home).contains("Sedan car") && texts(home).contains("Phone"));
        // a category without products lists nothing
        tap(strip, 2);
        // Strip position 2 has no product seeded, so the screen must show its empty-list text and
        // drop the phone row.
        idleUntil(() -> texts(home).contains("لايوجد إعلانات أو منتجات") && !texts(home).contains("Phone"));
    }

    @Test
    public void productTilesShowAndSearchNarrowsTheList() throws Exception {
        HomeActivity home = launchHome();
        RecyclerView list = home.findViewById(R.id.listRecyclerView);
        // The wait also requires the first row's image to be a decoded BitmapDrawable, because
        // images load later than the row text.
        idleUntil(() -> list.getChildCount() == 2 && ((ImageView) list.getChildAt(0).findViewById(R.id.list_itemImg)).getDrawable() instanceof BitmapDrawable);
        assertTrue(texts(home).contains("42000") && texts(home).contains("1200"));

        EditText search = home.findViewById(R.id.searchEditText);
        // Lower-case "phone" still matches the title "Phone", which pins down case-insensitive
        // matching.
        search.setText("phone");
        idleUntil(() -> !texts(home).contains("Sedan car") && texts(home).contains("Phone"));

        search.setText("bicycle");
        idleUntil(() -> texts(home).contains("لايوجد إعلانات أو منتجات"));
        assertFalse(texts(home).contains("Phone"));
    }

    @Test
    public void pullToRefreshReloadsAndScrollingLoadsTheNextPage() throws Exception {
        // Ten lamps plus the two seeded products make 12 rows on the server, of which the first
        // page shows 10.
        HomeActivity home = homeListingTenLamps();
        RecyclerView list = home.findViewById(R.id.listRecyclerView);
        // a search that finds nothing, then cleared: paging works again
        EditText search = home.findViewById(R.id.searchEditText);
        search.setText("bicycle");
        idleUntil(() -> texts(home).contains("لايوجد إعلانات أو منتجات"));
        // Clearing the search must bring back the first page of 10, not leave the empty state from
        // the previous search.
        search.setText("");
        idleUntil(() -> list.getAdapter().getItemCount() == 10);

        // A scroll far past the end triggers the next page. Only 2 rows remain, so the count goes
        // from 10 to 12.
        list.smoothScrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);

        // The tent is added after the pages have loaded, so only a fresh load can make it appear.
        backend.addProduct(seller, "Tent", "Camping tent", "300", "3", "31", 24.7, 46.6, "Riyadh", Backend.samplePng(0x8E44AD));
        View pull = home.findViewById(R.id.swipeRefreshLayout);
        drag(pull, 300);
        // Moves the main looper's clock one second ahead, so delayed work posted by the refresh
        // gesture runs before the text check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> texts(home).contains("Tent"));
    }

    @Test
    public void layerSwitchesGridAndListAndGuestTabsOpenLogin() {
        HomeActivity home = launchHome();
        View grid = home.findViewById(R.id.verticalRecyclerView);
        View list = home.findViewById(R.id.listRecyclerView);
        // The first click shows the grid and the second restores the list, which is the starting
        // mode.
        home.findViewById(R.id.layer).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        home.findViewById(R.id.layer).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        // No user is logged in here. getNextStartedActivity consumes each intent, so every loop
        // pass checks only the start caused by its own tab.
        for (int tab : new int[]{R.id.chatRL, R.id.notificationRL, R.id.cameraRL, R.id.contactRL}) {
            home.findViewById(tab).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void productListAsksForThePhoneStateAndLoadsOnceGranted() throws Exception {
        // Built directly without granting READ_PHONE_STATE, so the screen has to ask for it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> Manifest.permission.READ_PHONE_STATE.equals(shadowOf(home).getLastRequestedPermission().requestedPermissions[0]));
        // Before the permission answer arrives, no product may be listed.
        assertFalse(texts(home).contains("Phone"));

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The result is delivered with the same request code and permission list the screen asked
        // with, as the platform would.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> texts(home).contains("Phone"));
    }

    @Test
    public void anEmptyRefreshExtraRestartsTheScreenOnlyOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The extra is present but empty. That alone must make the screen finish and start itself
        // again.
        Intent refresh = new Intent(app, HomeActivity.class).putExtra("addproductRefresh", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, refresh).setup().get();
        assertTrue(home.isFinishing());
        // started fetches the intent the finishing screen launched. The second instance must not
        // finish again, which proves the restart happens once.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        assertFalse(again.isFinishing());
        RecyclerView finished = home.findViewById(R.id.listRecyclerView);
        // Waits on the first instance's adapter and the relaunched screen's text, so both finish
        // their loading before the drain.
        idleUntil(() -> finished.getAdapter() != null && texts(again).contains("Phone"));
    }

    @Test
    public void productListLoadsWhereThePlatformRefusesTheHardwareId() throws Exception {
        // Since Android 10 an ordinary app gets a SecurityException for the phone's hardware id, phone state granted or not.
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With the shadow's phone-state permission off, reading the device id throws, and the list
        // must still load.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        HomeActivity home = launchHome();
        idleUntil(() -> texts(home).contains("Phone") && texts(home).contains("Sedan car"));
    }

    @Test
    public void aPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        HomeActivity home = homeListingTenLamps();
        RecyclerView list = home.findViewById(R.id.listRecyclerView);
        backend.failNext("getProductListNew");
        list.smoothScrollBy(0, 100000);
        idleUntil(() -> home.getString(R.string.something_went_wrong_message).equals(ShadowToast.getTextOfLatestToast()));

        list.smoothScrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedStillOpensTheAd() throws Exception {
        // SellingTest.MediaScanner serves the MediaStore authority, so the camera flow can resolve
        // its output location.
        Robolectric.setupContentProvider(SellingTest.MediaScanner.class, MediaStore.AUTHORITY);
        logIn(backend, seller);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        idleUntil(() -> texts(home).contains("Phone"));
        home.findViewById(R.id.cameraRL).performClick();
        // The first dialog item starts the camera intent that getNextStartedActivity returns next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(home).getNextStartedActivity();
        // Writes PNG bytes to the file named by EXTRA_OUTPUT, as a camera app would before
        // returning.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), Backend.samplePng(0xC0392B));

        // Android recreates the screen while the camera app is in front, then hands it the result.
        HomeActivity recreated = controller.recreate().get();
        // The result reaches the recreated instance, not the one that started the camera.
        // Add_Product must still get the image, so the output location has to survive recreation.
        recreated.onActivityResult(101, Activity.RESULT_OK, new Intent());
        assertTrue(started(Add_Product.class).hasExtra("image"));
        idleUntil(() -> texts(recreated).contains("Phone"));
    }

    /** Home once its first page (10 of the 12 products: ten lamps, the car and the phone) shows in the list. */
    private HomeActivity homeListingTenLamps() throws InterruptedException {
        // Prices run "11" to "20" and all lamps share category "3", sub-category "31".
        for (int i = 1; i <= 10; i++) {
            backend.addProduct(seller, "Lamp " + i, "Desk lamp", "" + (10 + i), "3", "31", 24.7, 46.6, "Riyadh", Backend.samplePng(0xF1C40F));
        }
        HomeActivity home = launchHome();
        RecyclerView list = home.findViewById(R.id.listRecyclerView);
        // The adapter may be null before the first response, hence the null check ahead of the
        // count.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        return home;
    }

    /** A finger tap on the child at that position, as RecyclerTouchListener sees it. */
    static void tap(RecyclerView recyclerView, int position) {
        // findViewByPosition returns null for a child that is not laid out, so callers first wait
        // until the row exists.
        View child = recyclerView.getLayoutManager().findViewByPosition(position);
        // The centre of the child in the RecyclerView's own coordinates, which is where
        // dispatchTouchEvent expects them.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, so it reads as a short
        // tap, not a press-and-hold or a scroll.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drag straight down by that many pixels. */
    static void drag(View view, float distance) {
        // Starts 10 px from the top and moves in ten equal steps 10 ms apart. For 300 px, y goes
        // 40, 70 … 310, and the up event lands at 310 after 120 ms.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, 10 + distance * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, 10 + distance, 0));
    }
}
