/*
 * Runs the selling flows of the app against a local Backend under Robolectric: posting an ad from
 * the camera or the gallery, editing and deleting the seller's own product, marking it sold,
 * rating the buyer, and opening the payment screen. Each test seeds the same two users and two
 * products, logs the seller in, drives real activities by clicking their views, and idles until
 * asynchronous requests settle. Screens are chained by taking the intent one activity started and
 * building the next activity from it. Results are checked both on screen and by calling the same
 * endpoints the app uses through the api helper.
 */
package com.torbetia.REgistration;

import static com.torbetia.REgistration.StartApp.idleUntil;
import static com.torbetia.REgistration.StartApp.started;
import static com.torbetia.REgistration.StartApp.launchHome;
import static com.torbetia.REgistration.StartApp.logIn;
import static com.torbetia.REgistration.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.payment.PaymenyDetailScreen;
import com.torbetia.standin.Backend;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** S1-S5: post an ad with photos, edit, delete and mark sold my product, rate the buyer, the owner's bank details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellingTest {

    /**
     * Recreated for every test in seed; its addUser and addProduct calls return the ids kept in
     * the fields below.
     */
    private Backend backend;
    /**
     * Ids returned by Backend for the logged-in seller, the second user who buys or asks, and the
     * seller's own product.
     */
    private String seller, buyer, sofa;

    /**
     * Waits until no request is in flight, so answers to requests a test left running are handled
     * before the next test resets the backend.
     */
    @After
    public void handleTheAnswersLeft() throws InterruptedException {
        idleUntil(StartApp::noRequestsLeft);
    }

    /**
     * Every test starts from the same data: two users and two products, one owned by each user,
     * with the seller logged in.
     */
    @Before
    public void seed() {
        backend = Backend.start();
        // reset clears whatever an earlier test created, so counts such as the three home rows
        // after posting start from the two products seeded here.
        backend.reset();
        seller = backend.addUser("Salem", "salem@mail.example", "500000001", "secret1");
        buyer = backend.addUser("Huda", "huda@mail.example", "500000002", "secret2");
        sofa = backend.addProduct(seller, "Sofa", "Three seat sofa", "900", "3", "31", 24.71, 46.67, "Riyadh", Backend.samplePng(0x2E86C1));
        // The buyer's product keeps the home list non-empty after the Sofa is deleted, which lets
        // the delete test wait on it before checking that the Sofa is gone.
        backend.addProduct(buyer, "Lamp", "Desk lamp", "40", "3", "31", 24.72, 46.68, "Riyadh", Backend.samplePng(0xF1C40F));
        logIn(backend, seller);
    }

    /**
     * Covers the camera path end to end, including the validation order of the post form.
     */
    @Test
    public void postAnAdWithACameraPhotoAfterTheRequiredFields() throws Exception {
        // Registers MediaScanner under the media authority so the scan the platform asks for
        // during a camera capture gets an answer inside the test.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        HomeActivity home = launchHome();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera option is clicked only once the home list has loaded.
        idleUntil(() -> texts(home).contains("Sofa"));
        home.findViewById(R.id.cameraRL).performClick();
        // Item 0 of the photo source dialog starts the camera; the gallery test picks item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // the camera app writes its photo where the app asked
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a real PNG at the output path from the camera intent, so the app finds a
        // decodable photo when the result arrives.
        write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xC0392B);
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());

        // The home screen answers the camera result by starting Add_Product; that intent carries
        // the photo into the new screen.
        Add_Product add = Robolectric.buildActivity(Add_Product.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Spinner category = add.findViewById(R.id.categorySpinner);
        // The category spinner fills from a request, so the post button is pressed only after its
        // adapter exists.
        idleUntil(() -> category.getAdapter() != null);
        // Each press validates title, then description, then price, and shows the error of the
        // first empty field only, so the fields are filled one at a time between presses.
        add.findViewById(R.id.postBtn).performClick();
        assertEquals("Please enter a title", ((EditText) add.findViewById(R.id.titleEd)).getError().toString());

        ((EditText) add.findViewById(R.id.titleEd)).setText("Bike");
        add.findViewById(R.id.postBtn).performClick();
        assertEquals("Please enter a description", ((EditText) add.findViewById(R.id.descEd)).getError().toString());
        ((EditText) add.findViewById(R.id.descEd)).setText("Mountain bike");
        add.findViewById(R.id.postBtn).performClick();
        assertEquals("Please enter a price", ((EditText) add.findViewById(R.id.priceEd)).getError().toString());
        ((EditText) add.findViewById(R.id.priceEd)).setText("650");
        category.setSelection(1);
        Spinner subCategory = add.findViewById(R.id.subCategorySpinner);
        // Choosing the second category reloads the sub-category spinner; its first entry appearing
        // as the selection shows the reload finished.
        idleUntil(() -> "Mobile phones".equals(subCategory.getSelectedItem()));
        subCategory.setSelection(1);
        add.findViewById(R.id.postBtn).performClick();
        // A successful post finishes Add_Product and returns to a new HomeActivity.
        idleUntil(add::isFinishing);

        HomeActivity after = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        RecyclerView list = after.findViewById(R.id.listRecyclerView);
        // Three rows means the two seeded products plus the new ad; the first row's image being a
        // bitmap shows the uploaded photo was fetched and decoded.
        idleUntil(() -> list.getChildCount() == 3 && ((ImageView) list.getChildAt(0).findViewById(R.id.list_itemImg)).getDrawable() instanceof BitmapDrawable);
        assertTrue(texts(after).contains("Bike") && texts(after).contains("650"));
        JSONObject bike = api("getProductListNew", "{\"categoryId\":\"2\"}").getJSONArray("data").getJSONObject(0);
        // Selecting category position 1 and sub-category position 1 must have been sent as ids 2
        // and 22, with the single camera photo stored.
        assertEquals("Bike/22/1", bike.getString("productTitle") + "/" + bike.getString("subCategoryId") + "/" + bike.getJSONArray("imageList").length());
    }

    /**
     * Covers the multi-photo gallery path: each chosen path becomes one image view and one
     * uploaded image.
     */
    @Test
    public void galleryPhotosAllGoUpWithTheAd() throws Exception {
        HomeActivity home = launchHome();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.cameraPicRL).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // the picker hands back the paths of the photos chosen in it
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagesSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Both files go under the app's external files directory and their paths, not uris, are
        // handed back, as the picker returns them.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(write(new File(dir, "a.png"), 0x27AE60), write(new File(dir, "b.png"), 0x8E44AD)));
        // The picker's result list travels under the selector_results extra.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", paths));

        Add_Product add = Robolectric.buildActivity(Add_Product.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // One preview child per picked photo, before any request is made.
        assertEquals(2, ((LinearLayout) add.findViewById(R.id.imagesLayout)).getChildCount());
        // Posting waits until the sub-category spinner has a selection loaded from the server.
        idleUntil(() -> ((Spinner) add.findViewById(R.id.subCategorySpinner)).getSelectedItem() != null);
        ((EditText) add.findViewById(R.id.titleEd)).setText("Tent");
        ((EditText) add.findViewById(R.id.descEd)).setText("Camping tent");
        ((EditText) add.findViewById(R.id.priceEd)).setText("300");
        add.findViewById(R.id.postBtn).performClick();
        idleUntil(add::isFinishing);
        // The ad is found by searching its title; both photos must have been uploaded with it.
        JSONObject tent = api("getProductListNew", "{\"search\":\"Tent\"}").getJSONArray("data").getJSONObject(0);
        assertEquals(2, tent.getJSONArray("imageList").length());
    }

    /**
     * An expired session on post must log the user out and create no product.
     */
    @Test
    public void anExpiredSessionOnPostingLogsOut() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.png");
        write(photo, 0x2E86C1);
        // Storing an image uri lets Add_Product open directly with a photo, without going through
        // the camera or the picker.
        Prefrencess.setImageUri(RuntimeEnvironment.getApplication(), Uri.fromFile(photo).toString());
        // The backend rejects this token, so the post request gets an unauthorised answer.
        Prefrencess.setSessionToken(RuntimeEnvironment.getApplication(), "expired");
        Add_Product add = Robolectric.buildActivity(Add_Product.class).setup().get();
        idleUntil(() -> ((Spinner) add.findViewById(R.id.subCategorySpinner)).getSelectedItem() != null);
        ((EditText) add.findViewById(R.id.titleEd)).setText("Chair");
        ((EditText) add.findViewById(R.id.descEd)).setText("Wooden chair");
        ((EditText) add.findViewById(R.id.priceEd)).setText("80");
        add.findViewById(R.id.postBtn).performClick();
        // The app clears the is_login flag when it handles the rejected post.
        idleUntil(() -> !Prefrencess.getPreferencesBoolean(add, "is_login"));
        started(HomeActivity.class);
        // A 404 status from the search shows nothing was created.
        assertEquals(404, api("getProductListNew", "{\"search\":\"Chair\"}").getInt("status"));
    }

    /**
     * Editing from the detail screen must change the stored price, and a detail opened from a link
     * must edit the product of that link.
     */
    @Test
    public void editMyProductAndTheDetailShowsTheNewPrice() throws Exception {
        DetailHome_Actvity detail = openSofa();
        // The owner sees Edit in the dual-purpose button; clicking it is checked only after that
        // label appears.
        idleUntil(() -> texts(detail).contains("Edit"));
        detail.findViewById(R.id.dualTV).performClick();

        EditProductActivity edit = Robolectric.buildActivity(EditProductActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText price = edit.findViewById(R.id.priceEd);
        // The edit form is prefilled with the seeded price before it is changed.
        assertEquals("900", price.getText().toString());
        price.setText("750");
        edit.findViewById(R.id.saveBtn).performClick();
        idleUntil(edit::isFinishing);

        DetailHome_Actvity again = Robolectric.buildActivity(DetailHome_Actvity.class, started(DetailHome_Actvity.class)).setup().get();
        // The new price is matched by its ending because the detail shows it after a currency
        // prefix.
        idleUntil(() -> texts(again).stream().anyMatch(t -> t.endsWith(" 750")));

        // opened from its link, Edit edits that product
        DetailHome_Actvity linked = openSofaLink();
        linked.findViewById(R.id.dualTV).performClick();
        // The edit intent must carry the id taken from the link, not one left over from an earlier
        // detail.
        assertEquals(sofa, shadowOf(linked).getNextStartedActivity().getStringExtra("product_id"));
    }

    /**
     * Deletion happens only after the positive answer; the negative answer first must leave the
     * product in place so the delete icon can be used again.
     */
    @Test
    public void deleteMyProductOnceConfirmed() throws Exception {
        DetailHome_Actvity detail = openSofa();
        detail.findViewById(R.id.deleteHomeDetail).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        detail.findViewById(R.id.deleteHomeDetail).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(detail::isFinishing);
        // The product is gone on the server, not only hidden.
        assertEquals(404, api("getProductDetailsWithCurrency", "{\"product_id\":\"" + sofa + "\"}").getInt("status"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        // Waiting for the other product shows the list has loaded before the Sofa's absence is
        // asserted.
        idleUntil(() -> texts(home).contains("Lamp"));
        assertFalse(texts(home).contains("Sofa"));
    }

    /**
     * Marking the product sold to someone outside the app moves it from the selling list to the
     * sold list.
     */
    @Test
    public void markSoldToSomeoneOutsideTheApp() throws Exception {
        // A message from the buyer about the Sofa makes that user appear in the buyers list.
        backend.addMessage(buyer, seller, sofa, "Is it available?");
        ProductBuyerActivity buyers = buyersOfSofa(openSofaLink(), DialogInterface.BUTTON_NEGATIVE);
        RecyclerView rows = buyers.findViewById(R.id.buyerRecycleview);
        // The list shows the users who messaged about the product, followed by one fixed row for a
        // buyer outside the app.
        assertEquals(Arrays.asList("Huda", "Someone outside the app"), texts(buyers));

        // Row 1 is the outside row; choosing it completes the sale without a rating screen and the
        // app goes home.
        rows.getChildAt(1).performClick();
        idleUntil(buyers::isFinishing);
        started(HomeActivity.class);
        assertEquals("Sofa", api("getMySoldProductList", "{\"pageNo\":\"1\",\"userId\":\"" + seller + "\"}").getJSONArray("data").getJSONObject(0).getString("productTitle"));
        // An empty selling list comes back as status 404.
        assertEquals(404, api("getMySellingProductList", "{\"pageNo\":\"1\",\"userId\":\"" + seller + "\"}").getInt("status"));
    }

    /**
     * Rating the buyer stores the review, closes the sale, and then shows the owner's bank
     * accounts.
     */
    @Test
    public void rateTheBuyerThenSeeTheOwnersBankAccounts() throws Exception {
        RateReview_Activity rate = rateFirstBuyerOfSofa(DialogInterface.BUTTON_POSITIVE);
        assertTrue(texts(rate).contains("Huda"));
        // Sending with no rating shows an error text and sends nothing.
        rate.findViewById(R.id.send).performClick();
        idleUntil(() -> texts(rate).contains("Select rating."));
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.review)).setText("Fair buyer");
        rate.findViewById(R.id.send).performClick();
        // After a successful send the app starts the owner's bank account screen; its intent is
        // kept to build that screen after the server is checked.
        Intent bankIntent = started(AccountDetailAppOwnerActivity.class);
        JSONObject review = api("getRateReview", "{\"PageNo\":\"1\",\"userId\":\"" + buyer + "\"}").getJSONArray("data").getJSONObject(0);
        // The stored review holds the rating, the text and the seller's name as reviewer.
        assertEquals("4 Fair buyer Salem", review.getString("rate") + " " + review.getString("review") + " " + review.getString("userName"));
        // rating the buyer of a sale made through the app closes the sale
        assertEquals(404, api("getMySellingProductList", "{\"pageNo\":\"1\",\"userId\":\"" + seller + "\"}").getInt("status"));

        AccountDetailAppOwnerActivity bank = Robolectric.buildActivity(AccountDetailAppOwnerActivity.class, bankIntent).setup().get();
        idleUntil(() -> texts(bank).contains("Stand-in National Bank"));
        assertTrue(texts(bank).contains("IBAN: SA4420000001234567891234"));
        // Leaving the bank screen returns to home.
        bank.onBackPressed();
        started(HomeActivity.class);
    }

    /**
     * When the server refuses the review, the rating screen must stay open instead of finishing as
     * if sent.
     */
    @Test
    public void aReviewTheServerRefusesIsNotTakenAsSent() throws Exception {
        RateReview_Activity rate = rateFirstBuyerOfSofa(DialogInterface.BUTTON_NEGATIVE);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.review)).setText("Fair buyer");
        // the session runs out while the seller writes
        Prefrencess.setSessionToken(rate, "expired");
        rate.findViewById(R.id.send).performClick();
        idleUntil(() -> !Prefrencess.getPreferencesBoolean(rate, "is_login"));
        started(HomeActivity.class);
        // The user is logged out and sent home, yet the rating screen was not finished.
        assertFalse(rate.isFinishing());
    }

    /**
     * The pay control on this screen has no action: clicking it neither finishes the screen nor
     * starts another.
     */
    @Test
    public void paymentScreenOpensAndPayDoesNothing() {
        PaymenyDetailScreen pay = Robolectric.buildActivity(PaymenyDetailScreen.class).setup().get();
        // The pay control is reached by position, the first child of the layout's root, since the
        // test does not use its id.
        ViewGroup screen = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(0).performClick();
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /** The seller opens the Sofa from the home list; the detail has loaded. */
    private DetailHome_Actvity openSofa() throws Exception {
        HomeActivity home = launchHome();
        RecyclerView list = home.findViewById(R.id.listRecyclerView);
        idleUntil(() -> texts(home).contains("Sofa"));
        // Row order is not assumed; the row whose product name reads Sofa is clicked wherever it
        // sits.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.productName)).getText().toString().equals("Sofa")) {
                list.getChildAt(i).findViewById(R.id.listRl).performClick();
            }
        }
        // The detail is built from the intent the row click started, so it receives the product
        // the home list passes.
        DetailHome_Actvity detail = Robolectric.buildActivity(DetailHome_Actvity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The description appears only after the detail request answers.
        idleUntil(() -> texts(detail).contains("Three seat sofa"));
        return detail;
    }

    /** With the app open at home, the seller opens the Sofa from its link; the detail has loaded. */
    private DetailHome_Actvity openSofaLink() throws Exception {
        // Home is launched first so the app is already open when the link arrives.
        HomeActivity home = launchHome();
        idleUntil(() -> texts(home).contains("Sofa"));
        // The product id is the last path segment of a view link, as an outside link would open
        // the detail.
        DetailHome_Actvity detail = Robolectric.buildActivity(DetailHome_Actvity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://backend.example/product/" + sofa))).setup().get();
        idleUntil(() -> texts(detail).contains("Three seat sofa"));
        return detail;
    }

    /** The buyer asked about the Sofa; its seller marks it sold with that answer and taps the first buyer to rate. */
    private RateReview_Activity rateFirstBuyerOfSofa(int answer) throws Exception {
        backend.addMessage(buyer, seller, sofa, "Is it available?");
        ProductBuyerActivity buyers = buyersOfSofa(openSofa(), answer);
        ((RecyclerView) buyers.findViewById(R.id.buyerRecycleview)).getChildAt(0).performClick();
        // Clicking a buyer row starts RateReview_Activity; the rating screen is built from that
        // intent.
        return Robolectric.buildActivity(RateReview_Activity.class, started(RateReview_Activity.class)).setup().get();
    }

    /** From the Sofa's detail: mark as sold, answer the dialog with that button, and the buyers list has loaded. */
    private ProductBuyerActivity buyersOfSofa(DetailHome_Actvity detail, int answer) throws Exception {
        // the row shows with the detail, the button works once the app settings have come
        idleUntil(() -> detail.findViewById(R.id.markAsSoldRL).isShown() && detail.findViewById(R.id.markAsSold).hasOnClickListeners());
        detail.findViewById(R.id.markAsSold).performClick();
        // The dialog's button is looked up by the constant the caller passed, one of
        // DialogInterface's button ids.
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        ProductBuyerActivity buyers = Robolectric.buildActivity(ProductBuyerActivity.class, started(ProductBuyerActivity.class)).setup().get();
        RecyclerView rows = buyers.findViewById(R.id.buyerRecycleview);
        // Two rows: the buyer who messaged and the outside row.
        idleUntil(() -> rows.getChildCount() == 2);
        return buyers;
    }

    /**
     * The device's media scanner, which Android asks (MediaStore "scan_file") when an app of target SDK below 30
     * hands the camera a file uri; this one leaves the photo at that file.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers the scan request by returning, under EXTRA_STREAM, a file uri for the path
         * passed as arg, so the photo stays at that path.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true reports the provider as created; the remaining methods are not used by
         * the capture and return empty answers.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Writes a plain PNG of that colour (what the camera or the gallery holds) and returns its path. */
    private static String write(File file, int rgb) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Backend.samplePng(rgb));
        }
        return file.getPath();
    }

    /** Calls a stand-in endpoint the way the app does and returns its answer. */
    private static JSONObject api(String endpoint, String data) throws Exception {
        // A POST to the same base URL the app uses, so the test reads the same answers the app
        // reads.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://backend.example:8080/api/user/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The request body wraps the given JSON under a data key; callers pass only the inner
        // object.
        connection.getOutputStream().write(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
        // The 404 results these tests check are read from the status field of the JSON body
        // returned here.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
