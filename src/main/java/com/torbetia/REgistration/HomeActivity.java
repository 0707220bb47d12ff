/*
 * Runs the product home screen: it loads the category list from the server, then fetches product
 * pages and shows them in a two-column grid and a one-column list that both read the static
 * verticalListModelArrayList. onCreate starts HomeCatSubcatData, whose success asks GetProductList
 * for page 1. A reply without isLoadMore goes through addToList, which rebuilds both adapters; a
 * scroll-triggered page goes through addMoreProducts, which appends to the adapter that scrolled.
 * Search text, category taps, pull-to-refresh and the filter dialog all reset pageNum and
 * dataNotComing and ask for page 1 again. The bottom bar swaps notification, chat and profile
 * fragments into frame_layouthome, and the camera and gallery paths end by opening Add_Product.
 */
package com.torbetia.REgistration;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.widget.PullRefreshLayout;
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.HorizontalAdapter;
import com.torbetia.REgistration.Adapter.LIstAdapterHome;
import com.torbetia.REgistration.Adapter.VerticalAdapter;
import com.torbetia.REgistration.ChatModule.ChatUserList_fragment;
import com.torbetia.REgistration.Fragment.MyProfile_Frag;
import com.torbetia.REgistration.Fragment.Notification_frag;
import com.torbetia.REgistration.GPSLatLong.GPSTracker;
import com.torbetia.REgistration.GoogleMap.MapsActivity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Listener.NotiCountListener;
import com.torbetia.REgistration.Model.HomeCatModel;
import com.torbetia.REgistration.Model.HomeSubCatModel;
import com.torbetia.REgistration.Model.HorizontalListModel;
import com.torbetia.REgistration.Model.VerticalListModel;
import com.torbetia.REgistration.Utils.Util;
import com.torbetia.REgistration.extra.Constants;
import com.torbetia.REgistration.pref.Config;
import com.torbetia.REgistration.services.UpdateLocationServer;
import com.google.android.material.snackbar.Snackbar;
import com.myhexaville.smartimagepicker.ImagePicker;
import com.myhexaville.smartimagepicker.OnImagePickedListener;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the five bottom-bar tabs registered in onCreate, as the listener
 * handed to Notification_frag, and as the OnImagePickedListener for ImagePicker. Paging state
 * lives in fields that the scroll listeners set and the Volley response and error listeners read
 * and clear.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener, NotiCountListener, OnImagePickedListener {
    ImageView home, productImage, cameraImage, notification, camera, chat, contact, layer, camerahide, chathide, contacthide, homehide, notificationhide;
    Button nearMe;
    /**
     * Request code for the CAMERA permission asked in selectImageOption; once it is granted, the
     * next call to selectImageOption passes its check and shows the chooser.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    static int MY_PERMISSIONS_REQUEST_READ_CONTACTS;
    static int MY_REQUEST_CODE;
    /**
     * Codes 34 and 35 are used by onStart for the write and read storage permissions; 36 is used
     * by GetProductList for READ_PHONE_STATE, and only a grant for 36 triggers a product reload in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_REQ_CODE = 34;
    private static final int REQUEST_PERMISSION_REQ_CODES = 35;
    private static final int REQUEST_PERMISSION_PHONE_STATE = 36;
    /**
     * List adapter for listRecycleView. setUpRecyclerView creates it together with verticalAdapter
     * over the same list, and addMoreProducts appends to it when the list view asked for the page.
     */
    private LIstAdapterHome lIstAdapterHome;

    /**
     * Created and registered by HomeCatSubcatData only when there is no connection; isRegistered
     * tracks whether it is still registered, so onDestroy unregisters it only in that case.
     */
    private ConnectivityChangeReceiver connectivityChangeReceiver;
    RelativeLayout uploadImage, notificationRL, cameraRL, contactRL, hideRL, chatRL, rl_messageCount, rl_notiCount, relative_layout, hidelayout, homeRl;
    TextView msg;
    EditText sv;
    List<HorizontalListModel> horizontalListModelArrayList = new ArrayList<>();
    /**
     * Product data read by both the grid and the list adapters. Being static, it outlives this
     * activity instance. addToList swaps in a new list object, while search, category taps, the
     * filter dialog and pull-to-refresh clear it in place.
     */
    public static List<VerticalListModel> verticalListModelArrayList = new ArrayList<>();

    ArrayList<VerticalListModel> filterverticalListModels = new ArrayList<>();
    Context mContext;
    TextView messageCount, notiCount;
    FrameLayout frameLayout;

    /**
     * Filter mode flag from the intent extra "filterActive", read in onResume. "1" makes category
     * taps ask to turn the filter off; in GetProductList any value other than "0", including null
     * when the extra is absent, selects the saved filter parameters.
     */
    String IsFilterActive;
    HomeCatModel homeCatModel;
    HomeSubCatModel homeSubCatModel;
    /**
     * Where the camera app writes the photo, or the URI handed back by ImagePicker.
     * onSaveInstanceState stores it so onActivityResult can still read it after the activity is
     * recreated.
     */
    private Uri mImageCaptureUri;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager listlayoutmanager;

    private HorizontalAdapter horizontalAdapter;
    private VerticalAdapter verticalAdapter;

    private RecyclerView listRecycleView;

    private RecyclerView horizontal_recycler_view, vertical_recycler_view;
    private Notification_frag notification_frag;
    private ChatUserList_fragment chatUserListFragment;
    private RelativeLayout rel_progrsaaBar;
    /**
     * Set by the grid's scroll listener before a page request and cleared by a non-empty
     * status-200 reply or by an error; while it is true the grid requests no further page.
     */
    private boolean isLoading;
    /**
     * isVerticallScroll and isListScroll record which view asked for the last page, so
     * addMoreProducts appends to that view's adapter. Each scroll listener sets its own flag and
     * clears the other.
     */
    private boolean isVerticallScroll;
    private boolean isListScroll;
    private boolean isLoading_list;
    /**
     * Makes the next successful non-empty reply append through addMoreProducts instead of
     * replacing the list through addToList; cleared when that reply or an error arrives.
     */
    private boolean isLoadMore;
    private Parcelable recyclerViewState;

    String nearMeIntent = "", againIntent = "";
    /**
     * getSearchText holds the latest search box text, null until the user types, and is sent as
     * "search". dataAddProduct stays empty and is what getDataAddProduct compares the refresh
     * extra against.
     */
    String getSearchText, dataAddProduct = "";

    private RequestQueue queueProductList;

    private static final int CAMERA_CODE = 101, GALLERY_CODE = 201, CROPING_CODE = 301;
    /**
     * Milliseconds the pull-to-refresh handler waits before it requests page 1.
     */
    int REFRESH_DELAY = 1000;

    GPSTracker gps;
    GPSTracker gpsTracker;
    double latitude, longitude;
    LocationManager locationManager;
    List<Address> addresses = new ArrayList<>();
    /**
     * Set to "0" in onCreate and to "1" when ImagePicker returns an image.
     */
    String camIndex = "";

    private Button btn_select_image;
    private ImageView imageView;
    SweetAlertDialog dialog;
    private HomeActivity mActivity;
    String userId, ProductCatID;

    private File outPutFile = null;
    /**
     * Categories with their subcategories, filled by HomeCatSubcatData. The horizontal adapter
     * shows it, category taps index it by adapter position, and the filter screen receives it.
     */
    ArrayList<HomeCatModel> catAndSubCatHomeArrayList = new ArrayList<>();
    /**
     * Category of the last tapped chip, empty until one is tapped. Scroll pages and the
     * phone-state reload send it, while search and pull-to-refresh ask for page 1 with a null
     * category but leave this field as it is.
     */
    String catID = "";
    private boolean loading = true;
    /**
     * pageNum is the next page to request: addToList and addMoreProducts add one after a page
     * parses without an exception, and new queries reset it to 1, so after page 1 loads the next
     * scroll asks for page 2. dataNotComing set to 1 stops both scroll listeners from paging.
     */
    int pageNum = 1, dataNotComing = 0;
    String message;
    /**
     * Set by pull-to-refresh so the next status-200 reply clears the list before adding; errors,
     * non-200 statuses and the offline path clear it as well.
     */
    private boolean isPull = false;
    private String TAG = "HomeActivity";

    /**
     * True while connectivityChangeReceiver is registered with this activity.
     */
    boolean isRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = this;
        // A screen recreated while the camera app is open still knows where the photo goes.
        if (savedInstanceState != null) {
            mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
        }
        camIndex = "0";

        Prefrencess.setIslogin(getApplicationContext(), "0");

        // Requested before the views below are found; with Volley's default delivery the listeners
        // run on the main thread, so they cannot fire before onCreate returns and those views
        // exist.
        HomeCatSubcatData();
        Prefrencess.setCheckFilterActive(getApplicationContext(), "0");

        // Empties the static image list held by Add_Product; the camera and ImagePicker paths
        // below clear it again just before opening that screen.
        Add_Product.imageList1.clear();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Path of temp.jpg in the external storage root; the camera flow writes to temp1.jpg
        // instead.
        outPutFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

        relative_layout = findViewById(R.id.relative_layout);
        hidelayout = findViewById(R.id.hidelayout);
        frameLayout = findViewById(R.id.frame_layouthome);
        hidelayout.setVisibility(View.VISIBLE);

        msg = findViewById(R.id.msg);

        home = findViewById(R.id.home);
        productImage = findViewById(R.id.productImage);
        cameraImage = findViewById(R.id.cameraImage);
        notification = findViewById(R.id.notification);
        camera = findViewById(R.id.camera);
        chat = findViewById(R.id.chat);
        contact = findViewById(R.id.contact);
        filter = findViewById(R.id.filter);
        layer = findViewById(R.id.layer);
        nearMe = findViewById(R.id.btnNearMe);
        sv = findViewById(R.id.searchEditText);

        rel_progrsaaBar = findViewById(R.id.rel_progrsaaBar);

        messageCount = findViewById(R.id.message_count);
        notiCount = findViewById(R.id.noti_count);

        rl_messageCount = findViewById(R.id.rl_messageCount);
        rl_notiCount = findViewById(R.id.rl_notiCount);

        // May finish this instance and start a fresh one, and the setup below still runs on the
        // instance being closed.
        getDataAddProduct();

        // Clears the saved product location each time the home screen is created.
        Prefrencess.setProductlocation(getApplicationContext(), "");

        outPutFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

        homehide = findViewById(R.id.homehide);
        notificationhide = findViewById(R.id.notificationhide);
        camerahide = findViewById(R.id.camerahide);
        chathide = findViewById(R.id.chathide);
        contacthide = findViewById(R.id.contacthide);

        homeRl = findViewById(R.id.homeRL);
        homeRl.setOnClickListener(this);
        uploadImage = findViewById(R.id.cameraPicRL);
        notificationRL = findViewById(R.id.notificationRL);
        notificationRL.setOnClickListener(this);
        cameraRL = findViewById(R.id.cameraRL);
        cameraRL.setOnClickListener(this);
        chatRL = findViewById(R.id.chatRL);
        chatRL.setOnClickListener(this);
        contactRL = findViewById(R.id.contactRL);
        contactRL.setOnClickListener(this);
        vertical_recycler_view = findViewById(R.id.verticalRecyclerView);
        horizontal_recycler_view = findViewById(R.id.horizotalRecycleView);

        listRecycleView = findViewById(R.id.listRecyclerView);

        // Any extras bundle takes this branch, not only one with "msg": the grid is hidden and the
        // message shown, or an empty text when "msg" is absent. GetProductList hides the message
        // again once it finds a connection.
        if (getIntent().getExtras() != null) {

            vertical_recycler_view.setVisibility(View.GONE);
            msg.setVisibility(View.VISIBLE);
            String msgData = getIntent().getStringExtra("msg");

            msg.setText(msgData);
        }

        // The location lookup runs only when no city name is saved yet; getAddressFromLatLong is
        // what saves it.
        if (Prefrencess.getAddress(getApplicationContext()).equals("")) {
            getLocationLatLong();
        }

        // Two columns for the grid view.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        vertical_recycler_view.setHasFixedSize(true);
        vertical_recycler_view.setLayoutManager(gridLayoutManager);
        vertical_recycler_view.setNestedScrollingEnabled(false);
        vertical_recycler_view.setItemViewCacheSize(20);
        vertical_recycler_view.setDrawingCacheEnabled(true);
        // No item animator, so rows added or changed by paging appear without animation.
        vertical_recycler_view.setItemAnimator(null);
        vertical_recycler_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        listlayoutmanager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        listRecycleView.setHasFixedSize(true);
        listRecycleView.setLayoutManager(listlayoutmanager);
        // Draws a divider under each row of the list view only; the grid gets none.
        listRecycleView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));

        // Attaches the paging scroll listeners to both views; each calls GetProductList with
        // catID, pageNum and the current search text.
        loadMore();

        sv.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit restarts from page 1 of the new search, with paging on again, and
                // cancels the previous product request.
                verticalListModelArrayList.clear();
                getSearchText = editable.toString();


                pageNum = 1;
                dataNotComing = 0;
                if (queueProductList != null) {
                    queueProductList.cancelAll("ProductList");
                }
                GetProductList(null, pageNum, getSearchText);


                // The response and error listeners hide this bar again.
                rel_progrsaaBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setHasFixedSize(true);
        // Adapter over the category list, still empty here; HomeCatSubcatData sets a new adapter
        // once categories arrive.
        horizontalAdapter = new HorizontalAdapter(getApplicationContext(), catAndSubCatHomeArrayList);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        // A tap on a category chip arrives here with its adapter position.
        horizontal_recycler_view.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), horizontal_recycler_view, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // With the filter on, the category is not loaded until the user confirms turning
                // the filter off in showAlertDialog.
                if ("1".equals(IsFilterActive)) {

                    showAlertDialog(position);
                } else {
                    // Take action based on position.
                    catID = catAndSubCatHomeArrayList.get(position).getCategoryIdHome();

                    // Loads page 1 of the tapped category. nearMeIntent "0" makes GetProductList
                    // send the saved latitude, longitude and kilometres with sort "1".
                    verticalListModelArrayList.clear();

                    pageNum = 1;
                    dataNotComing = 0;
                    IsFilterActive = "0";
                    getIntent().putExtra("nearMeIntent", "0");
                    GetProductList(catID, pageNum, getSearchText);

                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        final PullRefreshLayout layout = findViewById(R.id.swipeRefreshLayout);

        // listen refresh event
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Waits REFRESH_DELAY (1000 ms) before asking for page 1 with no category. The
                // indicator is stopped right after the request is queued, not when the reply
                // arrives.
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        dataNotComing = 0;
                        // isPull makes the status-200 reply clear the shown list before the new
                        // page is added.
                        isPull = true;
                        GetProductList(null, pageNum, getSearchText);
                        layout.setRefreshing(false);

                    }
                }, REFRESH_DELAY);

            }
        });
        // Starts with no refresh indicator showing.
        layout.setRefreshing(false);


        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent filterIntent = new Intent(HomeActivity.this, FilterActivity.class);
                // An ArrayList goes through the Serializable overload of putExtra, so its category
                // models must be serializable when the intent is marshalled.
                filterIntent.putExtra("catSubcatArraylist", catAndSubCatHomeArrayList);
                startActivity(filterIntent);
            }
        });

        layer.setVisibility(View.VISIBLE);
        listRecycleView.setVisibility(View.VISIBLE);

        // Switches between the list and the grid. Both adapters read the same list, so no reload
        // is needed.
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listRecycleView.getVisibility() == View.VISIBLE) {
                    listRecycleView.setVisibility(View.GONE);
                    vertical_recycler_view.setVisibility(View.VISIBLE);
                } else {
                    listRecycleView.setVisibility(View.VISIBLE);
                    vertical_recycler_view.setVisibility(View.GONE);
                }

            }
        });

        nearMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a saved city it first tries to fetch the location; that lookup can ask
                // for a permission and return before any address is stored, and the map opens
                // either way.
                String stringAdd = Prefrencess.getAddress(getApplicationContext());
                if (stringAdd.equals("")) {
                    getLocationLatLong();
                }
                Intent i = new Intent(HomeActivity.this.mContext, MapsActivity.class);
                i.putExtra("IntentDataFilter", "1");
                startActivity(i);
            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting a picture needs the "is_login" flag; without it the login screen opens
                // instead of the chooser.
                boolean checkLogin = Prefrencess.getPreferencesBoolean(mContext, "is_login");
                if (checkLogin == false) {
                    Intent loginIntent = new Intent(HomeActivity.this.mContext, LoginActivity.class);

                    startActivity(loginIntent);
                } else {
                    selectImageOption();
                }
            }
        });
    }

    private void loadMore() {

        vertical_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // GridLayoutManager extends LinearLayoutManager, so this cast works for the
                // two-column grid and findLastVisibleItemPosition returns an adapter position.
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Checks on each scroll-state change, not on each scrolled pixel. With 60 items
                // and the last visible at position 25, 60 - 25 = 35 is under 40, so the next page
                // is requested while paging is still on.
                if (totalItemCount - lastVisibleItem < 40 && dataNotComing == 0) {
                    // isLoading is cleared when a response carries a non-empty data array or the
                    // request fails. Until then no further grid page is requested.
                    if (!isLoading) {
                        isLoading = true;
                        isVerticallScroll = true;
                        isListScroll = false;
                        recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                        isLoadMore = true;

                        // Asks for page pageNum of the current category and search; pageNum rises
                        // only when the reply is parsed.
                        GetProductList(catID, pageNum, getSearchText);

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The list view pages differently: only once it cannot scroll any further down.
        listRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                if (!recyclerView.canScrollVertically(1) && dataNotComing == 0) {
                    int firstVisibleItemPosition = listlayoutmanager.findFirstVisibleItemPosition();
                    int loadMoreOn = 1;

                    // With 20 items and the last visible at position 19, 19 + 1 = 20 is not above
                    // 20, so the check passes.
                    if ((listlayoutmanager.findLastVisibleItemPosition() + loadMoreOn) <= verticalListModelArrayList.size()) {

                        // Needs more than 8 loaded items, so a short first page does not start
                        // paging, and isLoading_list blocks a second request while one is pending.
                        if (!isLoading_list && verticalListModelArrayList.size() > 8) {
                            isLoading_list = true;
                            isListScroll = true;
                            isVerticallScroll = false;
                            recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                            isLoadMore = true;

                            GetProductList(catID, pageNum, getSearchText);

                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Asks whether to turn off the active filter before loading the tapped category. No leaves the
     * filter and the list as they are; Yes loads page 1 of that category.
     */
    private void showAlertDialog(int position) {

        final int position_filter = position;
        new SweetAlertDialog(mContext)

                .setTitleText(getString(R.string.disable_filter))

                .setCancelButton(getString(R.string.btn_no), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismiss();

                    }
                })

                .setConfirmButton(getString(R.string.btn_yes), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {

                        // Take action based on position.
                        catID = catAndSubCatHomeArrayList.get(position_filter).getCategoryIdHome();

                        verticalListModelArrayList.clear();

                        pageNum = 1;
                        dataNotComing = 0;
                        IsFilterActive = "0";
                        // onResume re-reads "filterActive", so the intent keeps the filter off too.
                        getIntent().putExtra("filterActive", "0");
                        // nearMeIntent "1" makes GetProductList send only user, category, search,
                        // page, device and country, without the location fields sent after a plain
                        // category tap.
                        getIntent().putExtra("nearMeIntent", "1");
                        GetProductList(catID, pageNum, getSearchText);

                        sweetAlertDialog.dismiss();

                    }
                })

                .show();

    }

    /**
     * Keeps the loaded products whose title contains the text, ignoring case, and shows them
     * through a new grid adapter; the list view and the shared list are left unchanged. An empty
     * text matches every title.
     */
    private void filter(String text) {
        ArrayList<VerticalListModel> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (VerticalListModel s : verticalListModelArrayList) {
            //if the existing elements contains the search input
            if (s.getProductTitle().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        verticalAdapter = new VerticalAdapter(this, filterdNames, this);

        //set adapter
        vertical_recycler_view.setAdapter(verticalAdapter);
        verticalAdapter.notifyDataSetChanged();

    }

    public void getDataAddProduct() {

        // A missing extra compares unequal, since equals(null) is false, so only an extra that is
        // present and equal to dataAddProduct triggers the restart.
        String addproductRefresh = getIntent().getStringExtra("addproductRefresh");
        // Restarts the activity once without animation when the refresh extra is empty; the
        // restarted one no longer carries it.
        if ((dataAddProduct.equals(addproductRefresh))) {

            // overridePendingTransition(0, 0) after both finish and startActivity suppresses the
            // close and open animations, so the restart does not look like a screen change.
            finish();
            overridePendingTransition(0, 0);
            getIntent().removeExtra("addproductRefresh");
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }

    }

    /**
     * Filter icon that opens FilterActivity.
     */
    ImageView filter;

    @Override
    public void onClick(View view) {

        // Each tab tap forgets any back-stack request from the chat fragment, so a later back
        // press finishes the activity unless that fragment sets the flag again.
        isFragmentBackStack = false;
        switch (view.getId()) {

            // Home shows the product content and hides the fragment container; no fragment
            // transaction runs, so the last fragment stays in the container, hidden.
            case R.id.homeRL:
                Prefrencess.setDatasellingToDetil(getApplicationContext(), "00");
                Prefrencess.setIslogin(getApplicationContext(), "0");
                hidelayout.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
                homehide.setVisibility(View.GONE);
                home.setBackgroundResource(R.drawable.home_colored);
                notification.setBackgroundResource(R.mipmap.notification);
                camera.setBackgroundResource(R.mipmap.camera);
                contact.setBackgroundResource(R.mipmap.user);
                chat.setBackgroundResource(R.mipmap.chat);

                break;

            // The signed-in tabs follow the same steps: check "is_login", highlight their own icon
            // and reset the others; notifications, chat and profile then replace the container's
            // fragment.
            case R.id.notificationRL:
                boolean checkLogin = Prefrencess.getPreferencesBoolean(mContext, "is_login");
                if (checkLogin == false) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Prefrencess.setIslogin(getApplicationContext(), "0");
                    notificationhide.setVisibility(View.GONE);
                    homehide.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    notification.setBackgroundResource(R.drawable.notification_colored);
                    camera.setBackgroundResource(R.mipmap.camera);
                    home.setBackgroundResource(R.mipmap.home);
                    contact.setBackgroundResource(R.mipmap.user);
                    chat.setBackgroundResource(R.mipmap.chat);
                    hidelayout.setVisibility(View.GONE);
                    notification_frag = new Notification_frag();
                    // Registers this activity as the fragment's listener; the count-update
                    // receiver also calls updateCount on this fragment while it is held here.
                    notification_frag.setListener(this);
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.frame_layouthome, notification_frag);
                    transaction.commit();
                    transaction.addToBackStack(null);
                }


                break;

            // Highlights the camera icon and opens the picture chooser; the fragment container and
            // home content keep their current visibility.
            case R.id.cameraRL:
                boolean checkLogin1 = Prefrencess.getPreferencesBoolean(mContext, "is_login");
                if (checkLogin1 == false) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Prefrencess.setIslogin(getApplicationContext(), "0");
                    camerahide.setVisibility(View.GONE);
                    homehide.setVisibility(View.GONE);
                    camera.setBackgroundResource(R.drawable.camera_colored);
                    notification.setBackgroundResource(R.mipmap.notification);
                    home.setBackgroundResource(R.mipmap.home);
                    chat.setBackgroundResource(R.mipmap.chat);
                    contact.setBackgroundResource(R.mipmap.user);

                    selectImageOption();


                }


                break;

            case R.id.chatRL:
                boolean checkLogin3 = Prefrencess.getPreferencesBoolean(mContext, "is_login");
                if (checkLogin3 == false) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Prefrencess.setIslogin(getApplicationContext(), "0");
                    chathide.setVisibility(View.GONE);
                    homehide.setVisibility(View.GONE);
                    chat.setBackgroundResource(R.drawable.chat_colored);
                    notification.setBackgroundResource(R.mipmap.notification);
                    home.setBackgroundResource(R.mipmap.home);
                    camera.setBackgroundResource(R.mipmap.camera);
                    contact.setBackgroundResource(R.mipmap.user);
                    hidelayout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    chatUserListFragment = new ChatUserList_fragment();
                    // The chat fragment gets navigationListener, through which it can highlight
                    // tabs and make the next back press pop instead of finish.
                    chatUserListFragment.setListener(navigationListener);
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.frame_layouthome, chatUserListFragment);
                    transaction.commit();
                    transaction.addToBackStack(null);
                }

                break;

            case R.id.contactRL:
                boolean checkLogin4 = Prefrencess.getPreferencesBoolean(mContext, "is_login");
                if (checkLogin4 == false) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Prefrencess.setIslogin(getApplicationContext(), "0");
                    contacthide.setVisibility(View.GONE);
                    homehide.setVisibility(View.GONE);
                    contact.setBackgroundResource(R.drawable.user_colored);
                    chat.setBackgroundResource(R.mipmap.chat);
                    notification.setBackgroundResource(R.mipmap.notification);
                    home.setBackgroundResource(R.mipmap.home);
                    camera.setBackgroundResource(R.mipmap.camera);
                    hidelayout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    MyProfile_Frag fg = new MyProfile_Frag();
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.frame_layouthome, fg);
                    transaction.commit();
                    transaction.addToBackStack(null);
                }


                break;

        }
    }

    /**
     * Loads the category list when online and, on a status 200 reply, fills
     * catAndSubCatHomeArrayList, requests product page 1 and rebuilds the category adapter. When
     * offline it registers a ConnectivityChangeReceiver that calls this method again once a
     * network is connected.
     */
    void HomeCatSubcatData() {
        if (Util.isConnectingToInternet(this)) {
            Utility.showProgressDialog(this);
            // When this runs from the receiver's callback, the receiver is unregistered here, so
            // it stops listening once the request is sent.
            if (connectivityChangeReceiver != null) {
                // isRegistered is cleared first so onDestroy does not unregister the same receiver
                // again.
                isRegistered = false;
                unregisterReceiver(connectivityChangeReceiver);
            }
            String Url = "https://backend.example:8080/api/user/getAllCatrgoryListing";
            // POST with no body; the reply is read as a string and parsed below.
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Utility.disMissProgressDialog(HomeActivity.this);
                    System.out.println("#" + response);
                    Log.d("------->>", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // The reply must hold an int "status" and a string "Message"; a missing
                        // key throws JSONException, which is only printed, leaving the dialog
                        // already dismissed and no products requested.
                        int status = object.getInt("status");
                        String msg = object.getString("Message");
                        Utility.disMissProgressDialog(HomeActivity.this);
                        if (status == 200) {
                            JSONArray jsonArray = object.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);


                                homeCatModel = new HomeCatModel();
                                homeCatModel.setCategoryIdHome(jsonObject.getString("categoryId"));
                                homeCatModel.setCategoryImageHome(jsonObject.getString("categoryImage"));
                                homeCatModel.setCategoryNameHome(jsonObject.getString("categoryName"));
                                homeCatModel.setCdnUpdateHome(jsonObject.getString("cdnUpdate"));
                                homeCatModel.setCreate_onHome(jsonObject.getString("create_on"));
                                homeCatModel.setYearStatusHome(jsonObject.getInt("year_status"));
                                // getJSONArray throws when "subCategory" is missing, which ends
                                // parsing of the whole reply; an empty array gives the category an
                                // empty subcategory list.
                                final JSONArray subJsonArray = jsonObject.getJSONArray("subCategory");
                                final ArrayList<HomeSubCatModel> subCategoryListModels = new ArrayList<>();
                                if (subJsonArray != null && subJsonArray.length() > 0) {
                                    for (int j = 0; j < subJsonArray.length(); j++) {
                                        homeSubCatModel = new HomeSubCatModel();
                                        JSONObject subJsonObject = subJsonArray.getJSONObject(j);
                                        homeSubCatModel.setSubCategoryIdHome(subJsonObject.getString("subCategoryId"));
                                        homeSubCatModel.setSBcategoryIdHome(subJsonObject.getString("categoryId"));
                                        homeSubCatModel.setSBcategoryNameHome(subJsonObject.getString("categoryName"));
                                        homeSubCatModel.setSBcategoryImageHome(subJsonObject.getString("categoryImage"));
                                        homeSubCatModel.setSBcdnUpdateHome(subJsonObject.getString("cdnUpdate"));
                                        homeSubCatModel.setSBcreate_onHome(subJsonObject.getString("create_on"));
                                        homeSubCatModel.setSBstatusHome(subJsonObject.getString("status"));
                                        subCategoryListModels.add(homeSubCatModel);
                                    }
                                }
                                homeCatModel.setSubCatListHome(subCategoryListModels);
                                // Categories are appended to the existing list, which is not
                                // cleared first.
                                catAndSubCatHomeArrayList.add(homeCatModel);
                            }
                            // The first product page is requested only after categories arrive,
                            // with no category and the current search text.
                            rel_progrsaaBar.setVisibility(View.VISIBLE);
                            GetProductList(null, pageNum, getSearchText);
                            // A new adapter is set instead of notifying the old one, so the chips
                            // show the filled list.
                            horizontalAdapter = new HorizontalAdapter(getApplicationContext(), catAndSubCatHomeArrayList);
                            horizontal_recycler_view.setAdapter(horizontalAdapter);
                        } else {
                            Utility.disMissProgressDialog(HomeActivity.this);
                            // Any other status shows the server's Message in a snackbar and
                            // requests no products.
                            Snackbar.make(relative_layout, msg, Snackbar.LENGTH_LONG)
                                    .setAction("ok", null).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // A network error shows a toast; nothing retries and no connectivity receiver is
                // registered.
                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        Utility.disMissProgressDialog(HomeActivity.this);
                        Toast.makeText(HomeActivity.this.getApplicationContext(),
                                getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            RequestQueue requestQueue = MyApplication.getRequestQueue(HomeActivity.this);
            requestQueue.add(jsonObjectRequest);
        } else {
            // Offline: the receiver calls HomeCatSubcatData again on the first connectivity
            // broadcast that finds a connected network.
            connectivityChangeReceiver = new ConnectivityChangeReceiver();
            isRegistered = true;
            registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Parses one further page and appends it. A product is kept only when it has at least one
     * image, its first image name is not empty and that first imageId is not already in this page
     * or in the shown list; if two products share first imageId "7", only the earlier one is kept.
     */
    private void addMoreProducts(JSONArray jsonArray) {
        List<VerticalListModel> tmepList = new ArrayList<>();
        VerticalListModel verticalListModel = null;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                verticalListModel = new VerticalListModel();
                String product_id = jsonObject.getString("product_id");
                verticalListModel.setProduct_id(jsonObject.getString("product_id"));
                String productTitle = jsonObject.getString("productTitle");
                verticalListModel.setProductTitle(jsonObject.getString("productTitle"));
                verticalListModel.setProductDesc(jsonObject.getString("productDesc"));
                verticalListModel.setProductPrice(jsonObject.getString("productPrice"));
                verticalListModel.setCategoryId(jsonObject.getString("categoryId"));
                verticalListModel.setSubCategoryId(jsonObject.getString("subCategoryId"));
                verticalListModel.setUserId(jsonObject.getString("userId"));
                verticalListModel.setProductLatitude(jsonObject.getString("productLatitude"));
                verticalListModel.setProductLongitude(jsonObject.getString("productLongitude"));
                verticalListModel.setProductLocation(jsonObject.getString("productLocation"));
                verticalListModel.setModel(jsonObject.getString("model"));
                verticalListModel.setProductStatus(jsonObject.getString("productStatus"));
                verticalListModel.setYear(jsonObject.getString("year"));
                verticalListModel.setIsViewed(jsonObject.getString("IsViewed"));
                verticalListModel.setSymbol(jsonObject.getString("Symbol"));

                verticalListModel.setRPrice(jsonObject.getString("RPrice"));
                verticalListModel.setRSymbol(jsonObject.getString("RSymbol"));
                verticalListModel.setRCurrencyCode(jsonObject.getString("RCurrencyCode"));
                verticalListModel.setCurrencyCode(jsonObject.getString("CurrencyCode"));
                JSONArray imageList = jsonObject.getJSONArray("imageList");
                // Products with an empty imageList are skipped entirely.
                if (imageList.length() > 0) {
                    JSONObject firstImage = imageList.getJSONObject(0);
                    String imageID = firstImage.getString("imageId");
                    String imageName = firstImage.getString("imageName");
                    verticalListModel.setImageId(firstImage.getString("imageId"));
                    verticalListModel.setImageName(firstImage.getString("imageName"));
                    if (!imageName.equals("") && !containsImageId(tmepList, imageID) && !containsImageId(verticalListModelArrayList, imageID)) {
                        // Product is added only if its image is not already in the new or the shown list
                        tmepList.add(verticalListModel);
                    }
                }
            }
            // Reached only when every item parsed; an exception skips the increment, but the items
            // parsed before it are still appended below.
            pageNum++;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only the adapter of the view that scrolled receives the page; the other adapter is not
        // told.
        if (isVerticallScroll) {
            verticalAdapter.addList(tmepList);
        }
        if (isListScroll) {
            lIstAdapterHome.addList(tmepList);
        }
    }

    /**
     * Linear scan comparing each model's imageId with equals; true on the first match.
     */
    private static boolean containsImageId(final List<VerticalListModel> list, final String imageID) {
        return list.stream().filter(o -> o.getImageId().equals(imageID)).findFirst().isPresent();
    }

    /**
     * Builds a fresh first page. The field gets a new list object instead of being cleared, so
     * setUpRecyclerView rebuilds both adapters for them to show it. Unlike addMoreProducts,
     * duplicates are not filtered; only products with a non-empty first image name are kept.
     */
    private void addToList(JSONArray jsonArray) {
        verticalListModelArrayList = new ArrayList<>();
        VerticalListModel verticalListModel = null;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                verticalListModel = new VerticalListModel();
                String product_id = jsonObject.getString("product_id");
                verticalListModel.setProduct_id(jsonObject.getString("product_id"));
                String productTitle = jsonObject.getString("productTitle");
                verticalListModel.setProductTitle(jsonObject.getString("productTitle"));
                verticalListModel.setProductDesc(jsonObject.getString("productDesc"));
                verticalListModel.setCategoryId(jsonObject.getString("categoryId"));
                verticalListModel.setSubCategoryId(jsonObject.getString("subCategoryId"));
                verticalListModel.setUserId(jsonObject.getString("userId"));
                verticalListModel.setProductLatitude(jsonObject.getString("productLatitude"));
                verticalListModel.setProductLongitude(jsonObject.getString("productLongitude"));
                verticalListModel.setProductLocation(jsonObject.getString("productLocation"));
                verticalListModel.setModel(jsonObject.getString("model"));
                verticalListModel.setProductStatus(jsonObject.getString("productStatus"));
                verticalListModel.setYear(jsonObject.getString("year"));
                verticalListModel.setIsViewed(jsonObject.getString("IsViewed"));
                verticalListModel.setProductPrice(jsonObject.getString("productPrice"));

                verticalListModel.setSymbol(jsonObject.getString("Symbol"));

                verticalListModel.setRPrice(jsonObject.getString("RPrice"));
                verticalListModel.setRSymbol(jsonObject.getString("RSymbol"));
                verticalListModel.setRCurrencyCode(jsonObject.getString("RCurrencyCode"));
                verticalListModel.setCurrencyCode(jsonObject.getString("CurrencyCode"));

                JSONArray imageList = jsonObject.getJSONArray("imageList");
                if (imageList.length() > 0) {
                    JSONObject firstImage = imageList.getJSONObject(0);
                    String imageID = firstImage.getString("imageId");
                    String imageName = firstImage.getString("imageName");
                    verticalListModel.setImageId(firstImage.getString("imageId"));
                    verticalListModel.setImageName(firstImage.getString("imageName"));
                    if (!imageName.equals("")) {
                        verticalListModelArrayList.add(verticalListModel);
                    }
                }
            }
            // Counts this page as loaded, so after page 1 the next scroll asks for page 2.
            pageNum++;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpRecyclerView();
    }

    /**
     * Points both views at the same shared list; the grid adapter also receives this activity.
     */
    private void setUpRecyclerView() {
        verticalAdapter = new VerticalAdapter(this, verticalListModelArrayList, this);
        //set adapter
        vertical_recycler_view.setAdapter(verticalAdapter);

        lIstAdapterHome = new LIstAdapterHome(this, verticalListModelArrayList);
        //set adapter
        listRecycleView.setAdapter(lIstAdapterHome);
    }

    /**
     * Sends one product-page request, choosing among three parameter sets: filter off with
     * nearMeIntent "0" sends location and distance, filter off with nearMeIntent set to anything
     * else sends only user, category, search and page, and filter on sends the saved filter
     * preferences. Its reply replaces or extends the shared list and updates the paging flags.
     */
    private void GetProductList(String categoryID, int pageNo, String search) {

        TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the method asks for it and returns before sending anything; the
        // list loads once it is granted. Any progress view the caller showed stays as it is.
        if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_PHONE_STATE);
            return;
        }

        // Offline requests fall to the branch at the end.
        if (Util.isConnectingToInternet(HomeActivity.this)) {
            msg.setVisibility(View.GONE);
            final Map<String, String> jsonParams = new HashMap<String, String>();

            Map<String, Object> wrapper = new HashMap<String, Object>();
            // A null IsFilterActive, when no "filterActive" extra exists, takes the filter branch
            // below.
            if (IsFilterActive != null && IsFilterActive.equals("0")) {
                String nearMeIntent = getIntent().getStringExtra("nearMeIntent");
                Log.e("NearMe", " " + nearMeIntent);
                String latitude = Prefrencess.getLatitude(getApplicationContext());
                String longitude = Prefrencess.getLongitude(getApplicationContext());

                if (nearMeIntent.equals("0")) {
                    jsonParams.put("categoryId", categoryID);
                    jsonParams.put("userId", userId);
                    jsonParams.put("pageNo", "" + pageNo);
                    jsonParams.put("UserLatitude", latitude);
                    jsonParams.put("UserLongitude", longitude);
                    jsonParams.put("sort", "1");
                    jsonParams.put("search", search);
                    jsonParams.put("deviceId", Util.getDeviceId(HomeActivity.this));
                    jsonParams.put("kilometers", Prefrencess.getSendselectedmileskm(getApplicationContext()));
                    jsonParams.put("countryName", Config.getCountry());
                    // The near-me button shows the saved city name.
                    nearMe.setText(Prefrencess.getAddress(getApplicationContext()));

                    // A request not started by a scroll listener empties the shared list before it
                    // is sent.
                    if (!isVerticallScroll && !isListScroll) {
                        verticalListModelArrayList.clear();
                    }

                    for (Map.Entry<String, String> en : jsonParams.entrySet()) {
                        final String key = en.getKey();
                        final String value = en.getValue();
                    }
                    wrapper.put("data", jsonParams);
                    Log.d("fiiind", "data  : " + wrapper.toString());
                } else {
                    // userId is reloaded from preferences on this branch; the branch above sends
                    // whatever the field last held.
                    userId = Prefrencess.getuserID(getApplicationContext());
                    jsonParams.put("categoryId", categoryID);
                    jsonParams.put("userId", userId);
                    jsonParams.put("search", search);
                    jsonParams.put("pageNo", "" + pageNo);
                    jsonParams.put("deviceId", Util.getDeviceId(HomeActivity.this));
                    jsonParams.put("countryName", Config.getCountry());
                    wrapper.put("data", jsonParams);
                    Log.d("fiiind", "data  : " + wrapper);
                }
            } else {
                // In filter mode a fresh request also resets pageNum, and the page sent below is
                // this field, not the pageNo argument.
                if (!isVerticallScroll && !isListScroll) {
                    pageNum = 1;
                    verticalListModelArrayList.clear();
                }
                String filterCatid = Prefrencess.getFilterCatid(getApplicationContext());
                String userID = Prefrencess.getuserID(getApplicationContext());
                String address = Prefrencess.getAddress(getApplicationContext());
                String year = Prefrencess.getYear(getApplicationContext());
                String model = Prefrencess.getModel(getApplicationContext());
                String price_from = Prefrencess.getPricefrom(getApplicationContext());
                String price_to = Prefrencess.getPriceto(getApplicationContext());
                String posted = Prefrencess.getPostwithin(getApplicationContext());
                String sort = Prefrencess.getSort(getApplicationContext());
                String subCategoryId = Prefrencess.getFilterSubCatId(getApplicationContext());

                jsonParams.put("categoryId", filterCatid);
                jsonParams.put("pageNo", "" + pageNum);
                jsonParams.put("userId", userID);
                jsonParams.put("productLocation", address);
                jsonParams.put("year", year);
                jsonParams.put("model", "");
                jsonParams.put("price_from", price_from);
                jsonParams.put("price_to", price_to);
                jsonParams.put("posted", posted);
                jsonParams.put("sort", sort);
                jsonParams.put("search", search);
                // Location fields are sent empty in filter mode; the saved city goes as
                // productLocation instead.
                jsonParams.put("UserLongitude", "");
                jsonParams.put("UserLatitude", "");
                jsonParams.put("kilometers", "");
                jsonParams.put("subCategoryId", subCategoryId);
                // The same device id (ANDROID_ID) as the other branches send.
                jsonParams.put("deviceId", Util.getDeviceId(HomeActivity.this));
                jsonParams.put("countryName", Config.getCountry());
                wrapper.put("data", jsonParams);

                for (Map.Entry<String, String> en : jsonParams.entrySet()) {
                    final String key = en.getKey();
                    final String value = en.getValue();
                    Log.d("Key : " + key, "" + value);
                }
                Log.d("fiiind", "data  : " + wrapper);
            }
            Log.d("fiiind", "data  : " + wrapper);

            // The body is {"data": {...}} built from the map; the reply must carry "status" and
            // "Message".
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example:8080/api/user/getProductListNew", new JSONObject(wrapper), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e("fiiind", "data response : " + response);
                    Utility.disMissProgressDialog(HomeActivity.this);
                    // Both progress views are hidden before the reply is examined, whatever its
                    // outcome.
                    rel_progrsaaBar.setVisibility(View.GONE);
                    if ((response != null)) {
                        try {
                            int status = response.getInt("status");
                            String msg = response.getString("Message");
                            if (status == 200) {

                                // After pull-to-refresh the list is emptied even when the reply
                                // carries no products.
                                if (isPull) {

                                    verticalListModelArrayList.clear();
                                    isPull = false;
                                }

                                Utility.disMissProgressDialog(HomeActivity.this);
                                JSONArray jsonArray = response.getJSONArray("data");

                                if (jsonArray != null && jsonArray.length() > 0) {

                                    // setting flags to false.
                                    isLoading = false;
                                    isLoading_list = false;
                                    // isLoadMore chooses between appending a scroll page and
                                    // replacing the list with a fresh first page.
                                    if (isLoadMore) {
                                        // function to use when more data is available.
                                        isLoadMore = false;
                                        addMoreProducts(jsonArray);
                                    } else {
                                        // function to use when data is being received for first time
                                        // and later on refresh
                                        addToList(jsonArray);

                                    }
                                }

                                Prefrencess.setDatasellingToDetil(getApplicationContext(), "00");

                                Utility.disMissProgressDialog(HomeActivity.this);
                            } else {
                                // Any status other than 200 stops scroll paging, whether on the
                                // first page or a later one. A category tap, a new search text, a
                                // pull-to-refresh or the filter dialog confirm sets dataNotComing
                                // back to 0.
                                dataNotComing = 1;
                                isPull = false;
                                // A new query cleared the list: the views show it empty.
                                if (verticalAdapter != null) {
                                    verticalAdapter.notifyDataSetChanged();
                                    lIstAdapterHome.notifyDataSetChanged();
                                }
                                Utility.disMissProgressDialog(HomeActivity.this);

                                Snackbar.make(relative_layout, "لايوجد إعلانات أو منتجات", Snackbar.LENGTH_LONG)
                                        .setAction("ok", null).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Utility.disMissProgressDialog(HomeActivity.this);
                        rel_progrsaaBar.setVisibility(View.GONE);
                        Toast.makeText(HomeActivity.this, "" + getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                        VolleyLog.e("Error: ", error.getMessage());
                        isPull = false;
                        // A failed page can be asked for again by the next scroll.
                        isLoading = false;
                        isLoading_list = false;
                        isLoadMore = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Every product request goes through the app's one queue, so cancelAll("ProductList") in
            // the search watcher reaches every earlier product request.
            queueProductList = MyApplication.getRequestQueue(HomeActivity.this);
            // Timeout 80,000 ms. Volley's default retry count is one with backoff multiplier 1, so
            // a timed-out request is sent once more with 80,000 + 80,000 × 1 = 160,000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(80000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjectRequest.setTag("ProductList");
            queueProductList.add(jsonObjectRequest);
        } else {
            // Offline: nothing is sent and nothing retries later; the user has to trigger a new
            // load.
            Utility.disMissProgressDialog(HomeActivity.this);
            rel_progrsaaBar.setVisibility(View.GONE);
            isPull = false;
            Snackbar.make(relative_layout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG)
                    .setAction("ok", null).show();
        }

    }

    /**
     * Shows a picture-source chooser once CAMERA is granted. Without it the method only asks for
     * the permission and returns, so the user taps again after granting.
     */
    private void selectImageOption() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    MY_CAMERA_REQUEST_CODE);

            return;
        }

        // Choices are matched below by their label text, so the labels must differ from each
        // other.
        final CharSequence[] items = {getString(R.string.capturephoto),
                getString(R.string.selectfromgallery),
                getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("صور الإعلان");
        // A plain item list closes the dialog after any tap, so every choice dismisses it.
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.capturephoto))) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = new File(Environment.getExternalStorageDirectory(), "temp1.jpg");
                    mImageCaptureUri = Uri.fromFile(f);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    startActivityForResult(intent, CAMERA_CODE);

                } else if (items[item].equals(getString(R.string.selectfromgallery))) {

                    // A new ImagePicker for each gallery choice, with this activity as its
                    // listener for onImagePicked.
                    refreshImagePicker();
                    imagePicker.checkPermission(false);
                    // The selector starts with no pre-selected images and allows up to 10, with
                    // its own camera entry; its result returns under GALLERY_CODE.
                    mResults = new ArrayList<>();
                    Intent intent = new Intent(HomeActivity.this, ImagesSelectorActivity.class);
                    // max number of images to be selected
                    intent.putExtra("selector_max_image_number", 10);
                    // show camera or not
                    intent.putExtra("selector_show_camera", true);
                    // pass current selected images as the initial value
                    intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                    // start the selector
                    startActivityForResult(intent, GALLERY_CODE);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Shows each badge only for a non-null count other than "0"; a count such as "3" is shown as
     * text, and no number parsing happens, so "00" would still show.
     */
    @Override
    public void onCountChange(String msgCount, String otherCount) {
        if (msgCount != null && !msgCount.equals("0")) {
            rl_messageCount.setVisibility(View.VISIBLE);
            messageCount.setText(msgCount);
        } else {
            rl_messageCount.setVisibility(View.GONE);
        }

        if (otherCount != null && !otherCount.equals("0")) {
            rl_notiCount.setVisibility(View.VISIBLE);
            notiCount.setText(otherCount);
        } else {
            rl_notiCount.setVisibility(View.GONE);
        }

    }

    /**
     * Recreated by refreshImagePicker; stays null until the gallery option is first chosen, which
     * onRequestPermissionsResult checks.
     */
    private ImagePicker imagePicker;
    /**
     * Image paths returned by the gallery selector, handed to Add_Product.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    /**
     * Listens for the count-update broadcast and refreshes the badges and the count in any open
     * chat or notification fragment.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action again even though the registration filter uses the same action.
            if (intent != null && intent.getAction().equals("com.torbetia.MyFirebaseMessagingService.UPDATE_COUNT")) {
                getNotificationCount();
                if (chatUserListFragment != null) {
                    chatUserListFragment.updateCount();
                }
                if (notification_frag != null) {
                    notification_frag.updateCount();
                }
            }
        }

    };


    @Override
    protected void onStart() {
        super.onStart();
        // Registered before the permission checks, so the early returns below do not skip it;
        // onStop unregisters it, so counts update only while the screen is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.torbetia.MyFirebaseMessagingService.UPDATE_COUNT"));
        // Asks for at most one storage permission per onStart: write first, and read only on a
        // later start once write is granted.
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_REQ_CODE);
            return;
        }
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_REQ_CODES);
            return;
        }
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, pairing the registration in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume; null when the extra is absent.
        IsFilterActive = getIntent().getStringExtra("filterActive");
        // Badge counts are refreshed on each resume.
        getNotificationCount();
    }

    /**
     * Fetches badge counts for the saved user with the session token as a Bearer authorization
     * header; a status-200 reply passes messageCount and othersCount to onCountChange. Offline
     * calls send nothing, and errors are only logged, leaving the badges as they were.
     */
    private void getNotificationCount() {
        if (Util.isConnectingToInternet(getApplicationContext())) {
            final Map<String, String> jsonParams = new HashMap<String, String>();
            final Map<String, Object> wrapper = new HashMap<String, Object>();
            // Also refreshes the userId field that GetProductList's location branch sends.
            userId = Prefrencess.getuserID(getApplicationContext());
            jsonParams.put("userId", userId);
            wrapper.put("data", jsonParams);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example:8080/api/user/getAllNotiCount", new JSONObject(wrapper), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if ((response != null)) {
                        try {
                            int status = response.getInt("status");
                            String msg = response.getString("Message");
                            if (status == 200) {
                                JSONObject jsonObject = response.getJSONObject("data");
                                String allCount = jsonObject.getString("allCount");
                                String messageCount = jsonObject.getString("messageCount");
                                String othersCount = jsonObject.getString("othersCount");
                                onCountChange(messageCount, othersCount);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        VolleyLog.e("Error: ", error.getMessage());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return params;
                }
            };
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Lets the chat fragment highlight the Profile or Chat tab without a click; other names are
     * ignored. Only the Profile case also shows the fragment container.
     */
    NavigationListener navigationListener = new NavigationListener() {
        @Override
        public void setNavigationBTN(String fm) {

            switch (fm) {

                case "Profile":
                    contacthide.setVisibility(View.GONE);
                    homehide.setVisibility(View.GONE);
                    contact.setBackgroundResource(R.drawable.user_colored);
                    chat.setBackgroundResource(R.mipmap.chat);
                    notification.setBackgroundResource(R.mipmap.notification);
                    home.setBackgroundResource(R.mipmap.home);
                    camera.setBackgroundResource(R.mipmap.camera);
                    hidelayout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    break;

                case "Chat":
                    chathide.setVisibility(View.GONE);
                    homehide.setVisibility(View.GONE);
                    chat.setBackgroundResource(R.drawable.chat_colored);
                    notification.setBackgroundResource(R.mipmap.notification);
                    home.setBackgroundResource(R.mipmap.home);
                    camera.setBackgroundResource(R.mipmap.camera);
                    contact.setBackgroundResource(R.mipmap.user);
                    hidelayout.setVisibility(View.GONE);
                    break;
            }
        }

        // Called by the fragment so that the next back press pops rather than finishes the
        // activity.
        @Override
        public void addToBackStack(boolean isFragmentBackStack) {
            HomeActivity.this.isFragmentBackStack = isFragmentBackStack;
        }
    };

    /**
     * Set through navigationListener, cleared by each tab tap and consumed by onBackPressed.
     */
    boolean isFragmentBackStack;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
    }

    /**
     * Routes results: gallery selections and camera photos end in Add_Product, and request code
     * 200 results go to the ImagePicker. Other codes and cancelled results do nothing.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selector returns a list of paths under "selector_results", passed on as
        // Constants.selectedImage.
        if (requestCode == GALLERY_CODE && resultCode == RESULT_OK && data != null) {

            mResults = data.getStringArrayListExtra("selector_results");
            Intent i = new Intent(HomeActivity.this, Add_Product.class);
            i.putExtra(Constants.selectedImage, mResults);
            startActivity(i);


        } else if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {

            System.out.println("Camera Image URI : " + mImageCaptureUri);

            // Loads the full photo from mImageCaptureUri; a failure leaves photo null and is only
            // printed.
            Bitmap photo = null;
            try {
                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ExifInterface ei = null;
            try {
                ei = new ExifInterface(mImageCaptureUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            Bitmap rotatedBitmap = null;
            // Rotates by the EXIF angle, so ORIENTATION_ROTATE_90 rotates the bitmap by 90; normal
            // and any other value keep it as it is.
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = Utility.rotateImage(photo, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = Utility.rotateImage(photo, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = Utility.rotateImage(photo, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotatedBitmap = photo;
            }
            // Asks the media scanner to index the new photo; before KitKat the whole external
            // storage is announced as mounted instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(mImageCaptureUri);
                this.sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            // The rotated bitmap becomes a URI through Utility.getImageUri; that URI, not the
            // camera file, is stored in preferences and passed to Add_Product as "image".
            Uri tempUri = Utility.getImageUri(this, rotatedBitmap);
            if (tempUri != null) {
                Add_Product.imageList1.clear();
                Prefrencess.setImageUri(getApplicationContext(), tempUri.toString());
                cameraImage.setImageBitmap(rotatedBitmap);
                Intent i = new Intent(HomeActivity.this, Add_Product.class);
                i.putExtra("image", tempUri.toString());
                startActivity(i);

            } else {
                Toast.makeText(this, "image does not click proper", Toast.LENGTH_LONG).show();
            }

        } else if (resultCode == RESULT_OK && requestCode == 200) {
            // Request code 200 is handled by the ImagePicker.
            imagePicker.handleActivityResult(resultCode, requestCode, data);
        }
    }

    /**
     * Gets the current position, reports it to the server, stores latitude and longitude in
     * preferences and then the city through getAddressFromLatLong. Without fine or coarse location
     * it only asks for fine location under request code 1, which onRequestPermissionsResult does
     * not act on, so the lookup waits for its next call.
     */
    void getLocationLatLong() {
        mContext = this;
        // Either permission is enough to go on.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            gps = new GPSTracker(mContext, HomeActivity.this);
            // If Gps is true then get current location
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

                UpdateLocationServer.saveLocationDetail(HomeActivity.this, latitude, longitude);
                Prefrencess.setLatitude(getApplicationContext(), "" + latitude);
                Prefrencess.setLongitude(getApplicationContext(), "" + longitude);
                getAddressFromLatLong();
            } else {
                // GPS unavailable: GPSTracker shows its settings prompt and nothing is stored.
                gps.showSettingsAlert();
            }
        }
    }


    /**
     * Reverse-geocodes the latitude and longitude fields, so it has to run after they are set. A
     * geocoder IOException is printed and no address is saved, so onCreate tries the lookup again
     * next time.
     */
    void getAddressFromLatLong() {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Asks for at most one result and stores its locality and its country, which the
            // product requests send as "countryName".
            addresses = geocoder.getFromLocation(
                    latitude, longitude, 1);
            if (!addresses.equals("") && !addresses.isEmpty()) {
                String address = addresses.get(0).getLocality();
                Prefrencess.setAddress(getApplicationContext(), address);
                Config.setCountry(addresses.get(0).getCountryName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Waits for connectivity broadcasts while the category load is pending. isConnected makes one
     * instance call HomeCatSubcatData at most once, even when Wi-Fi and mobile data are both
     * connected in one broadcast.
     */
    public class ConnectivityChangeReceiver extends BroadcastReceiver {
        String TAG = "ConnectivityChangeReceiver";
        private boolean isConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {

            loadCategoriesOnceConnected(intent);
        }

        /**
         * Scans every network the system reports and acts on the first CONNECTED one.
         */
        private void loadCategoriesOnceConnected(Intent intent) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] netInfoArr = connectivityManager.getAllNetworkInfo();
                if (netInfoArr != null) {
                    for (int i = 0; i < netInfoArr.length; i++) {
                        if ((netInfoArr[i].getState() == NetworkInfo.State.CONNECTED) && !isConnected) {
                            isConnected = true;
                            HomeCatSubcatData();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if the receiver is still registered, since HomeCatSubcatData may
        // already have done it.
        if (connectivityChangeReceiver != null && isRegistered) {
            isRegistered = false;
            unregisterReceiver(connectivityChangeReceiver);
        }
    }

    /**
     * super pops a fragment from the back stack or finishes; unless the chat fragment set
     * isFragmentBackStack, finish() then runs too, so back leaves the screen even after a fragment
     * pop. The flag serves one back press only.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFragmentBackStack) {
            isFragmentBackStack = false;
        } else {
            finish();
        }
    }

    /**
     * ImagePicker callback: records the picked URI as the capture URI and in preferences, clears
     * Add_Product's image list, previews the image and opens Add_Product with no extras. A failed
     * load leaves the bitmap null, which clears the preview.
     */
    @Override
    public void onImagePicked(Uri imageUri) {
        camIndex = "1";
        mImageCaptureUri = imageUri;
        System.out.println("Gallery Image URI : " + mImageCaptureUri);
        Add_Product.imageList1.clear();
        Prefrencess.setImageUri(getApplicationContext(), mImageCaptureUri.toString());
        Bitmap bitmap = null;

        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        cameraImage.setImageBitmap(bitmap);
        Intent intent = new Intent(HomeActivity.this, Add_Product.class);
        startActivity(intent);
    }

    /**
     * Each call makes a new picker wired to this activity as both host and listener.
     */
    private void refreshImagePicker() {
        imagePicker = new ImagePicker(this, null, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a READ_PHONE_STATE grant reloads products, with the current category, page and
        // search; a denial leaves the list unloaded.
        if (requestCode == REQUEST_PERMISSION_PHONE_STATE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            GetProductList(catID, pageNum, getSearchText);
        }
        // Every result, whatever its request code, is also offered to the ImagePicker once one
        // exists.
        if (imagePicker != null) {
            imagePicker.handlePermission(requestCode, grantResults);
        }
    }

    /**
     * Draws a divider drawable under every visible row, spanning the padded width. There is no
     * getItemOffsets override, so no space is reserved and the divider paints over what lies just
     * below each row.
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            mDivider = context.getResources().getDrawable(R.drawable.recycler_horizontal_divider);
        }

        /**
         * Runs after the rows are drawn, so the dividers sit on top of them.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // For a row whose bottom is at 300 px with 0 bottom margin and a 2 px tall
                // drawable, the divider covers 300 to 302. A drawable with no intrinsic height
                // reports -1, giving empty bounds.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }


}
