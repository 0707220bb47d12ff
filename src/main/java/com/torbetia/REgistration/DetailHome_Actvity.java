/*
 * Shows one marketplace product and the actions around it. onCreate binds the views, then loads
 * the product through GetHomeProductDetail. The product id and user id come either from the last
 * segment of a deep-link URI or from intent extras and preferences, chosen by the
 * "datasellingToDetail" preference value. The detail response fills the price, images, map and
 * description and stores the seller id in preferences. MessageSetupForUser and
 * markAsSoldBtnShowfromSetting then compare that id with the logged-in user id to show either
 * owner actions (edit, delete, mark as sold) or visitor actions (message, favourite). Favourite,
 * send message, mark sold and delete each post a JSON body of the form {"data": {...}} with a
 * Bearer session token and send the user to login on status 401.
 */
package com.torbetia.REgistration;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.DetailMessageAdapter;
import com.torbetia.REgistration.Adapter.ProductImageSwipe_Adapter;
import com.torbetia.REgistration.Fragment.MOreInfo_frag;
import com.torbetia.REgistration.GoogleMap.GoogleMapActivity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Model.DetailHomeModel;
import com.torbetia.REgistration.Model.ImageCollectionModel;
import com.torbetia.REgistration.Model.SendMessageModel;
import com.torbetia.REgistration.OthersProfile.OtherUserProfile;
import com.torbetia.REgistration.Utils.Util;
import com.torbetia.REgistration.pref.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.hanks.htextview.base.HTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class DetailHome_Actvity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Static, so it outlives this activity and is shared by every instance. Each successful detail
     * load appends one model and nothing here removes entries, so index 0 holds the model from the
     * first load in the process.
     */
    public static ArrayList<DetailHomeModel> detailHomeArraylist = new ArrayList<>();
    /**
     * Static list with only the product's photos, rebuilt on each successful detail load. Unlike
     * imageCollectionList it never gets the extra video entry, so a product with three photos and
     * a video gives three entries here and four pages in the pager.
     */
    public static ArrayList<ImageCollectionModel> imageCollectionListEdit;
    private static final int REQUEST_PERMISSION_REQ_CODE = 1;
    CircleImageView SellerImage;
    DetailMessageAdapter detailMessageAdapter;
    Button sendMessage;
    Button markAsSold_;
    LinearLayout horizontalllhide;
    RecyclerView msgRecyclerView;
    RelativeLayout msg;
    RelativeLayout markAsSoldRL;
    EditText msgDetail_;
    ImageView cross_;
    ImageView  heartLike_, deleteHomeDetail_;
    ViewPager mViewPager;
    ProductImageSwipe_Adapter productImageSwipe_adapter;
    TextView textViewMarkAsSold;
    TextView buyeditTv,productName,location,catMore,descMore, userNameDetail;
    String message;
    ImageView share_;
    String activity;
    RelativeLayout buy;
    String status;
    private String CurrencyCode;
    private String Symbol;
    private String RCurrencyCode;
    private String RSymbol;
    private String RPrice;
    private String RpriceWithS;
    private String priceWithS;
    private String CategoryId;
    private String setSubCategoryId;
    private String RpriceWithoutS;
    private String priceWithoutS;
    private String productPrice;
    private ImageView img_mapImage;
    private HTextView tv_priceChange;

    String imageThumbnail;
    String videoThumbUrl;
    String videoUrl;
    private TextView tv_viewCount;
    String productAmount;
    String proID;
    String dataAccordingClass;
    String isFevFev;
    String IntentPID;
    String IntentUserId;
    String buyer_commission_rate_;
    String non_website_g_m_;
    String website_g_m_;
    String non_website_g_m_c_;
    String website_g_m_c__;
    TabLayout tabLayout;
    String video_status_;
    String categoryNameParse;
    /**
     * Pages for the image pager: every photo from the response, plus one last entry for the video
     * when the response has a non-empty videoThumbUrl.
     */
    public ArrayList<ImageCollectionModel> imageCollectionList;
    String seller_commission_rate_;
    RelativeLayout relativeLayout;
    private String productUrl;
    String receiver_id;

    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Three fixed suggestion strings shown as horizontal chips under the message box. Tapping one
     * copies its text into msgDetail_, and the user then sends it with the normal send button.
     */
    ArrayList msgDetailArraylist = new ArrayList<>(Arrays.asList(" هل الإعلان متوفر؟ ", "هل السعر قابل للتفاوض؟", "هل حالته جديد أو مستعمل؟"));
    private Context mContext;
    private ArrayList<SendMessageModel>sendMessageModelArrayList =new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_new);

        // Kept as a field because the anonymous listeners below need an Activity context for the
        // login intent, the preference reads and the session token.
        mContext=this;
        // Sets productId from the "product_id" extra. A deep link replaces it later with the last
        // URI segment, and without either it stays at its default "0".
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            if (extra.containsKey("product_id")) {
                productId = extra.getString("product_id");
            }
        }
        //ini view
        mViewPager = findViewById(R.id.view_pager);
        tv_viewCount = findViewById(R.id.tv_viewCount);
        msgRecyclerView = findViewById(R.id.msghorizotalRecycleView);
        msgRecyclerView.setNestedScrollingEnabled(false);
        msgDetail_ = findViewById(R.id.msgEd);
        // setSelected(true) is what lets a TextView with marquee ellipsizing scroll long seller
        // names and titles; without selection a marquee does not run.
        userNameDetail = findViewById(R.id.sellerName); userNameDetail.setSelected(true);
        productName = findViewById(R.id.productNameDetail); productName.setSelected(true);
        textViewMarkAsSold = findViewById(R.id.textviewMarkassold);
        buyeditTv = findViewById(R.id.dualTV);
        markAsSold_ = findViewById(R.id.markAsSold);
        share_ = findViewById(R.id.shareImage);
        SellerImage = findViewById(R.id.SellerImage);
        cross_ = findViewById(R.id.crossDetail);
        heartLike_ = findViewById(R.id.likeImage);
        deleteHomeDetail_ = findViewById(R.id.deleteHomeDetail);
        relativeLayout = findViewById(R.id.linearLayout);
        buy = findViewById(R.id.buy);
        sendMessage = findViewById(R.id.sendMsgDetail);
        horizontalllhide = findViewById(R.id.horizontalllhide);
        msg = findViewById(R.id.msg);
        markAsSoldRL = findViewById(R.id.markAsSoldRL);
        tabLayout = findViewById(R.id.tablayout);
        tv_priceChange = findViewById(R.id.tv_priceChange);
        // The second argument (autoRefresh) makes the tab indicator rebuild when the pager's
        // adapter is set or changed. The adapter is only attached later, inside the detail
        // response.
        tabLayout.setupWithViewPager(mViewPager, true);

        location = findViewById(R.id.locationMoreInfo);
        catMore = findViewById(R.id.catMore);
        descMore = findViewById(R.id.descMore);
        img_mapImage = findViewById(R.id.img_mapImage);

        // Linkify works on the text the view holds when it is called, so this first pass has
        // nothing to link yet; the detail response sets the description and runs Linkify again.
        descMore.setLinkTextColor(Color.parseColor("#2f6699"));
        Linkify.addLinks(descMore, Linkify.ALL);
        // Reads the editable fields from the launch extras first, so the edit screen has values
        // even before the detail response replaces them.
        getIntentDataVerticalAdapter();


        // The action is stored in a field because onBackPressed and a failed detail load use it.
        // With any non-null action the user is sent to HomeActivity on back; with ACTION_VIEW the
        // product comes from the link URI instead of the extras.
        String action = getIntent().getAction();
        this.action = action;
        if (action != null) {
            if (action.equals(Intent.ACTION_VIEW)) {
                // The deep-link path still reads the same preference, because the check below ("1"
                // hides mark-as-sold and skips appSetting) needs it in both paths.
                dataAccordingClass = Prefrencess.getDatasellingToDetail(getApplicationContext());
                getDeepLinkingData();
            } else {
                getIntentDataFromHomeSelllingSoldFav();
            }
        }else {
            getIntentDataFromHomeSelllingSoldFav();
        }


        // The "activity" extra is passed on to ProductBuyerActivity from the mark-as-sold dialog.
        // If it is missing, the field stays null.
        Bundle bundleObject = getIntent().getExtras();
        if (bundleObject != null){
            activity = ((String) bundleObject.get("activity"));
        }

        //----------msg Horizontal List View
        final LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        msgRecyclerView.setHasFixedSize(true);
        detailMessageAdapter = new DetailMessageAdapter(getApplicationContext(), msgDetailArraylist);
        msgRecyclerView.setLayoutManager(horizontalLayoutManager);
        msgRecyclerView.setAdapter(detailMessageAdapter);

        // Taps on a suggestion chip replace any text already typed in the message box; long
        // presses do nothing.
        msgRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), msgRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int Position) {
                // fill the message box with the tapped suggestion
                msgDetail_.setText((msgDetailArraylist.get(Position).toString()));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Compares against the seller id already stored in preferences. The detail response stores
        // this product's seller id and runs it again, because the request is asynchronous.
        MessageSetupForUser();
        // Other user profile navigation
        OtherUserProfileNavigation();

        //--------Share product
        share_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, productUrl);

                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        //---------cross button
        cross_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        //--------Send message button
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to LoginActivity and nothing is sent. After they log
                // in, a second tap sends the message.
                if (!Prefrencess.getPreferencesBoolean(mContext, "is_login")) {
                    Intent in = new Intent(mContext, LoginActivity.class);
                    startActivity(in);
                } else {
                    message = msgDetail_.getText().toString();
                    // Only an exactly empty string is rejected, so a message of spaces passes. The
                    // error icon is set on the send button, not on the text field.
                    if (message.equals("")) {
                        sendMessage.setError("Please text message");
                    } else {
                        sendMessage.setError(null);
                        SENDMESSAGE(message);
                    }
                }
            }
        });

        //------- Like Button
        heartLike_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (!Prefrencess.getPreferencesBoolean(mContext, "is_login")) {
                Intent in = new Intent(mContext, LoginActivity.class);
                startActivity(in);
            } else {
                  // likeValue is the status to send, not the current state: "1" asks the server to
                  // add the favourite and "0" to remove it. The detail response and ImageLike's
                  // success handler keep it as the opposite of what the heart shows.
                  ImageLike(likeValue, IntentUserId, IntentPID);
              }
            }
        });

        // A value of "1" marks a product opened as already sold: the sold label replaces the
        // button and the app settings are not fetched. Any other value fetches them, and
        // markAsSoldBtnShowfromSetting then decides whether the owner sees the button.
        if (dataAccordingClass.equals("1")) {
            markAsSold_.setVisibility(View.GONE);
            textViewMarkAsSold.setVisibility(View.VISIBLE);
        } else {
            appSetting();
        }

        //// delete Home Detail
        deleteHomeDetail_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              shpwDeleteDialog();
            }

        });
    }



    /**
     * Confirmation before delete. "Yes" starts the asynchronous DeleteProduct request and closes
     * the dialog at once, so the progress dialog from that request is what stays on screen.
     */
    private void shpwDeleteDialog() {

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialogTheme2)
                .setMessage(getString(R.string.deleteProduct))
                .setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteProduct();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    //---------Deep Linking (Calling in on create when action intent comes)
    private void getDeepLinkingData() {
        // The deep link is loaded for the logged-in user id from preferences, not for an id
        // carried in the link.
        String uid = Prefrencess.getuserID(getApplicationContext());
        Uri uri = getIntent().getData();
        // the product id is the last path segment of the link
        StringTokenizer st = new StringTokenizer(uri.toString(), "/");
        while (st.hasMoreTokens()) {
            productId = st.nextToken();

        }
        // A deep link always loads the product as the logged-in user; favourite, message,
        // delete, edit and the buyer list then act on it too.
        IntentPID = productId;
        IntentUserId = uid;
        proID = IntentPID;
        // Writes the id back into the launch intent, because the edit button and the mark-as-sold
        // dialog read "product_id" from getIntent(). The preference copy keeps it for screens that
        // read the stored product id.
        getIntent().putExtra("product_id", productId);
        Prefrencess.setProductid(getApplicationContext(), productId);
        GetHomeProductDetail(productId, uid);
    }


    /**
     * Tapping the seller photo opens OtherUserProfile only when the logged-in user is not the
     * seller stored in preferences. The intent has no extras, so that screen gets no seller id
     * from here.
     */
    public void OtherUserProfileNavigation() {
        SellerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Prefrencess.getPreferencesBoolean(mContext, "is_login")) {
                    Intent in = new Intent(mContext, LoginActivity.class);
                    startActivity(in);
                } else {
                    String userID = Prefrencess.getuserID(getApplicationContext());
                    String ProductUserID = Prefrencess.getProductUserID(getApplicationContext());
                    if (userID.equals(ProductUserID)) {
                        return;
                    } else {
                        Intent otherUserProfile = new Intent(DetailHome_Actvity.this, OtherUserProfile.class);
                        startActivity(otherUserProfile);

                    }
                }
            }
        });
    }

    /**
     * Status the next heart tap sends. It stays empty until a detail response sets it to "1" or
     * "0".
     */
    String likeValue = "";

    /**
     * Extras copied here become the edit-screen values. A missing extra sets the field to null
     * over its "" default. On success the detail response overwrites title, description, price,
     * location and coordinates, but not the image id and image name.
     */
    public void getIntentDataVerticalAdapter() {
        proID = getIntent().getStringExtra("product_id");
        productAmount = getIntent().getStringExtra("productAmount");
        prodDesc = getIntent().getStringExtra("prodDesc");
        prodTitle = getIntent().getStringExtra("prodTitle");
        prodLocation = getIntent().getStringExtra("prodLocation");
        prodImageId = getIntent().getStringExtra("prodImageId");
        prodImageName = getIntent().getStringExtra("prodImageName");
        productLatitude = getIntent().getStringExtra("productLatitude");
        productLongitude = getIntent().getStringExtra("productLongitude");
        notiId = getIntent().getStringExtra("noti_id");

    }


    /**
     * Picks the product and user ids by the stored "datasellingToDetail" value. For "00" both come
     * from preferences. For "0" the product comes from the "pIdd" extra and the user is the
     * logged-in one. For "1", "2", "chatlist" and "100" both come from the "pIdd" and "userId"
     * extras. Any other value loads nothing.
     */
    public void getIntentDataFromHomeSelllingSoldFav() {
        String uid = Prefrencess.getuserID(getApplicationContext());
        String pid = Prefrencess.getProductid(getApplicationContext());

        dataAccordingClass = Prefrencess.getDatasellingToDetail(getApplicationContext());
        if (dataAccordingClass.equals("00")) {
            IntentUserId = uid;
            IntentPID = pid;
            // In this branch proID keeps whatever getIntentDataVerticalAdapter read from
            // "product_id", while the detail request uses the preference id. Send, mark sold and
            // delete use proID.
            GetHomeProductDetail(pid, uid);
        }
        else if (dataAccordingClass.equals("0")) {
            IntentPID = getIntent().getStringExtra("pIdd");
            IntentUserId = uid;
            proID = IntentPID;
            GetHomeProductDetail(IntentPID, uid);
        }

        else if (dataAccordingClass.equals("1")) {
            IntentPID = getIntent().getStringExtra("pIdd");
            IntentUserId = getIntent().getStringExtra("userId");
            proID = IntentPID;
            // The sold path ("1") hides edit and mark-as-sold here. MessageSetupForUser keeps edit
            // hidden for this value when it runs again after the response.
            buyeditTv.setVisibility(View.GONE);
            markAsSoldRL.setVisibility(View.GONE);
            GetHomeProductDetail(IntentPID, IntentUserId);
        }

        else if (dataAccordingClass.equals("2")) {
            IntentPID = getIntent().getStringExtra("pIdd");
            IntentUserId = getIntent().getStringExtra("userId");
            IntentUserId = getIntent().getStringExtra("userId");
            GetHomeProductDetail(IntentPID, IntentUserId);
            proID = IntentPID;
        }

        else if (dataAccordingClass.equals("chatlist")) {
            IntentPID = getIntent().getStringExtra("pIdd");
            IntentUserId = getIntent().getStringExtra("userId");
            GetHomeProductDetail(IntentPID, IntentUserId);
            proID = IntentPID;
        }

        else if (dataAccordingClass.equals("100")) {
            IntentPID = getIntent().getStringExtra("pIdd");
            IntentUserId = getIntent().getStringExtra("userId");
            GetHomeProductDetail(IntentPID, IntentUserId);
            proID = IntentPID;
        }
    }

    //----Setup Msg Button According logged In User
    public void MessageSetupForUser() {
        // Owner check against the seller id in preferences. Before a response arrives, that id may
        // belong to a previously viewed product, so the response calls this again once it has
        // stored the real seller.
        String userID = Prefrencess.getuserID(getApplicationContext());
        String ProductUserID = Prefrencess.getProductUserID(getApplicationContext());
        if (userID.equals(ProductUserID)) {
            horizontalllhide.setVisibility(View.GONE);
            msg.setVisibility(View.GONE);
            heartLike_.setVisibility(View.GONE);
            // Shown again after a visitor's view of the previous product's seller hid them; sold
            // products ("1") keep no edit.
            buy.setVisibility(View.VISIBLE);
            buyeditTv.setVisibility("1".equals(dataAccordingClass) ? View.GONE : View.VISIBLE);
            buyeditTv.setText(R.string.edit);
            markAsSoldRL.setVisibility(View.VISIBLE);
            deleteHomeDetail_.setVisibility(View.VISIBLE);
            // The edit intent gets the current field values. After a successful load these are the
            // server values, while productAmount (the raw price), the category ids and the
            // currency come only from the response.
            buyeditTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DetailHome_Actvity.this, EditProductActivity.class);
                    intent.putExtra("productAmount", "" + productAmount);
                    // Read from the launch intent, which the deep-link path fills in, so both
                    // entry paths pass an id to the edit screen.
                    String product_id = getIntent().getStringExtra("product_id");
                    intent.putExtra("product_id", "" + product_id);
                    intent.putExtra("prodDesc", prodDesc);
                    intent.putExtra("prodTitle", prodTitle);
                    intent.putExtra("prodLocation", prodLocation);
                    intent.putExtra("prodImageId", prodImageId);
                    intent.putExtra("prodImageName", prodImageName);
                    intent.putExtra("productLatitude", productLatitude);
                    intent.putExtra("productLongitude", productLongitude);
                    intent.putExtra("catName", categoryNameParse);
                    intent.putExtra("CategoryId", CategoryId);
                    intent.putExtra("setSubCategoryId", setSubCategoryId);
                    intent.putExtra("CurrencyCode", CurrencyCode);
                    startActivity(intent);
                }
            });

        } else {
            horizontalllhide.setVisibility(View.VISIBLE);
            msg.setVisibility(View.VISIBLE);
            heartLike_.setVisibility(View.VISIBLE);
            markAsSoldRL.setVisibility(View.GONE);
            buyeditTv.setText(R.string.Buy);
            // Visitors get the Buy label, but the buy area stays INVISIBLE. It keeps its layout
            // space, so the controls around it do not shift.
            buy.setVisibility(View.INVISIBLE);
            buyeditTv.setVisibility(View.INVISIBLE);
            deleteHomeDetail_.setVisibility(View.GONE);

        }
    }


    /**
     * Loads one product and builds the page from the response. Without the phone-state permission
     * it returns at once: no request, no progress dialog, no message. Without a connection it
     * shows only a snackbar.
     */
    private void GetHomeProductDetail(final String prodId, final String userID) {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(this);

            Map<String, String> params = new HashMap<String, String>();
            Map<String, Map<String, String>> maindata = new HashMap<String, Map<String, String>>();

            params.put("product_id", prodId);
            params.put("userId", userID);
            // notiId comes from the "noti_id" extra. The deviceId and the country go into the same
            // "data" object.
            params.put("noti_id", notiId);
            params.put("deviceId", Util.getDeviceId(this));
            params.put("countryName",Config.getCountry());

            maindata.put("data", params);

            String url = "https://admin.shop-app.example:8080/api/user/getProductDetailsWithCurrency";

            // new JSONObject(maindata) nests the params, giving {"data": {"product_id": ...,
            // "userId": ..., ...}}. No authorization header is set on this request, unlike the
            // favourite, message, mark-sold and delete calls.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(maindata),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                try {
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");
                                    // The progress dialog is closed once status and Message have
                                    // been read, before the success and failure branches split.
                                    Utility.disMissProgressDialog(DetailHome_Actvity.this);
                                    if (status == 200) {
                                        JSONObject dataa = response.getJSONObject("data");
                                        DetailHomeModel model = new DetailHomeModel();
                                        // These getString calls keep only their check:
                                        // JSONObject.getString throws JSONException when a key is
                                        // missing. That jumps to the catch below and skips the
                                        // rest of the page setup.
                                        dataa.getString("product_id");
                                        categoryNameParse = dataa.getString("categoryName");
                                        String sellerName = dataa.getString("sellerName");
                                        String profileImage = dataa.getString("profileImage");
                                        ProductTitle = dataa.getString("productTitle");
                                        ProductDesc = dataa.getString("productDesc");
                                        ProductPrice = dataa.getString("productPrice");
                                        CategoryId = dataa.getString("categoryId");
                                        setSubCategoryId = dataa.getString("subCategoryId");
                                        receiver_id = dataa.getString("userId");
                                        setProductLatitude = dataa.getString("productLatitude");
                                        setProductLongitude = dataa.getString("productLongitude");
                                        setProductLocation = dataa.getString("productLocation");
                                        dataa.getString("model");
                                        dataa.getString("productStatus");
                                        dataa.getString("year");
                                        String viewsCount = dataa.getString("viewsCount");
                                        // The view count is shown as the raw string from the
                                        // server, with no formatting.
                                        tv_viewCount.setText(viewsCount);

                                        create_on = dataa.getString("create_on");
                                        isFavourite = dataa.getString("isFavourite");
                                        videoUrl = dataa.getString("videoUrl");
                                        videoThumbUrl = dataa.getString("videoThumbUrl");
                                        productPrice = dataa.getString("productPrice");
                                        Symbol = dataa.getString("Symbol");
                                        RPrice = dataa.getString("RPrice");
                                        RSymbol = dataa.getString("RSymbol");
                                        RCurrencyCode = dataa.getString("RCurrencyCode");
                                        CurrencyCode = dataa.getString("CurrencyCode");
                                        // Two display forms per price. For CurrencyCode "USD",
                                        // Symbol "$" and productPrice "100", priceWithS is "USD$
                                        // 100" and priceWithoutS is "$ 100". The R* fields build
                                        // the converted price the same way.
                                        priceWithS = CurrencyCode + Symbol + " " + productPrice;
                                        priceWithoutS = Symbol + " " + productPrice;
                                        RpriceWithS = RCurrencyCode + RSymbol + " " + RPrice;
                                        RpriceWithoutS = RSymbol + " " + RPrice;
                                        // The converted price is shown first. The code prefix is
                                        // added only when the symbol contains "$", so "USD$ 80"
                                        // tells dollar currencies apart while a unique symbol
                                        // stands alone.
                                        if (RSymbol.contains("$")) {
                                            tv_priceChange.setText(RpriceWithS);
                                        } else {
                                            tv_priceChange.setText(RpriceWithoutS);
                                        }

                                        // tapping the price toggles between the product's own and the converted currency
                                        tv_priceChange.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Toggle by comparing the current text with both
                                                // own-price strings. If it shows "$ 100" or "USD$
                                                // 100", it switches to the converted form. Any other
                                                // text, including the converted price shown first,
                                                // switches back to the own price.
                                                if (tv_priceChange.getText().toString().equals(priceWithS)||tv_priceChange.getText().toString().equals(priceWithoutS)){
                                                    if (RSymbol.contains("$")) {
                                                        tv_priceChange.animateText(RpriceWithS);
                                                    } else {
                                                        tv_priceChange.animateText(RpriceWithoutS);
                                                    }
                                                }else {
                                                    if (Symbol.contains("$")) {
                                                        tv_priceChange.animateText(priceWithS);
                                                    } else {
                                                        tv_priceChange.animateText(priceWithoutS);
                                                    }
                                                }

                                            }
                                        });

                                        productUrl = dataa.getString("productUrl");
                                        Log.d("=============>>", productUrl);
                                        // Result code RESULT_OK with extra result=101 is set
                                        // before finishing. A caller that started this screen for
                                        // a result receives it after each successful load.
                                        Intent intent = new Intent();
                                        intent.putExtra("result", 101);
                                        setResult(RESULT_OK, intent);
                                        //===========
                                        productAmount = ProductPrice;
                                        prodDesc = ProductDesc;

                                        prodTitle = ProductTitle;
                                        prodLocation = setProductLocation;
                                        productLatitude = setProductLatitude;
                                        productLongitude = setProductLongitude;

                                        // Example: isFavourite "0" shows the grey heart and sets
                                        // likeValue "1", so the next tap asks to add the
                                        // favourite. Any value other than "0" sets likeValue "0",
                                        // while only "1" shows the red heart.
                                        if (isFavourite.equals("0")) {
                                            // when heart is grey
                                            likeValue = "1";                 // invert value because if not fav want to set to fav and vice versa
                                        } else {
                                            likeValue = "0";
                                        }
                                        if (isFavourite.equals("1")) {
                                            heartLike_.setImageResource(R.drawable.redheartimg);

                                        } else {
                                            heartLike_.setImageResource(R.mipmap.like);
                                        }
                                        // SENDMESSAGE reads the receiver from this preference, not
                                        // from the receiver_id field, so it targets the seller of
                                        // the last product loaded.
                                        Prefrencess.setReceiverid(getApplicationContext(), receiver_id);

                                        JSONArray imageList = dataa.getJSONArray("imageList");

                                        imageCollectionList = new ArrayList<>();
                                        imageCollectionListEdit = new ArrayList<>();

                                        // The photo and edit lists share the same model objects. A
                                        // photo changed through one list is changed in the other.
                                        for (int i = 0; i < imageList.length(); i++) {

                                            JSONObject imageObject = imageList.getJSONObject(i);
                                            ImageCollectionModel imageCollectionModel = new ImageCollectionModel();
                                            imageCollectionModel.setImageId(imageObject.getString("imageId"));
                                            imageCollectionModel.setImageName(imageObject.getString("imageName"));
                                            imageCollectionList.add(imageCollectionModel);
                                            imageCollectionListEdit.add(imageCollectionModel);
                                        }


                                        //===== for video and Image to set In viewpager the video thumb image and it's video url
                                        if (!videoThumbUrl.equals("")){
                                            ImageCollectionModel imageCollectionModel = new ImageCollectionModel();
                                            imageCollectionModel.setImageName(videoThumbUrl);
                                            imageCollectionModel.setVideoThumbUrl(dataa.getString("videoThumbUrl"));
                                            imageCollectionModel.setVideoUrl(dataa.getString("videoUrl"));
                                            imageCollectionList.add(imageCollectionModel);
                                        }
                                        model.setImageIDNAme(imageCollectionList);
                                        // Only this list goes to the pager adapter below; the
                                        // static list just collects one model per load.
                                        detailHomeArraylist.add(model);


                                        // The next line sets the text from this response's
                                        // sellerName, so that value is the one shown.
                                        userNameDetail.setText(detailHomeArraylist.get(0).getSellerName());
                                        userNameDetail.setText(sellerName);

                                      // unescapeJava turns escape sequences the server stored as
                                      // text back into characters, for example a backslash
                                      // followed by n into a newline, before the title is shown.
                                      // The description gets the same treatment below.
                                      prodTitle= StringEscapeUtils.unescapeJava(prodTitle);
                                        Log.d(TAG, "prodTitle: "+prodTitle);

                                        productName.setText(prodTitle);

                                        //USer Profile image  Setting in detail Image
                                        Glide.with(getApplicationContext()).load(profileImage)
                                                .apply(new RequestOptions()
                                                        .placeholder(R.color.textcolor))
                                                .apply(new RequestOptions().dontAnimate())
                                                .into(SellerImage);

                                        Prefrencess.setProductUserID(getApplicationContext(), receiver_id);   // seller id, compared with the logged in user to show or hide owner actions
                                        // Runs the owner check again now that the seller id in
                                        // preferences belongs to this product.
                                        MessageSetupForUser();
                                        // App settings that came before this seller id are applied again now.
                                        if (non_website_g_m_ != null) {
                                            markAsSoldBtnShowfromSetting();
                                        }

                                        // A new adapter is made on each load and takes the model's
                                        // display list, which includes the video entry.
                                        productImageSwipe_adapter = new ProductImageSwipe_Adapter(DetailHome_Actvity.this, model.getImageIDNAmeList());

                                        mViewPager.setAdapter(productImageSwipe_adapter);
                                        productImageSwipe_adapter.notifyDataSetChanged();

                                        String normal_productDesc= StringEscapeUtils.unescapeJava(ProductDesc);

                                        //== setting
                                        location.setText(prodLocation);
                                        descMore.setText(normal_productDesc);
                                        catMore.setText(categoryNameParse);
                                        // Linkify runs again here because it only turns the
                                        // current text into links.
                                        descMore.setLinkTextColor(Color.parseColor("#2f6699"));
                                        Linkify.addLinks(descMore, Linkify.ALL);

                                        // check condition
                                      if (ContextCompat.checkSelfPermission(DetailHome_Actvity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(DetailHome_Actvity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                            // when both permissions are not allowed
                                            ActivityCompat.requestPermissions(DetailHome_Actvity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_REQ_CODE);
                                        }

                                        // Coordinates are parsed only when both are non-empty.
                                        // Otherwise latdata and longidata keep their initial 0.0,
                                        // and the marker is placed at "0.0,0.0".
                                        if (!setProductLatitude.equals("") && !setProductLongitude.equals("")) {
                                            latdata = Double.parseDouble(setProductLatitude);
                                            longidata = Double.parseDouble(setProductLongitude);
                                        }

                                        // Static map image of 900x300 pixels at zoom 13 with one
                                        // medium marker at the parsed coordinates. For latitude
                                        // 24.7 and longitude 46.7, the marker part reads
                                        // "...|24.7,46.7&".
                                        String mapurl = "http://maps.googleapis.com/maps/api/staticmap?" + "style=visibility:simplified&" + "size=900x300&markers=size:medium|color:0xeeaa4081|" + latdata + "," + longidata + "&" + "sensor=false&zoom=13&key=" + "YOUR_GOOGLE_MAPS_API_KEY";

                                        Glide.with(getApplicationContext()).load(mapurl)
                                                .apply(new RequestOptions()
                                                        .placeholder(R.color.white))
                                                .apply(new RequestOptions().dontAnimate()).into(img_mapImage);


                                        // Tapping the map passes the raw coordinate strings under
                                        // the keys "latt" and "lang", not the parsed doubles.
                                        img_mapImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(DetailHome_Actvity.this, GoogleMapActivity.class);
                                                intent.putExtra("latt", setProductLatitude);
                                                intent.putExtra("lang", setProductLongitude);
                                                startActivity(intent);

                                            }
                                        });

                                        // The place line opens the full info screen with this product's values.
                                        location.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Sends every price form, so the info screen can
                                                // offer the same own/converted toggle without
                                                // parsing again.
                                                Intent intent = new Intent(DetailHome_Actvity.this, MOreInfo_frag.class);
                                                intent.putExtra("loc", setProductLocation);
                                                intent.putExtra("lat", setProductLatitude);
                                                intent.putExtra("log", setProductLongitude);
                                                intent.putExtra("title", ProductTitle);
                                                intent.putExtra("desc", ProductDesc);
                                                intent.putExtra("price", priceWithoutS);
                                                intent.putExtra("create_on", create_on);
                                                intent.putExtra("catName", categoryNameParse);
                                                intent.putExtra("productUrl", productUrl);
                                                intent.putExtra("productPrice", productPrice);
                                                intent.putExtra("Symbol", Symbol);
                                                intent.putExtra("CurrencyCode", CurrencyCode);
                                                intent.putExtra("RPrice", RPrice);
                                                intent.putExtra("RSymbol", RSymbol);
                                                intent.putExtra("RCurrencyCode", RCurrencyCode);
                                                intent.putExtra("priceWithS", priceWithS);
                                                intent.putExtra("priceWithoutS", priceWithoutS);
                                                intent.putExtra("RpriceWithS", RpriceWithS);
                                                intent.putExtra("RpriceWithoutS", RpriceWithoutS);
                                                startActivity(intent);
                                            }
                                        });

                                    } else {
                                        Utility.disMissProgressDialog(DetailHome_Actvity.this);
                                        Snackbar.make(relativeLayout, message, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        if (action != null) {
                                            onBackPressed();
                                        }
                                    }

                                } catch (JSONException e) {
                                    // A missing key or a wrong type stops the page setup at that
                                    // field. Fields set before the failure stay set.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(DetailHome_Actvity.this);
                    // Shows the message field from the last send-message tap, not this error, and
                    // nothing if no message was typed yet.
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }
            );
            // Adding request to request queue
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            requestQueue.add(jsonObjReq);
        } else {
            Snackbar.make(relativeLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }

    /**
     * Detail values set by the response, with "" until it arrives. The info screen and the map tap
     * read them when those listeners fire.
     */
    String ProductTitle = "";
    String setProductLatitude = "";
    String setProductLongitude = "";
    String setProductLocation = "";
    String ProductDesc = "";
    String create_on = "";
    String isFavourite = "";
    String ProductPrice = "";
    String productId = "0";


    //-------------  Like Web Service
    private void ImageLike(final String isfev, final String userId, final String proId) {
        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(this);
            Map<String, String> params = new HashMap<String, String>();
            Map<String, Map<String, String>> maindata = new HashMap<String, Map<String, String>>();
            params.put("status", isfev);
            params.put("product_id", proId);
            params.put("userId", userId);

            maindata.put("data", params);
            String url = "https://admin.shop-app.example:8080/api/user/productFavourite";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(maindata), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Utility.disMissProgressDialog(DetailHome_Actvity.this);
                    if (response != null) {
                        try {
                            int status = response.getInt("status");
                            String message = response.getString("Message");
                            Utility.disMissProgressDialog(DetailHome_Actvity.this);
                            if (status == 200) {


                                Toast.makeText(DetailHome_Actvity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                // Example: isfev "1" succeeds, the heart turns red and likeValue
                                // becomes "0", so the next tap sends "0" and removes the
                                // favourite.
                                if (isfev.equals("1")) {
                                    heartLike_.setImageResource(R.drawable.redheartimg);
                                    likeValue = "0";

                                } else {
                                    heartLike_.setImageResource(R.mipmap.like);
                                    likeValue = "1";
                                }

                            } else if (status == 401) {
                                // A 401 status means the session token was rejected;
                                // Utility.logoutSession handles it with the server message.
                                Utility.logoutSession(getApplicationContext(), message);
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(DetailHome_Actvity.this);
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DetailHome_Actvity.this);
                    sweetAlertDialog.setTitleText(message).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {


                // Adds the session token from preferences to each request as "Bearer <token>".
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(mContext));
                    return headers;
                }
            };
            // Adding request to request queue
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            requestQueue.add(jsonObjReq);
        } else {

            Snackbar.make(relativeLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }

    // Refreash fragment/activity
    public void refresh() {
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

//-----------Send Message Api

    private void SENDMESSAGE(final String msg) {
        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(this);
            Map<String, String> params = new HashMap<String, String>();
            Map<String, Map<String, String>> maindata = new HashMap<String, Map<String, String>>();

            String sender_id = Prefrencess.getuserID(getApplicationContext());  // user id
            String receiver_id = Prefrencess.getReceiverid(getApplicationContext());

            params.put("sender_id", sender_id);
            params.put("receiver_id", receiver_id);
            params.put("message", msg);
            // proID is the product id chosen on load; it may be null if the launch path gave no
            // id.
            params.put("product_id", proID);


            maindata.put("data", params);
            String url = "https://admin.shop-app.example:8080/api/user/sendMessage";

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(maindata), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Parsing json
                    if (response != null) {
                        try {
                            JSONObject sendMessageObject;
                            int status = response.getInt("status");
                            String message = response.getString("Message");
                            Utility.disMissProgressDialog(DetailHome_Actvity.this);
                            if (status == 200) {

                                // The server's copy of the message is kept in a list. The box is
                                // cleared only on success, so the text stays after a failure for
                                // another try.
                                sendMessageObject = response.getJSONObject("data");
                                SendMessageModel sendmsgmodel = new SendMessageModel();
                                sendmsgmodel.setMessage(sendMessageObject.getString("message"));
                                sendmsgmodel.setCreate_on(sendMessageObject.getString("create_on"));
                                sendmsgmodel.setMsg_id(sendMessageObject.getString("msg_id"));
                                sendmsgmodel.setReceiver_id(sendMessageObject.getString("receiver_id"));
                                sendmsgmodel.setRoom_id(sendMessageObject.getString("room_id"));
                                sendmsgmodel.setSender_id(sendMessageObject.getString("sender_id"));
                                sendmsgmodel.setStatus(sendMessageObject.getString("status"));

                                Toast.makeText(DetailHome_Actvity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                msgDetail_.setText("");
                                sendMessageModelArrayList.add(sendmsgmodel);

                            } else if (status == 401) {
                                Utility.logoutSession(getApplicationContext(), message);
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(DetailHome_Actvity.this);
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DetailHome_Actvity.this);
                    sweetAlertDialog.setTitleText(message).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;
                }
            };
            // Adding request to request queue
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            requestQueue.add(jsonObjReq);
        } else {
            Snackbar.make(relativeLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }

    //-----------Mark as sold api
    private void MarkAsSold() {
        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(this);
            Map<String, String> params = new HashMap<String, String>();
            Map<String, Map<String, String>> maindata = new HashMap<String, Map<String, String>>();
            String userId = Prefrencess.getuserID(getApplicationContext());
            params.put("amount", "");
            params.put("product_id", proID);
            params.put("userId", userId);
            params.put("card_info", "");

            maindata.put("data", params);
            String url = "https://admin.shop-app.example:8080/api/user/markSold";

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(maindata), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Parsing json
                    if (response != null) {
                        try {
                            int status = response.getInt("status");
                            String message = response.getString("Message");
                            Utility.disMissProgressDialog(DetailHome_Actvity.this);
                            if (status == 200) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(DetailHome_Actvity.this, HomeActivity.class);
                                intent.putExtra("filterActive", "0");
                                intent.putExtra("nearMeIntent", "1");
                                startActivity(intent);
                            } else if (status == 401) {
                                Utility.logoutSession(getApplicationContext(), message);
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(DetailHome_Actvity.this);
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DetailHome_Actvity.this);
                    sweetAlertDialog.setTitleText(message).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;
                }
            };
            // Adding request to request queue
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            requestQueue.add(jsonObjReq);
        } else {
            Snackbar.make(relativeLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }


    }



    //-----------delete product api
    private void DeleteProduct() {
        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(this);

            Map<String, String> params = new HashMap<String, String>();
            Map<String, Map<String, String>> maindata = new HashMap<String, Map<String, String>>();
            String userId = Prefrencess.getuserID(getApplicationContext());
            params.put("amount", "");
            params.put("product_id", proID);
            params.put("userId", userId);
            params.put("card_info", "");

            maindata.put("data", params);

            String url = "https://admin.shop-app.example:8080/api/user/deleteProduct";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(maindata), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Parsing json
                    if (response != null) {
                        try {
                            int status = response.getInt("status");
                            String message = response.getString("Message");
                            Utility.disMissProgressDialog(DetailHome_Actvity.this);
                            if (status == 200) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                // The home list is cleared so the home screen loads again without
                                // the deleted product. CLEAR_TOP returns to an existing
                                // HomeActivity in the task, and finish() removes this screen.
                                HomeActivity.verticalListModelArrayList.clear();
                                Intent intent = new Intent(DetailHome_Actvity.this, HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("filterActive", "0");
                                intent.putExtra("nearMeIntent", "1");
                                startActivity(intent);
                                finish();

                            } else if (status == 401) {
                                Utility.logoutSession(getApplicationContext(), message);
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(DetailHome_Actvity.this);
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DetailHome_Actvity.this);
                    sweetAlertDialog.setTitleText(message).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;
                }
            };
            // Adding request to request queue
            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            requestQueue.add(jsonObjReq);
        } else {
            Snackbar.make(relativeLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }



    //-------App setting

    private void appSetting() {
        if (Util.isConnectingToInternet(this)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.shop-app.example:8080/api/user/getAppSettingDetails", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Prints the raw settings response to standard output.
                    System.out.println("#" + response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("Message");
                        if (status == 200) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            video_status_ = dataObject.getString("video_status");
                            website_g_m_ = dataObject.getString("website_g_m");
                            non_website_g_m_ = dataObject.getString("non_website_g_m");
                            buyer_commission_rate_ = dataObject.getString("buyer_commission_rate");
                            seller_commission_rate_ = dataObject.getString("seller_commission_rate");
                            website_g_m_c__ = dataObject.getString("website_g_m_c");
                            non_website_g_m_c_ = dataObject.getString("non_website_g_m_c");
                                // Called inside the try, so an exception thrown while updating the
                                // button is caught by the catch blocks below.
                                markAsSoldBtnShowfromSetting();
                        } else {
                            Toast.makeText(DetailHome_Actvity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                }
            });
            RequestQueue requestQueue = MyApplication.getRequestQueue(this);
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(this, R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    // Shows the mark as sold button to the product owner when the app settings allow it
    public void markAsSoldBtnShowfromSetting() {
        String userID = Prefrencess.getuserID(getApplicationContext());
        String ProductUserID = Prefrencess.getProductUserID(getApplicationContext());
        if (userID.equals(ProductUserID)) {
            if (non_website_g_m_.equals("1")) {
                markAsSoldRL.setVisibility(View.VISIBLE);
                markAsSold_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DetailHome_Actvity.this, R.style.MyDialogTheme);
                        // The question has two answers, and both open ProductBuyerActivity. They
                        // differ in the preference "home" or "bank" and in the extras.
                        alertDialogBuilder.setMessage("هل بعت المنتج بواسطة التطبيق؟");
                        alertDialogBuilder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                // With non_website_g_m_c "1", "yes" stores "bank" and opens the
                                // buyer screen with no extras. Otherwise it stores "home" and
                                // passes the product id and source activity, just as "no" does.
                                if (non_website_g_m_c_.equals("1")) {
                                    Intent intent = new Intent(DetailHome_Actvity.this, ProductBuyerActivity.class);   //setting rate to bank
                                    Prefrencess.setRatetohomeorbank(getApplicationContext(), "bank");
                                    startActivity(intent);
                                } else {
                                    // otherwise rate goes to home
                                    Intent intent = new Intent(DetailHome_Actvity.this, ProductBuyerActivity.class);
                                    // The product id comes from the launch intent. On the
                                    // deep-link path that is the id written back by
                                    // getDeepLinkingData.
                                    intent.putExtra("other_prouctId", getIntent().getStringExtra("product_id"));
                                    intent.putExtra("activity", activity);
                                    Prefrencess.setRatetohomeorbank(getApplicationContext(), "home");
                                    startActivity(intent);
                                }
                            }
                        });

                        alertDialogBuilder.setNegativeButton("لا", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                Intent intent = new Intent(DetailHome_Actvity.this, ProductBuyerActivity.class);
                                intent.putExtra("other_prouctId", getIntent().getStringExtra("product_id"));
                                intent.putExtra("activity", activity);
                                Prefrencess.setRatetohomeorbank(getApplicationContext(), "home");
                                startActivity(intent);
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                });
            } else {
                markAsSoldRL.setVisibility(View.GONE);
            }
        } else {
            markAsSoldRL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first. When it was opened with any intent action, for example
        // a deep link, HomeActivity is started so the user does not leave the app.
        super.onBackPressed();
        if (action != null) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("filterActive", "0");
            intent.putExtra("nearMeIntent", "1");
            startActivity(intent);
        }
        // Bungee runs a slide-right transition for this exit.
        Bungee.slideRight(mContext);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }
    /**
     * Edit-screen values. They start as "", are copied from extras in getIntentDataVerticalAdapter
     * and are replaced by server values on a successful load.
     */
    private String prodDesc = "";
    private String prodTitle = "";
    private String prodLocation = "";
    private String prodImageId = "";
    private String prodImageName = "";
    private String productLatitude = "";
    private String productLongitude = "";
    private String TAG = DetailHome_Actvity.class.getSimpleName();
    /**
     * Launch intent action saved in onCreate. When it is not null, a failed load and the back
     * button both end on HomeActivity.
     */
    private String action;
    /**
     * Notification id sent with the detail request; "" only if getIntentDataVerticalAdapter has
     * not run yet.
     */
    private String notiId = "";

    SweetAlertDialog alertDialog;
    /**
     * Coordinates for the static map URL, parsed from the response strings.
     */
    Double latdata, longidata;

    {
        // This instance initializer runs during construction, so the map URL has 0.0 coordinates
        // when the response gives empty latitude or longitude.
        latdata = longidata = 0.0;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
