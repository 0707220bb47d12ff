/*
 * Robolectric tests for the chat and notification flows of the seller's home screen, the chat room
 * and the push service, run against a Backend seeded fresh for every test. Each test logs a user
 * in, launches HomeActivity or ChatActivity by hand, and drives clicks, scrolls, broadcasts or
 * onMessageReceived calls. It then waits with idleUntil for the asynchronous replies to settle
 * before it asserts on rows, intents, badges and posted notifications. Activities started by the
 * app are only recorded by the shadow, so each test builds the next screen itself from the
 * recorded intent. The helpers at the bottom find rows, open tabs and build FCM messages shaped
 * like the real ones.
 */
package com.torbetia.REgistration;

import static com.torbetia.REgistration.StartApp.idleUntil;
import static com.torbetia.REgistration.StartApp.launchHome;
import static com.torbetia.REgistration.StartApp.logIn;
import static com.torbetia.REgistration.StartApp.noRequestsLeft;
import static com.torbetia.REgistration.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.firebase.messaging.RemoteMessage;
import com.torbetia.R;
import com.torbetia.REgistration.ChatModule.ChatActivity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.OthersProfile.OtherUserProfile;
import com.torbetia.REgistration.fcm.MyFirebaseMessagingService;
import com.torbetia.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** C1, C2, N1 and N2: a seller and a buyer talk about a product; notifications and pushes reach the seller. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Recreated and reset in seed before every test, so ids and counts never carry over from an
     * earlier test.
     */
    private Backend backend;
    /**
     * Ids returned by the Backend; room is the id the app must send as roomId for the seller, the
     * buyer and car.
     */
    private String seller, buyer, car, room;

    /**
     * Waiting for noRequestsLeft lets replies still queued for this test's screens arrive now,
     * instead of landing while the next test runs against a reset Backend.
     */
    @After
    public void handleTheAnswersLeft() throws InterruptedException {
        idleUntil(StartApp::noRequestsLeft);
    }

    @Before
    public void seed() throws Exception {
        // Robolectric keeps library singletons between tests: a new LocalBroadcastManager, so that earlier tests'
        // activities (never stopped) do not receive this test's broadcasts.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The field is private and static, so it must be made accessible, and set with a null
        // receiver, before getInstance builds a new manager.
        instance.setAccessible(true);
        instance.set(null, null);
        // start is called before reset so the calls below fill an empty Backend.
        backend = Backend.start();
        backend.reset();
        seller = backend.addUser("Salem", "salem@mail.example", "500000001", "secret1");
        buyer = backend.addUser("Huda", "huda@mail.example", "500000002", "secret2");
        // The seller owns the product; the room below is keyed by this product and both users, so
        // every message about it lands in one conversation.
        car = backend.addProduct(seller, "Sedan car", "Clean family sedan", "42000", "1", "11", 24.71, 46.67, "Riyadh", Backend.samplePng(0xC0392B));
        // The value ChatActivity is expected to receive; the tests compare the opened intent's
        // roomId against it.
        room = Backend.roomOf(car, seller, buyer);
    }

    @Test
    public void conversationListOpensRoomProductAndProfileAndRefreshesOnPush() throws Exception {
        // A message from the buyer to the seller that the seller has not read, which is why the
        // first row shows its noti_dot.
        backend.addMessage(buyer, seller, car, "Is it still for sale?");
        logIn(backend, seller);
        HomeActivity home = launchHome();
        // Opening the chat tab sends the conversation request; the row texts appear only after it
        // answers, hence the wait below.
        RecyclerView list = openTab(home, R.id.chatRL, R.id.chatRecycleview);
        idleUntil(() -> texts(home).contains("Huda") && texts(home).contains("Sedan car"));
        View row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.noti_dot).getVisibility());

        row.findViewById(R.id.productImagechat).performClick();
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailHome_Actvity.class.getName(), product.getComponent().getClassName());
        assertEquals(car, product.getStringExtra("product_id"));
        // Before the profile screen starts, the row's listener stores the other user's id in
        // Prefrencess, which is how OtherUserProfile learns whom to show.
        row.findViewById(R.id.userImagechatlist).performClick();
        assertEquals(OtherUserProfile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(buyer, Prefrencess.getProductUserID(home));

        row.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(room, open.getStringExtra("roomId"));
        // The shadow only records startActivity, so the chat screen is built here from the
        // recorded intent to load and read the room.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        idleUntil(() -> texts(chat).contains("Is it still for sale?"));
        // Handing the chat screen's result back to home stands in for returning from the room; the
        // read state then reaches the list and its first row's dot turns invisible.
        shadowOf(home).receiveResult(open, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        idleUntil(() -> row(list, 0).findViewById(R.id.noti_dot).getVisibility() == View.INVISIBLE);

        // another buyer writes; the push reloads the list from the stand-in, the opened room stays read
        String other = backend.addUser("Omar", "omar@mail.example", "500000003", "secret3");
        backend.addMessage(other, seller, car, "Would you take 40000?");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The push carries noti_id "7" and the new buyer's room id; the service's broadcast makes
        // the list reload from the Backend.
        service.onMessageReceived(push("S_M", "7", other, Backend.roomOf(car, seller, other), car));
        idleUntil(() -> list.getAdapter().getItemCount() == 2 && texts(home).contains("Omar"));
        // The newer conversation sorts first and is unread, while the room opened above stays read
        // in second place.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.noti_dot).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.noti_dot).getVisibility());
    }

    @Test
    public void conversationListLoadsTheNextPageOnScroll() throws Exception {
        // Eleven conversations with a page size of ten: the first load shows ten, newest first, so
        // "Lamp 11" is among them.
        HomeActivity home = chatTabWithLampQuestions(11);
        RecyclerView list = home.findViewById(R.id.chatRecycleview);
        idleUntil(() -> list.getAdapter().getItemCount() == 10 && texts(home).contains("Lamp 11"));

        // Scrolling far past the end makes the list reach its last row, which asks for the second
        // page holding the eleventh conversation.
        list.smoothScrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // Only laid-out rows show text, so the list is moved to index 10 before looking for the
        // oldest lamp.
        list.scrollToPosition(10);
        idleUntil(() -> texts(home).contains("Lamp 1"));
    }

    @Test
    public void conversationListAsksForTheNextPageOnceWhileItsReplyIsOnItsWay() throws Exception {
        HomeActivity home = chatTabWithLampQuestions(11);
        RecyclerView list = home.findViewById(R.id.chatRecycleview);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // the list reaches its end, moves back a little and reaches it again before the next page arrives
        list.scrollBy(0, 100000);
        list.scrollBy(0, -10);
        list.scrollBy(0, 100);
        idleUntil(() -> noRequestsLeft() && list.getAdapter().getItemCount() >= 11);
        // Exactly 11: a second request for page two would append the same conversation again and
        // make 12.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aPushWhileConversationsShowKeepsTheListInStepUntilTheReloadArrives() throws Exception {
        HomeActivity home = chatTabWithLampQuestions(10);
        RecyclerView list = home.findViewById(R.id.chatRecycleview);
        // A laid-out child is awaited so the scroll below moves real rows while the reload is
        // pending.
        idleUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // the count update a push sends reloads the list; the user scrolls before the reload arrives
        LocalBroadcastManager.getInstance(home).sendBroadcastSync(new Intent("com.torbetia.MyFirebaseMessagingService.UPDATE_COUNT"));
        list.scrollBy(0, 300);
        // After the reload and any page request the scroll caused, the list still holds ten rows,
        // not the old ten plus a reloaded ten.
        idleUntil(() -> noRequestsLeft() && list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        idleUntil(() -> texts(home).contains("Lamp 1"));
    }

    @Test
    public void theChatTabClosedBeforeItsRequestFailsKeepsTheAppRunning() throws Exception {
        backend.addMessage(buyer, seller, car, "Is it still for sale?");
        logIn(backend, seller);
        // Granting these up front keeps HomeActivity's setup from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        // The home screen's own start-up requests finish first, so failNext below hits the chat
        // tab's request and not one of them.
        idleUntil(() -> noRequestsLeft());
        backend.failNext("getUserConversationsList");
        // a slow network: the chat tab's request goes out only after the screen is closed
        RequestQueue queue = MyApplication.getRequestQueue(screen.get());
        // Stopping the shared Volley queue holds back the chat tab's request until the screen is
        // destroyed.
        queue.stop();
        screen.get().findViewById(R.id.chatRL).performClick();
        // Running the pending fragment transaction attaches the chat tab now, so its request is
        // queued while the queue is stopped.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        screen.pause().stop().destroy();
        // The held request now goes out and fails with no screen left to show it; the test passes
        // only if handling that failure throws nothing while the queue drains.
        queue.start();
        idleUntil(() -> noRequestsLeft());
    }

    @Test
    public void chatRoomLoadsHistoryAndOlderPagesAndSendsMessages() throws Exception {
        // Odd i goes from the buyer to the seller and even i the other way, so the room holds
        // twelve alternating messages.
        for (int i = 1; i <= 12; i++) {
            backend.addMessage(i % 2 == 0 ? seller : buyer, i % 2 == 0 ? buyer : seller, car, "Message " + i);
        }
        logIn(backend, seller);
        HomeActivity home = launchHome();
        RecyclerView list = openTab(home, R.id.chatRL, R.id.chatRecycleview);
        idleUntil(() -> list.getChildCount() == 1);
        row(list, 0).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView messages = chat.findViewById(R.id.rv_messagesContainer);
        // The first page holds the ten newest, Messages 3 to 12, which is why 3 is shown and 2 is
        // not.
        idleUntil(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 10);
        assertTrue(texts(chat).contains("Message 3"));
        assertFalse(texts(chat).contains("Message 2"));

        // Scrolling up at the top asks for the older page, adding Messages 1 and 2 for 12 in all.
        messages.smoothScrollBy(0, -1000);
        idleUntil(() -> messages.getAdapter().getItemCount() == 12);
        messages.scrollToPosition(0);
        idleUntil(() -> texts(chat).contains("Message 1") && texts(chat).contains("Message 2"));

        EditText input = chat.findViewById(R.id.messageEdit);
        // With the input empty the send button only sets the error shown below and sends nothing.
        chat.findViewById(R.id.chatSendButton).performClick();
        assertEquals("Please text message", input.getError().toString());
        input.setText("Yes, 41000 is fine");
        chat.findViewById(R.id.chatSendButton).performClick();
        idleUntil(() -> texts(chat).contains("Yes, 41000 is fine"));
        // Thirteen: the twelve loaded messages plus the one just sent.
        assertEquals(13, messages.getAdapter().getItemCount());

        // the buyer sees the reply in the room, unread
        logIn(backend, buyer);
        HomeActivity buyerHome = launchHome();
        RecyclerView buyerList = openTab(buyerHome, R.id.chatRL, R.id.chatRecycleview);
        idleUntil(() -> texts(buyerHome).contains("Salem"));
        assertEquals(View.VISIBLE, row(buyerList, 0).findViewById(R.id.noti_dot).getVisibility());
        row(buyerList, 0).performClick();
        ChatActivity buyerChat = Robolectric.buildActivity(ChatActivity.class, shadowOf(buyerHome).getNextStartedActivity()).setup().get();
        RecyclerView buyerMessages = buyerChat.findViewById(R.id.rv_messagesContainer);
        idleUntil(() -> buyerMessages.getAdapter() != null);
        // The buyer's room loads the ten newest, so index 9 is the newest message, the seller's
        // reply.
        buyerMessages.scrollToPosition(9);
        idleUntil(() -> texts(buyerChat).contains("Yes, 41000 is fine"));
    }

    @Test
    public void anOlderPageThatFailsCannotBeReadOrFindsNoConnectionCanBeAskedForAgain() throws Exception {
        for (int i = 1; i <= 12; i++) {
            backend.addMessage(i % 2 == 0 ? seller : buyer, i % 2 == 0 ? buyer : seller, car, "Message " + i);
        }
        logIn(backend, seller);
        // The room is opened straight from an intent with the extras the conversation row sends,
        // skipping the home screen.
        Intent room = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("roomId", this.room).putExtra("senderId", buyer).putExtra("receiverId", seller).putExtra("productId", car);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, room).setup().get();
        RecyclerView messages = chat.findViewById(R.id.rv_messagesContainer);
        idleUntil(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 10);

        ConnectivityManager connectivity = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the older-page request is not sent, so the count stays at ten;
        // the saved info is put back after.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // a short pull at the top: the scroll starts and stops at once
        messages.smoothScrollBy(0, -1000);
        // Stopping at once makes a short pull at the top, enough to ask for older messages.
        messages.stopScroll();
        assertEquals(10, messages.getAdapter().getItemCount());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        backend.failNext("getMessageList");
        messages.smoothScrollBy(0, -1000);
        messages.stopScroll();
        // A failed request shows the generic error toast and keeps the ten messages already
        // loaded.
        idleUntil(() -> chat.getString(R.string.something_went_wrong_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, messages.getAdapter().getItemCount());

        // replies that can't be read: one without a status, then a 200 without its page
        for (String unreadable : new String[] {"{}", "{\"status\":200,\"Message\":\"ok\"}"}) {
            backend.answerNext("getMessageList", unreadable);
            messages.smoothScrollBy(0, -1000);
            messages.stopScroll();
            idleUntil(() -> noRequestsLeft());
            assertEquals(10, messages.getAdapter().getItemCount());
        }

        // After the four unused attempts above, one more pull still loads the older page, so none
        // of them blocks a later request.
        messages.smoothScrollBy(0, -1000);
        messages.stopScroll();
        idleUntil(() -> messages.getAdapter().getItemCount() == 12);
        messages.scrollToPosition(0);
        idleUntil(() -> texts(chat).contains("Message 1") && texts(chat).contains("Message 2"));
    }

    @Test
    public void dataOnlyPushesOfAnyTypeReachAHomeScreenStartedAfterTheService() throws Exception {
        logIn(backend, seller);
        // the first push starts the service before any screen of the app
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        HomeActivity home = launchHome();
        TextView badge = home.findViewById(R.id.noti_count);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        backend.addNotification(seller, buyer, "S_M", "Push S_M", room, car);
        // A data-only chat push with no noti_id; the badge count comes from the Backend, which now
        // holds one notification.
        service.onMessageReceived(dataOnly("S_M", null, room));
        idleUntil(() -> badge.getText().toString().equals("1"));
        // a second chat push without its own id takes the place of the first and opens its own room
        backend.addNotification(seller, buyer, "S_M", "Push S_M", "room-2", car);
        service.onMessageReceived(dataOnly("S_M", null, "room-2"));
        // A chat push without an id is posted under 111111, so the second replaces the first, and
        // its intent carries the new room.
        assertEquals("room-2", shadowOf(shadowOf(manager).getNotification(111111).contentIntent).getSavedIntent().getStringExtra("roomId"));
        idleUntil(() -> badge.getText().toString().equals("2"));
        // a type this screen set does not know opens the home screen
        service.onMessageReceived(dataOnly("P_S", "31", ""));
        Notification posted = shadowOf(manager).getNotification(31);
        assertEquals("Push P_S", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notificationsShowUnreadAndEachTypeOpensItsScreenAndCountsReachHome() throws Exception {
        // Four unread notifications of four types; the ad's content id is its URL and the chat's
        // is the room.
        backend.addNotification(seller, buyer, "S_M", "Huda sent you a message", room, car);
        backend.addNotification(seller, buyer, "A_P_F", "Huda likes Sedan car", "", car);
        backend.addNotification(seller, "0", "A_AD_N", "Big sale this week", "https://ads.example/sale", "");
        backend.addNotification(seller, buyer, "A_R_R", "Rate Huda", "", car);
        logIn(backend, seller);
        HomeActivity home = launchHome();
        TextView badge = home.findViewById(R.id.noti_count);
        idleUntil(() -> badge.getText().toString().equals("4"));
        RecyclerView list = openTab(home, R.id.notificationRL, R.id.notificationRecycleview);
        idleUntil(() -> list.getChildCount() == 4);
        // The newest notification comes first, so the positions are A_R_R, A_AD_N, A_P_F and then
        // S_M.
        assertEquals("Rate Huda", ((TextView) row(list, 0).findViewById(R.id.tv_message)).getText().toString());

        Intent rate = tapNotification(home, list, 0, RateReview_Activity.class);
        assertEquals(buyer, rate.getStringExtra("user_id"));
        assertEquals("Huda", rate.getStringExtra("user_name"));
        // Reading one notification makes the badge drop from 4 to 3.
        idleUntil(() -> badge.getText().toString().equals("3"));
        Intent ad = tapNotification(home, list, 1, AdvertisementActivity.class);
        AdvertisementActivity page = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
        assertEquals("https://ads.example/sale", shadowOf((WebView) page.findViewById(R.id.adWebView)).getLastLoadedUrl());
        Intent product = tapNotification(home, list, 2, DetailHome_Actvity.class);
        DetailHome_Actvity detail = Robolectric.buildActivity(DetailHome_Actvity.class, product).setup().get();
        idleUntil(() -> texts(detail).contains("Clean family sedan"));
        Intent chat = tapNotification(home, list, 3, ChatActivity.class);
        assertEquals(room, chat.getStringExtra("roomId"));
        assertEquals(buyer, chat.getStringExtra("senderId"));
        // Once all four are read the count is zero and the badge container is hidden.
        idleUntil(() -> home.findViewById(R.id.rl_notiCount).getVisibility() == View.GONE);
        for (int i = 0; i < 4; i++) {
            assertEquals(View.INVISIBLE, row(list, i).findViewById(R.id.noti_dot).getVisibility());
        }
    }

    @Test
    public void eachPushPostsANotificationOpeningItsScreenAndUpdatesTheCount() throws Exception {
        logIn(backend, seller);
        HomeActivity home = launchHome();
        TextView badge = home.findViewById(R.id.noti_count);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // noti_type, content_id, the screen the posted notification opens, one of its extras and that extra's value
        String[][] pushes = {
                {"S_M", room, ChatActivity.class.getName(), "roomId", room},
                {"A_P_F", "", DetailHome_Actvity.class.getName(), "product_id", car},
                {"A_AD_N", "https://ads.example/sale", AdvertisementActivity.class.getName(), "ad_url", "https://ads.example/sale"},
                {"A_R_R", "", RateReview_Activity.class.getName(), "user_id", buyer},
                {"O_P_C", "", HomeActivity.class.getName(), "noti_id", null}};
        for (int i = 0; i < pushes.length; i++) {
            String[] p = pushes[i];
            backend.addNotification(seller, buyer, p[0], "Push " + p[0], p[1], car);
            // noti_id is "1" followed by the index, "10" to "14", and the service posts under that
            // number, which is parsed back on the next line.
            service.onMessageReceived(push(p[0], "1" + i, buyer, p[1], car));
            Notification posted = shadowOf(manager).getNotification(Integer.parseInt("1" + i));
            Intent target = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(p[2], target.getComponent().getClassName());
            assertEquals(p[4], target.getStringExtra(p[3]));
            // UPDATE_COUNT makes the home screen ask the stand-in for the counts again
            String count = "" + (i + 1);
            idleUntil(() -> badge.getText().toString().equals(count));
        }
        // a second chat push opens its own room
        service.onMessageReceived(push("S_M", "20", buyer, "room-2", car));
        assertEquals("room-2", shadowOf(shadowOf(manager).getNotification(20).contentIntent).getSavedIntent().getStringExtra("roomId"));
    }

    @Test
    public void anExpiredSessionOnTheChatOrNotificationTabEndsTheSession() throws Exception {
        // Both tabs are checked the same way; each pass logs in again because the previous pass
        // ended the session.
        for (int tab : new int[]{R.id.chatRL, R.id.notificationRL}) {
            logIn(backend, seller);
            // A token the Backend does not accept, so the tab's first request answers as an
            // expired session.
            Prefrencess.setSessionToken(RuntimeEnvironment.getApplication(), "expired");
            HomeActivity home = launchHome();
            home.findViewById(tab).performClick();
            // The session ends when is_login turns false, which is followed by the toast checked
            // below.
            idleUntil(() -> !Prefrencess.getPreferencesBoolean(home, "is_login"));
            assertEquals("Session expired", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Taps the row's message and returns the started intent, checking its screen and that the row turns read. */
    private static Intent tapNotification(HomeActivity home, RecyclerView list, int position, Class<?> screen) throws Exception {
        // The click goes on the message text, which is where the row's listener is set.
        row(list, position).findViewById(R.id.tv_message).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Opening a notification also marks it read, so the test waits for its dot to hide before
        // going on.
        idleUntil(() -> row(list, position).findViewById(R.id.noti_dot).getVisibility() == View.INVISIBLE);
        return intent;
    }

    /** The row shown at that position (a row being animated out is not counted). */
    private static View row(RecyclerView list, int position) {
        // Null when the position is not laid out, so callers first wait for the list to hold that
        // row.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The seller's home with the chat tab open, after the buyer asked about that many lamps. */
    private HomeActivity chatTabWithLampQuestions(int lamps) {
        for (int i = 1; i <= lamps; i++) {
            // Every lamp is a separate product of the seller, so each question opens its own
            // conversation and the list gets one row per lamp.
            String lamp = backend.addProduct(seller, "Lamp " + i, "Desk lamp", "" + (10 + i), "3", "31", 24.7, 46.6, "Riyadh", Backend.samplePng(0xF1C40F));
            backend.addMessage(buyer, seller, lamp, "Lamp " + i + "?");
        }
        logIn(backend, seller);
        HomeActivity home = launchHome();
        openTab(home, R.id.chatRL, R.id.chatRecycleview);
        return home;
    }

    private static RecyclerView openTab(HomeActivity home, int tab, int listId) {
        home.findViewById(tab).performClick();
        // Idling the main looper runs the click's fragment transaction, so the list view exists
        // when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(listId);
    }


    /** A data-only push: the data keys of a notification (a missing noti_id left out), no notification part. */
    private RemoteMessage dataOnly(String type, String notiId, String contentId) {
        // getData holds only the app's keys, so rebuilding from them gives a message with the same
        // data but no notification part.
        return new RemoteMessage.Builder("torbetia@fcm.googleapis.com").setData(push(type, notiId, buyer, contentId, car).getData()).build();
    }

    /** A push as FCM hands it to the app: a notification part and the data keys of a notification. */
    private RemoteMessage push(String type, String notiId, String from, String contentId, String productId) {
        // The gcm.n title and body keys give the message a notification part; the other keys are
        // the data the service reads to choose the screen and the notification id.
        return new RemoteMessage.Builder("torbetia@fcm.googleapis.com")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.title", "Torbetia")
                .addData("gcm.n.body", "Push " + type)
                .addData("noti_type", type)
                .addData("noti_id", notiId)
                .addData("message", "Push " + type)
                .addData("fromName", "Huda")
                .addData("from_id", from)
                .addData("to_id", seller)
                .addData("content_id", contentId)
                .addData("product_id", productId)
                .build();
    }
}
