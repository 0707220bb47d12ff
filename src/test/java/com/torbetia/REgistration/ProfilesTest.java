/*
 * Robolectric tests that drive the profile screens as a user would, by clicking views, selecting
 * tabs and scrolling lists, against a Backend seeded afresh before each test with three users and
 * with Mona logged in. Each test adds products, sales, favourites, messages and ratings, opens a
 * screen, and passes a condition to idleUntil over the visible texts or the recycler row counts.
 * The page, list and fragments helpers walk the fragment managers so that a tab's current view can
 * be found again after the pager recreates it. Holding the backend's monitor keeps its answers
 * back, so a test can act on a screen before its lists arrive. After each test, no request may be
 * left pending.
 */
package com.torbetia.REgistration;

import static com.torbetia.REgistration.StartApp.idleUntil;
import static com.torbetia.REgistration.StartApp.launchHome;
import static com.torbetia.REgistration.StartApp.logIn;
import static com.torbetia.REgistration.StartApp.noRequestsLeft;
import static com.torbetia.REgistration.StartApp.started;
import static com.torbetia.REgistration.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torbetia.R;
import com.torbetia.REgistration.BuildTrust.TwitterInstaLogin;
import com.torbetia.REgistration.Fragment.MyCompleteTransaction_frag;
import com.torbetia.REgistration.Fragment.MyFavorites_frag;
import com.torbetia.REgistration.Fragment.MyOngoingTransaction_frag;
import com.torbetia.REgistration.Fragment.MyRating_frag;
import com.torbetia.REgistration.Fragment.MySelling_Frag;
import com.torbetia.REgistration.Fragment.MySold_Frag;
import com.torbetia.REgistration.Fragment.SellingOthersFragment;
import com.torbetia.REgistration.Fragment.SoldOthersFragment;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.OthersProfile.OtherUserProfile;
import com.torbetia.REgistration.OthersProfile.ReportuserActivity;
import com.torbetia.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** P1-P4: my profile with its six tabs, another user's profile, blocking and reporting, build trust. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    /**
     * Pager order of my profile's tabs (favourites, sold, selling, ratings, completed, ongoing);
     * the first test checks this order against the adapter, and rowsOfMyTabs reports counts in the
     * same order.
     */
    private static final Class<?>[] MY_TABS = {MyFavorites_frag.class, MySold_Frag.class, MySelling_Frag.class,
            MyRating_frag.class, MyCompleteTransaction_frag.class, MyOngoingTransaction_frag.class};

    /**
     * Rebuilt in seed before every test, so no test sees another test's data.
     */
    private Backend backend;
    /**
     * User ids returned by addUser; they are later compared with the reporter id in reportsAbout.
     */
    private String me, seller, buyer;

    /**
     * Waits until no request is left, so that answers still in flight cannot reach a later test's
     * freshly reset backend.
     */
    @After
    public void handleTheAnswersLeft() throws InterruptedException {
        idleUntil(StartApp::noRequestsLeft);
    }

    @Before
    public void seed() {
        backend = Backend.start();
        // Resetting after start means every test begins with exactly the three users below and no
        // products.
        backend.reset();
        me = backend.addUser("Mona", "mona@mail.example", "500000002", "secret2");
        seller = backend.addUser("Salem", "salem@mail.example", "500000001", "secret1");
        buyer = backend.addUser("Omar", "omar@mail.example", "500000003", "secret3");
        // Logging in as me is why every profile header is expected to show "Mona".
        logIn(backend, me);
    }

    /**
     * Returns the new product's id, which markSold, addFavourite, addMessage and addRating take;
     * every product has the same fields apart from its title, and its description is the title
     * plus " for sale".
     */
    private String product(String owner, String title) {
        return backend.addProduct(owner, title, title + " for sale", "100", "3", "31", 24.7, 46.6, "Riyadh", Backend.samplePng(0x2E86C1));
    }

    /** HomeActivity with the profile tab opened, as the user taps it. */
    private HomeActivity myProfile() {
        HomeActivity home = launchHome();
        // Tapping contactRL switches HomeActivity to its profile tab; the tab's pages then load.
        home.findViewById(R.id.contactRL).performClick();
        return home;
    }

    @Test
    public void myProfileShowsHeaderAndSixTabsAndATileOpensTheProduct() throws Exception {
        product(me, "Bike");
        String desk = product(me, "Desk");
        String lamp = product(me, "Lamp");
        String sofa = product(seller, "Sofa");
        String phone = product(seller, "Phone");
        // Lamp is mine and sold, so it counts under sold and completed; Phone is Salem's and sold,
        // and is rated by Salem as a sale to me, so it counts only under completed.
        backend.markSold(lamp);
        backend.markSold(phone);
        backend.addFavourite(me, sofa);
        // A message from Omar about my Desk, and one from me about Salem's Sofa, make those two
        // deals ongoing.
        backend.addMessage(buyer, me, desk, "Is the desk free?");
        backend.addMessage(me, seller, sofa, "Still for sale?");
        // Ratings of 4 and 5 average to (4 + 5) / 2 = 4.5, shown as "4.5/5".
        backend.addRating(seller, me, phone, "4", "Good buyer");
        backend.addRating(buyer, me, lamp, "5", "Great seller");

        HomeActivity home = myProfile();
        // favourites: sofa; sold: lamp; selling: desk, bike; ratings: 2; completed: lamp, phone (bought); ongoing: desk, sofa
        idleUntil(() -> texts(home).contains("Mona") && Arrays.equals(new int[]{1, 1, 2, 2, 2, 2}, rowsOfMyTabs(home)));
        // the tab labelled completed ("مكتملة") pages to the completed deals
        TabLayout tabs = home.findViewById(R.id.detail_tabs);
        // Index 4 is MyCompleteTransaction_frag in MY_TABS.
        assertEquals("مكتملة", tabs.getTabAt(4).getText().toString().trim());
        for (int i = 0; i < MY_TABS.length; i++) {
            // getItem(i) builds the fragment for pager position i, so position i must be
            // MY_TABS[i].
            assertTrue(MY_TABS[i].isInstance(((FragmentStatePagerAdapter) ((ViewPager) home.findViewById(R.id.pager)).getAdapter()).getItem(i)));
        }
        // "Omar" appears as the author of the rating "Great seller".
        assertTrue(texts(home).containsAll(Arrays.asList("4.5/5", "Good buyer", "Great seller", "Omar")));

        ((TabLayout) home.findViewById(R.id.detail_tabs)).getTabAt(2).select();
        // Selecting a tab can give the page a new view, so the current one is captured; the wait
        // below reads the list only after a different view exists.
        View before = page(home, MySelling_Frag.class);
        idleUntil(() -> page(home, MySelling_Frag.class) != before && list(home, MySelling_Frag.class).getChildCount() == 2);
        // Position 0 is expected to be Desk, which was added after Bike.
        list(home, MySelling_Frag.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = started(DetailHome_Actvity.class);
        // The detail screen receives the product id in the "pIdd" extra.
        assertEquals(desk, intent.getStringExtra("pIdd"));
    }

    @Test
    public void emptyTabsShowTheirMessage() throws Exception {
        HomeActivity home = myProfile();
        // With no data, each of the six tabs shows "No items" and the rating reads "0.0/5".
        idleUntil(() -> texts(home).contains("0.0/5") && Collections.frequency(texts(home), "No items") == 6);
        for (Class<?> tab : MY_TABS) {
            assertEquals(View.VISIBLE, page(home, tab).findViewById(R.id.commonlistMsg).getVisibility());
        }
    }

    @Test
    public void aFavouriteWithoutPhotosLeavesTheOtherFavouritesShown() throws Exception {
        // Sofa has a picture; Tent, added next, has none.
        backend.addFavourite(me, product(seller, "Sofa"));
        // the newest, so the first in the answer
        backend.addFavourite(me, backend.addProduct(seller, "Tent", "Tent for sale", "100", "3", "31", 24.7, 46.6, "Riyadh", null));
        HomeActivity home = myProfile();
        // Two favourites exist but one row is expected, so Tent drops out while Sofa is still
        // listed.
        idleUntil(() -> noRequestsLeft() && rowsOfMyTabs(home)[0] == 1);
    }

    @Test
    public void soldAndSellingShownBeforeTheirFirstAnswersListEachProductOnce() throws Exception {
        // One sold (Lamp) and one selling (Desk) product, each to be listed once.
        backend.markSold(product(me, "Lamp"));
        product(me, "Desk");
        HomeActivity home = launchHome();
        idleUntil(StartApp::noRequestsLeft);
        // the answers wait until both tabs were shown
        MyApplication.getRequestQueue(home).stop();
        home.findViewById(R.id.contactRL).performClick();
        idleUntil(() -> page(home, MySelling_Frag.class) != null);
        // The views before the tab switches, kept so the wait can notice when both pages have new
        // views.
        View sold = page(home, MySold_Frag.class), selling = page(home, MySelling_Frag.class);
        ((TabLayout) home.findViewById(R.id.detail_tabs)).getTabAt(1).select();
        ((TabLayout) home.findViewById(R.id.detail_tabs)).getTabAt(2).select();
        // Both pages were recreated while their first requests were still held, so each may have
        // asked twice.
        idleUntil(() -> page(home, MySold_Frag.class) != sold && page(home, MySelling_Frag.class) != selling);
        MyApplication.getRequestQueue(home).start();
        idleUntil(StartApp::noRequestsLeft);
        // Exactly one row per tab: the second answer must not add Lamp or Desk again.
        assertEquals(1, list(home, MySold_Frag.class).getAdapter().getItemCount());
        assertEquals(1, list(home, MySelling_Frag.class).getAdapter().getItemCount());
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        // Eleven items per tab, one more than the ten rows that fill the first page.
        for (int i = 1; i <= 11; i++) {
            backend.addFavourite(me, product(seller, "Sofa " + i));
            backend.markSold(product(me, "Lamp " + i));
            product(me, "Desk " + i);
        }
        HomeActivity home = myProfile();
        idleUntil(() -> texts(home).contains("Mona"));
        Class<?>[] tabs = {MyFavorites_frag.class, MySold_Frag.class, MySelling_Frag.class};
        // Index i of endpoints serves the tab at index i of tabs.
        String[] endpoints = {"getMyFavouriteProduct", "getMySoldProductList", "getMySellingProductList"};
        for (int i = 0; i < tabs.length; i++) {
            Class<?> tab = tabs[i];
            ((TabLayout) home.findViewById(R.id.detail_tabs)).getTabAt(i).select();
            idleUntil(() -> noRequestsLeft() && list(home, tab).getAdapter().getItemCount() == 10);
            // Only the next call to this endpoint fails, so the scroll's request for page two
            // fails and a later one succeeds.
            backend.failNext(endpoints[i]);
            // A scroll far past the end asks for the next page.
            list(home, tab).scrollBy(0, 100000);
            idleUntil(StartApp::noRequestsLeft);
            // up a little and down to the end again
            list(home, tab).scrollBy(0, -500);
            list(home, tab).scrollBy(0, 100000);
            idleUntil(() -> noRequestsLeft() && list(home, tab).getAdapter().getItemCount() == 11);
        }
    }

    @Test
    public void answersThatArriveAfterTheScreenIsGoneAreDropped() throws Exception {
        String desk = product(me, "Desk"), lamp = product(me, "Lamp"), sofa = product(seller, "Sofa");
        backend.markSold(lamp);
        backend.addFavourite(me, sofa);
        backend.addMessage(buyer, me, desk, "Is the desk free?");
        backend.addRating(buyer, me, lamp, "5", "Great seller");
        // the answers fail the first time and come the second
        for (boolean failing : new boolean[]{true, false}) {
            // A new HomeActivity in each round; the first round also fails every profile endpoint
            // listed below.
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = controller.get();
            idleUntil(StartApp::noRequestsLeft);
            for (String endpoint : failing ? new String[]{"getMyProfile", "getMyFavouriteProduct", "getMySoldProductList",
                    "getMySellingProductList", "getRateReview", "getCompleteTransactionList", "getOngoingTransactionList"} : new String[0]) {
                backend.failNext(endpoint);
            }
            // the backend answers once the screen is gone
            synchronized (backend) {
                home.findViewById(R.id.contactRL).performClick();
                idleUntil(() -> page(home, MyOngoingTransaction_frag.class) != null);
                // Destroyed while still inside the lock, before any answer can arrive.
                controller.pause().stop().destroy();
            }
            // Answers come only after destroy; the round passes if handling them on a dead screen
            // raises nothing.
            idleUntil(StartApp::noRequestsLeft);
        }
    }

    @Test
    public void reopeningMyProfileLeavesNoPagesOfTheEarlierVisitBehind() throws Exception {
        HomeActivity home = myProfile();
        idleUntil(() -> texts(home).contains("Mona") && noRequestsLeft());
        // Going to the home tab and back to the profile makes the six pages again.
        home.findViewById(R.id.homeRL).performClick();
        home.findViewById(R.id.contactRL).performClick();
        idleUntil(() -> ((ViewPager) home.findViewById(R.id.pager)).getChildCount() == 6 && noRequestsLeft());
        // Counts attached pages with views across every fragment manager; anything above 6 would
        // be a page left from the first visit.
        assertEquals(6, fragments(home.getSupportFragmentManager()).stream()
                .filter(fragment -> Arrays.asList(MY_TABS).contains(fragment.getClass()) && fragment.getView() != null).count());
    }

    @Test
    public void otherUsersProfileFromTheDetailShowsHeaderListsAndReviews() throws Exception {
        product(seller, "Sofa");
        String phone = product(seller, "Phone");
        backend.markSold(phone);
        backend.addRating(me, seller, phone, "4", "Fast reply");
        backend.addRating(buyer, seller, phone, "5", "As described");

        OtherUserProfile other = openSellerOfHomeProduct("Sofa");
        // "4.5/5" is the mean of 4 and 5, and "Mona" is shown as the author of "Fast reply".
        idleUntil(() -> texts(other).containsAll(Arrays.asList("Salem", "4.5/5", "Fast reply", "As described", "Mona"))
                && list(other, SoldOthersFragment.class).getChildCount() == 1 && list(other, SellingOthersFragment.class).getChildCount() == 1);
    }

    @Test
    public void blockingAUserHidesTheirProductsAtHome() throws Exception {
        product(seller, "Sofa");
        OtherUserProfile other = openSellerOfHomeProduct("Sofa");
        idleUntil(() -> texts(other).contains("Salem"));
        // Omar's Tent is added after the profile opens; once it shows at home, the home list has
        // loaded since the block.
        product(buyer, "Tent");

        menu(other, R.id.block_user);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The new HomeActivity is built from the intent the block flow started, and Salem's Sofa
        // must be absent from it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        idleUntil(() -> texts(home).contains("Tent"));
        assertFalse(texts(home).contains("Sofa"));
    }

    @Test
    public void reportingAUserKeepsTheReasonAndComment() throws Exception {
        product(seller, "Sofa");
        OtherUserProfile other = openSellerOfHomeProduct("Sofa");
        idleUntil(() -> texts(other).contains("Salem"));
        menu(other, R.id.report_user);
        // Built from the intent the report menu item started.
        ReportuserActivity report = Robolectric.buildActivity(ReportuserActivity.class, started(ReportuserActivity.class)).setup().get();

        report.findViewById(R.id.btn_report).performClick();
        // A report without a chosen reason is refused with this toast, and the screen stays open.
        idleUntil(() -> "Please choose a reason for the report".equals(ShadowToast.getTextOfLatestToast()));

        report.findViewById(R.id.btn_suspicious).performClick();
        ((EditText) report.findViewById(R.id.tv_comment)).setText("Asks for payment first");
        report.findViewById(R.id.btn_report).performClick();
        idleUntil(report::isFinishing);
        assertEquals(report.getString(R.string.Reportsubmittedsuccessfully), ShadowToast.getTextOfLatestToast());
        // The backend keeps each report as "<reporter id> <reason>: <comment>".
        assertEquals(Collections.singletonList(me + " Suspicious: Asks for payment first"), backend.reportsAbout(seller));
    }

    @Test
    public void tabsOpenedBeforeTheirListsArriveShowEachProductOnce() throws Exception {
        product(seller, "Sofa");
        backend.markSold(product(seller, "Phone"));
        ActivityController<OtherUserProfile> screen = sellerOfHomeProduct("Sofa");
        OtherUserProfile other;
        // a slow backend (it answers nothing while the test holds it): the user opens both tabs before the lists arrive
        synchronized (backend) {
            // Created and switched to tabs 1 and 2 while the backend still holds its answers.
            other = screen.setup().get();
            TabLayout tabs = other.findViewById(R.id.detail_tabs);
            tabs.getTabAt(1).select();
            // Runs the queued main-thread work so one tab switch takes effect before the next.
            shadowOf(Looper.getMainLooper()).idle();
            tabs.getTabAt(2).select();
            shadowOf(Looper.getMainLooper()).idle();
        }
        idleUntil(StartApp::noRequestsLeft);
        // Both lists were asked for before their answers arrived; each must still hold its single
        // product once.
        assertEquals(1, list(other, SoldOthersFragment.class).getAdapter().getItemCount());
        assertEquals(1, list(other, SellingOthersFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void leavingAProfileBeforeItHasLoadedIsQuiet() throws Exception {
        product(seller, "Sofa");
        ActivityController<OtherUserProfile> screen = sellerOfHomeProduct("Sofa");
        // The other user's profile loads through the same endpoints as mine; both fail, so the
        // late answers are errors.
        backend.failNext("getMySoldProductList");
        backend.failNext("getMySellingProductList");
        // the user goes back before the slow backend has answered
        synchronized (backend) {
            // The whole lifecycle runs while answers are held, so every answer, failures included,
            // reaches a destroyed screen.
            screen.setup().pause().stop().destroy();
        }
        idleUntil(StartApp::noRequestsLeft);
    }

    @Test
    public void blockingWithAnExpiredSessionLogsOut() throws Exception {
        product(seller, "Sofa");
        OtherUserProfile other = openSellerOfHomeProduct("Sofa");
        idleUntil(() -> texts(other).contains("Salem") && noRequestsLeft());
        // Replaces the stored session token with one the backend has not issued, just before
        // blocking.
        Prefrencess.setSessionToken(other, "expired");
        menu(other, R.id.block_user);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The failed block must clear the "is_login" flag.
        idleUntil(() -> !Prefrencess.getPreferencesBoolean(other, "is_login"));
        started(HomeActivity.class);
    }

    @Test
    public void aReportTheServerFailsLeavesTheScreenUsable() throws Exception {
        product(seller, "Sofa");
        OtherUserProfile other = openSellerOfHomeProduct("Sofa");
        idleUntil(() -> texts(other).contains("Salem") && noRequestsLeft());
        menu(other, R.id.report_user);
        ReportuserActivity report = Robolectric.buildActivity(ReportuserActivity.class, started(ReportuserActivity.class)).setup().get();
        report.findViewById(R.id.btn_offensive).performClick();
        // Only the report request fails; the reason is already chosen.
        backend.failNext("addUserReport");
        report.findViewById(R.id.btn_report).performClick();
        idleUntil(() -> report.getString(R.string.something_went_wrong_message).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog is closed and the report screen is kept open, so
        // the user can try again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(report.isFinishing());
    }

    @Test
    public void buildTrustLinksTwitterAndInstagramAndTheProfileShowsThem() throws Exception {
        HomeActivity home = myProfile();
        idleUntil(() -> texts(home).contains("Mona"));
        // Before any account is linked, neither icon is shown on my profile.
        assertEquals(View.GONE, home.findViewById(R.id.imageTwitter_).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.imageInsta_).getVisibility());

        for (int button : new int[]{R.id.btn_twitter, R.id.btn_instagram}) {
            // Each round opens the build-trust screen again and waits for it to finish after the
            // button.
            home.findViewById(R.id.trustBuildRL).performClick();
            TwitterInstaLogin trust = Robolectric.buildActivity(TwitterInstaLogin.class, started(TwitterInstaLogin.class)).setup().get();
            trust.findViewById(button).performClick();
            idleUntil(trust::isFinishing);
        }
        // Returning to the profile tab reloads it, and the header then shows both icons.
        home.findViewById(R.id.contactRL).performClick();
        idleUntil(() -> home.findViewById(R.id.imageTwitter_).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.imageInsta_).getVisibility() == View.VISIBLE);
    }

    /** Home, a tap on the (only) product's tile, then on its seller's image: the seller's profile, as the user gets there. */
    private OtherUserProfile openSellerOfHomeProduct(String title) throws Exception {
        // Creates the screen and runs its lifecycle up to resumed.
        return sellerOfHomeProduct(title).setup().get();
    }

    /** As openSellerOfHomeProduct, up to the profile screen the app starts, not yet created. */
    private ActivityController<OtherUserProfile> sellerOfHomeProduct(String title) throws Exception {
        HomeActivity home = launchHome();
        RecyclerView homeList = home.findViewById(R.id.listRecyclerView);
        idleUntil(() -> texts(home).contains(title) && homeList.getChildCount() > 0);
        // Taps the first tile; callers add only one product, so it is the product named by title.
        HomeActivityTest.tap(homeList, 0);
        DetailHome_Actvity detail = Robolectric.buildActivity(DetailHome_Actvity.class, started(DetailHome_Actvity.class)).setup().get();
        // Waiting for "Salem" means the detail has loaded its seller before the image is tapped.
        idleUntil(() -> texts(detail).contains("Salem"));
        detail.findViewById(R.id.SellerImage).performClick();
        // Built from the intent the app started but not set up, so callers choose when, or
        // whether, it is created.
        return Robolectric.buildActivity(OtherUserProfile.class, started(OtherUserProfile.class));
    }

    /** The three dots, then the menu item, as the user picks it. */
    private static void menu(OtherUserProfile other, int item) {
        other.findViewById(R.id.threedots).performClick();
        // Under Robolectric, the popup's listener is called directly with the item instead of a
        // tap on the shown menu.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }


    /** The manager's fragments and, after each, the fragments of its own manager. */
    private static List<Fragment> fragments(FragmentManager manager) {
        // Depth first: each fragment is followed by its own children, recursively.
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            fragments.add(fragment);
            // getChildFragmentManager throws for a fragment with no host, so children are read
            // only from attached fragments.
            if (fragment.getHost() != null) {
                fragments.addAll(fragments(fragment.getChildFragmentManager()));
            }
        }
        return fragments;
    }

    /** The view of the tab fragment of that class (my profile's pages live in its own fragment manager, the others' in the activity's). */
    private static View page(FragmentActivity activity, Class<?> tab) {
        // The first fragment of that class with a view wins; fragments without a view are skipped.
        for (Fragment fragment : fragments(activity.getSupportFragmentManager())) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        // Null when the tab has no page with a view yet, which the waits use to detect that a page
        // exists.
        return null;
    }

    private static RecyclerView list(FragmentActivity activity, Class<?> tab) {
        View page = page(activity, tab);
        // A bare RecyclerView stands in when there is no page, so callers read zero children and a
        // null adapter instead of failing on null.
        return page == null ? new RecyclerView(activity) : page.findViewById(R.id.commonRecyclerview);
    }


    private static int[] rowsOfMyTabs(FragmentActivity activity) {
        int[] rows = new int[MY_TABS.length];
        for (int i = 0; i < rows.length; i++) {
            RecyclerView.Adapter<?> adapter = list(activity, MY_TABS[i]).getAdapter();
            // A page with no adapter yet counts as 0 rows, so a condition such as {1, 1, 2, 2, 2,
            // 2} stays false until every tab has loaded.
            rows[i] = adapter == null ? 0 : adapter.getItemCount();
        }
        return rows;
    }
}
