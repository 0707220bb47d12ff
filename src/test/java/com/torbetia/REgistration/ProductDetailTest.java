/*
 * Tests DetailHome_Actvity, opened from a home list row or from a product link, together with the
 * screens it opens. These are the seller profile, the map, more info, image zoom and video. seed
 * puts the device fix in a US country, so prices show converted with a riyal toggle. The
 * buyer-versus-owner controls, the favourite heart, the quick reply, and the guest,
 * expired-session and missing-product paths are also covered. openFromHome and open block until
 * the detail's title has loaded. fakeMap and fake build a GoogleMap over dynamic proxies that
 * collect every added marker.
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

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torbetia.R;
import com.torbetia.REgistration.Fragment.MOreInfo_frag;
import com.torbetia.REgistration.GoogleMap.GoogleMapActivity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.ImageZoom.DetailImageZoom;
import com.torbetia.REgistration.OthersProfile.OtherUserProfile;
import com.torbetia.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** D1-D5: the product detail screen opened from the home list or a product link, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeNearMeFilterTest.HostGeocoder.class)
public class ProductDetailTest {

    /**
     * A product id is appended to this prefix; the share text and the ACTION_VIEW links both use
     * this form.
     */
    private static final String LINK = "https://backend.example/product/";
    private Backend backend;
    private String seller, buyer, sedan;

    @After
    public void handleTheAnswersLeft() throws InterruptedException {
        idleUntil(StartApp::noRequestsLeft);
    }

    @Before
    public void seed() {
        backend = Backend.start();
        backend.reset();
        seller = backend.addUser("Salem", "salem@mail.example", "500000001", "secret1");
        buyer = backend.addUser("Huda", "huda@mail.example", "500000002", "secret2");
        sedan = backend.addProduct(seller, "Sedan car", "Clean family sedan", "42000", "1", "11", 24.71, 46.67, "Riyadh", Backend.samplePng(0xC0392B));
        // prices are shown converted to the currency of the country the device is in (SAR 42000 = USD 11200);
        // the geocoder names only the country of the device's fix
        HomeNearMeFilterTest.locateAt(40.71, -74.0, null);
        HomeNearMeFilterTest.HostGeocoder.answer.get(0).setCountryName("United States");
    }

    @Test
    public void detailShowsTheProductItsPriceTogglesAndASecondProductHasItsOwnControls() throws Exception {
        // The bicycle belongs to the buyer, who opens it later as its owner.
        String bicycle = backend.addProduct(buyer, "Bicycle", "Road bicycle", "800", "3", "31", 24.7, 46.6, "Riyadh", Backend.samplePng(0x27AE60));
        logIn(backend, buyer);
        DetailHome_Actvity detail = openFromHome("Sedan car");
        assertTrue(texts(detail).containsAll(Arrays.asList("Sedan car", "Clean family sedan", "Salem", "Riyadh", "Cars", "1")));
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // A single photo page, whose image must be decoded before the price checks.
        idleUntil(() -> pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        TextView price = detail.findViewById(R.id.tv_priceChange);
        assertEquals("USD$ 11200", price.getText().toString());
        // Each click switches between the converted price and the original, so two clicks return
        // to the converted text.
        price.performClick();
        assertEquals("ر.س 42000", price.getText().toString());
        price.performClick();
        assertEquals("USD$ 11200", price.getText().toString());
        // A buyer on someone else's product gets the message control and no delete control.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.msg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.deleteHomeDetail).getVisibility());

        // her own product, opened next through its link: the owner's controls, not the last seller's
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + bicycle));
        // Confirms the manifest routes the link to the detail screen before the screen is opened
        // with it.
        assertEquals(DetailHome_Actvity.class.getName(), detail.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        DetailHome_Actvity own = open(link, "Bicycle");
        assertTrue(texts(own).contains("Road bicycle"));
        // On the owner's own product, messaging and the heart are hidden, and delete plus the
        // dualTV view are shown.
        assertEquals(View.GONE, own.findViewById(R.id.msg).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.likeImage).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.deleteHomeDetail).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.dualTV).getVisibility());
    }

    @Test
    public void heartFavouritesAndUnfavouritesTheProduct() throws Exception {
        logIn(backend, buyer);
        DetailHome_Actvity detail = openFromHome("Sedan car");
        // heartColour maps the drawn colour back to a resource id, so equality can be checked
        // against R.color values.
        assertEquals(R.color.tab_unselected, heartColour(detail));
        detail.findViewById(R.id.likeImage).performClick();
        idleUntil(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.color.badge_red, heartColour(detail));

        // A fresh screen from the link shows red, so the favourite state comes from the server,
        // not the earlier screen.
        DetailHome_Actvity again = open(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + sedan)), "Sedan car");
        assertEquals(R.color.badge_red, heartColour(again));
        again.findViewById(R.id.likeImage).performClick();
        idleUntil(() -> "Removed from favourites".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.color.tab_unselected, heartColour(again));
        // Reopening the first screen's intent shows grey again, so the old intent holds no stale
        // favourite state.
        assertEquals(R.color.tab_unselected, heartColour(open(detail.getIntent(), "Sedan car")));
    }

    @Test
    public void quickReplyIsSentToTheSeller() throws Exception {
        logIn(backend, buyer);
        DetailHome_Actvity detail = openFromHome("Sedan car");
        EditText box = detail.findViewById(R.id.msgEd);
        // Tapping the first quick-reply chip puts msgDetailArraylist's first entry into the box.
        HomeActivityTest.tap((RecyclerView) detail.findViewById(R.id.msghorizotalRecycleView), 0);
        assertEquals(detail.msgDetailArraylist.get(0), box.getText().toString());
        detail.findViewById(R.id.sendMsgDetail).performClick();
        // The box empties only once the send succeeds, which is the point to read the toast.
        idleUntil(() -> box.getText().length() == 0);
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());

        // the seller sees one unread message (and the list has come, so no answer is left for the next test)
        logIn(backend, seller);
        HomeActivity home = launchHome();
        // Waiting for the list too keeps a pending list response from reaching the next test.
        idleUntil(() -> home.findViewById(R.id.rl_messageCount).getVisibility() == View.VISIBLE && texts(home).contains("Sedan car"));
        assertEquals("1", ((TextView) home.findViewById(R.id.message_count)).getText().toString());
    }

    @Test
    public void shareSellerImageAndMapOpenTheirScreens() throws Exception {
        logIn(backend, buyer);
        DetailHome_Actvity detail = openFromHome("Sedan car");
        detail.findViewById(R.id.shareImage).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share opens a chooser wrapping an intent whose text is the product link.
        assertEquals(LINK + sedan, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.SellerImage).performClick();
        assertEquals(OtherUserProfile.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Before the profile starts, the seller's id is saved in Prefrencess, where
        // OtherUserProfile can read it.
        assertEquals(seller, Prefrencess.getProductUserID(detail));

        detail.findViewById(R.id.img_mapImage).performClick();
        GoogleMapActivity map = Robolectric.buildActivity(GoogleMapActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        List<MarkerOptions> markers = new ArrayList<>();
        map.onMapReady(fakeMap(markers));
        // The marker sits at the product's stored coordinates.
        assertEquals(new LatLng(24.71, 46.67), markers.get(0).getPosition());
    }

    @Test
    public void moreInfoImagesAndTheVideoOpenFromTheDetail() throws Exception {
        // The video comes with a thumbnail, which becomes a second pager page.
        backend.addVideo(sedan, "https://backend.example/videos/sedan.mp4", Backend.samplePng(0x2E86C1));
        logIn(backend, buyer);
        DetailHome_Actvity detail = openFromHome("Sedan car");
        detail.findViewById(R.id.locationMoreInfo).performClick();
        // MOreInfo_frag is started as an activity here, from the intent the detail launched.
        MOreInfo_frag info = Robolectric.buildActivity(MOreInfo_frag.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(texts(info).containsAll(Arrays.asList("Sedan car", "Clean family sedan", "Cars", "Riyadh", "USD$ 11200")));
        // Somewhere the screen shows a timestamp shaped like yyyy-MM-dd HH:mm:ss.
        assertTrue(texts(info).stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
        info.findViewById(R.id.tv_priceChange).performClick();
        assertTrue(texts(info).contains("ر.س 42000"));

        // photo, then the video's thumbnail; the zoom screen swipes to the video, which plays
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // Two pages: the photo and then the video thumbnail.
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        DetailImageZoom zoom = Robolectric.buildActivity(DetailImageZoom.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ViewPager pages = zoom.findViewById(R.id.view_pager_detail);
        idleUntil(() -> ((ImageView) pages.getChildAt(0).findViewById(R.id.myZoomageView)).getDrawable() instanceof BitmapDrawable);
        swipeLeft(pages);
        idleUntil(() -> pages.getCurrentItem() == 1);
        // ViewPager keeps neighbouring pages attached, so the loop clicks whichever child's play
        // button is visible instead of trusting a child index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View play = pages.getChildAt(i).findViewById(R.id.btn_video);
            if (play.getVisibility() == View.VISIBLE) {
                play.performClick();
            }
        }
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(zoom).getNextStartedActivity()).setup().get();
        // VideoActivity plays the exact URL stored with the video.
        assertEquals("https://backend.example/videos/sedan.mp4", shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void guestIsSentToLogIn() throws Exception {
        // Nobody is logged in, so each guarded control opens LoginActivity instead of acting.
        DetailHome_Actvity detail = openFromHome("Sedan car");
        for (int control : new int[]{R.id.likeImage, R.id.sendMsgDetail, R.id.SellerImage}) {
            detail.findViewById(control).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void emptyMessageExpiredSessionAndMissingProduct() throws Exception {
        logIn(backend, buyer);
        DetailHome_Actvity detail = openFromHome("Sedan car");
        detail.findViewById(R.id.sendMsgDetail).performClick();
        // With an empty box the error is set on the send view itself, not on the text field.
        assertEquals("Please text message", ((TextView) detail.findViewById(R.id.sendMsgDetail)).getError().toString());

        // An unknown token makes the server reject the like. The screen must then log the user out
        // and start HomeActivity, which started consumes.
        Prefrencess.setSessionToken(detail, "expired");
        detail.findViewById(R.id.likeImage).performClick();
        idleUntil(() -> !Prefrencess.getPreferencesBoolean(detail, "is_login"));
        started(HomeActivity.class);

        // Id 999 was never seeded, so the screen shows the not-found toast, finishes and starts
        // home.
        DetailHome_Actvity missing = Robolectric.buildActivity(DetailHome_Actvity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "999"))).setup().get();
        idleUntil(missing::isFinishing);
        assertEquals("Product not found", ShadowToast.getTextOfLatestToast());
        started(HomeActivity.class);
    }

    /** Taps the product's row in the home list, as a user opens it, and waits for its detail. */
    private DetailHome_Actvity openFromHome(String title) throws Exception {
        HomeActivity home = launchHome();
        RecyclerView list = home.findViewById(R.id.listRecyclerView);
        idleUntil(() -> texts(home).contains(title));
        // Checks every laid-out row for the title and clicks its listRl. If no row matches,
        // nothing starts and the next step has no intent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.productName)).getText().toString().equals(title)) {
                list.getChildAt(i).findViewById(R.id.listRl).performClick();
            }
        }
        return open(shadowOf(home).getNextStartedActivity(), title);
    }

    private static DetailHome_Actvity open(Intent intent, String title) throws Exception {
        DetailHome_Actvity detail = Robolectric.buildActivity(DetailHome_Actvity.class, intent).setup().get();
        // The title view holding the expected text marks the product response as applied.
        idleUntil(() -> title.equals(((TextView) detail.findViewById(R.id.productNameDetail)).getText().toString()));
        return detail;
    }

    /** The colour resource of the heart's shape: tab_unselected (grey) or badge_red. */
    private static int heartColour(DetailHome_Actvity detail) {
        int colour = ((GradientDrawable) ((ImageView) detail.findViewById(R.id.likeImage)).getDrawable()).getColor().getDefaultColor();
        // Returns 0 when the colour matches neither resource, so a wrong colour fails the
        // assertion clearly.
        return colour == ContextCompat.getColor(detail, R.color.badge_red) ? R.color.badge_red
                : colour == ContextCompat.getColor(detail, R.color.tab_unselected) ? R.color.tab_unselected : 0;
    }

    /** A finger drag from right to left across most of the view. */
    private static void swipeLeft(ViewGroup view) {
        long now = SystemClock.uptimeMillis();
        // Starts at 90% of the width and moves 8% per step across ten steps, ending at 10%. For a
        // 1000 px pager, x goes 900, 820 … 100.
        float y = view.getHeight() / 2f, from = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, from - view.getWidth() * 0.08f * step, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
    }

    /**
     * A GoogleMap as Google's renderer would hand it to onMapReady, over a stand-in delegate that records each
     * marker added (the renderer needs Google Play services). CameraUpdateFactory gets a stand-in too, as
     * MapsInitializer would give it.
     */
    private static GoogleMap fakeMap(List<MarkerOptions> markers) {
        // CameraUpdateFactory gets its delegate before the map is handed over, so camera updates
        // built in onMapReady have something to call.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) fake(ICameraUpdateFactoryDelegate.class, markers));
        return new GoogleMap((IGoogleMapDelegate) fake(IGoogleMapDelegate.class, markers));
    }

    private static Object fake(Class<?> type, List<MarkerOptions> markers) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Only addMarker is recorded. Other calls return nested proxies, zero values or null,
            // as in HomeNearMeFilterTest's renderer.
            if (method.getName().equals("addMarker")) {
                markers.add((MarkerOptions) args[0]);
            }
            Class<?> result = method.getReturnType();
            return result.isInterface() ? fake(result, markers)
                    : result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
        });
    }
}
