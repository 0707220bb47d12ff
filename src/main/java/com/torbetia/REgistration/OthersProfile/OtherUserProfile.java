/*
 * Shows another user's profile. onCreate builds a three-tab pager, then GetOthersProfile posts the
 * stored product user id and fills the name, location, rating and avatar from the reply. The
 * three-dots button opens a popup that either starts ReportuserActivity or shows a confirmation
 * dialog whose yes button calls blockuser. State is shared through Prefrencess: a successful
 * profile reply stores the shown user's id with setProductid, which ReportuserActivity reads as
 * the reported user, and blockuser reads getProductUserID as the id to block. Every request nests
 * its fields under a "data" key and sends the session token as a bearer authorization header.
 */
package com.torbetia.REgistration.OthersProfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.OtherUserViewpagerAdapter;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.HomeActivity;
import com.torbetia.REgistration.Model.MyProfileModel;
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.Utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserProfile extends AppCompatActivity  {
    private CollapsingToolbarLayout tabLayout1;
    /**
     * Created by GetOthersProfile only when a request is sent, so only that request's callbacks
     * dismiss it.
     */
    SweetAlertDialog pDialog;
    CircleImageView userImage_;
    TextView username_,useraddress_,ratingTextEP;


    ArrayList<MyProfileModel> myProfileModelArrayList;
    MyProfileModel myProfileModel;

    /**
     * userId is reused: GetOthersProfile sets it to the profile owner's id, and blockuser later
     * overwrites it with the signed-in user's id.
     */
    String message, mobileNo,userId,varifyStatus, password;
    String index="0";
    Context context;
    View view;
    ImageView threedots;
    RatingBar othersRatebar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otheruser_profile);
        username_ =  findViewById(R.id.userName);
        useraddress_ =  findViewById(R.id.placeName);
        userImage_ = findViewById(R.id.Profileimage);
        threedots = findViewById(R.id.threedots);
        othersRatebar = findViewById(R.id.ratingBar);
        ratingTextEP = findViewById(R.id.ratingTextEP);

        // Writes "0" to the shared index preference each time this screen is created, whatever
        // value it held before.
        Prefrencess.setIndex(OtherUserProfile.this, index);

        TabLayout tabLayout = findViewById(R.id.detail_tabs);
        tabLayout.addTab(tabLayout.newTab().setText("   التعليقات " ));
        tabLayout.addTab(tabLayout.newTab().setText("   تم بيعه   "));
        tabLayout.addTab(tabLayout.newTab().setText("   البيع  "));
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"),Color.parseColor("#000000"));
        // The tab strip's first child is the LinearLayout that holds the tab views; the instanceof
        // check skips divider styling if that child is some other view type.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.white));
            // A 2x1 white drawable gives a thin divider, and SHOW_DIVIDER_MIDDLE draws it only
            // between tabs, not before the first or after the last.
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(1);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter gets the tab count, so its pages pair one-to-one with the tabs; the order of
        // the addTab calls above fixes which page each tab selects.
        final OtherUserViewpagerAdapter adapter = new OtherUserViewpagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), OtherUserProfile.this);
        // With the limit equal to the page count, no page is torn down when the user moves to
        // another tab, so loaded page content survives tab switches.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        viewPager.setAdapter(adapter);
        // This listener and the tab listener below keep the two views in step both ways: swiping
        // selects the matching tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs after the pager is set up; the request is asynchronous, so the header views stay
        // empty until the reply arrives.
        GetOthersProfile();


        threedots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    showPopup(OtherUserProfile.this);
            }
        });
    }

    /**
     * The menu is anchored to threedots. Attaching the click listener after show() still works
     * because clicks arrive later. The listener returns true for every item, including ids the
     * switch does not match.
     */
    private void showPopup(final Activity context) {
        PopupMenu popup = new PopupMenu(context,threedots );
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup, popup.getMenu());
        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.report_user:
                        Intent intent = new Intent(OtherUserProfile.this, ReportuserActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.block_user:
                        showBlockUserDialog();
                        break;
                }
                return true;
            }
        });

    }

    public void showBlockUserDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(OtherUserProfile.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_blockuser, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        // Outside touches cannot close the dialog, so it ends through one of its two buttons or
        // the back key.
        alertDialog.setCanceledOnTouchOutside(false);

        Button btn_yes = dialogView.findViewById(R.id.btn_ok);
        Button btn_cencel = dialogView.findViewById(R.id.btn_cancel);

        btn_cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // blockuser only queues the request, so the dialog closes at once without waiting
                // for the server.
                blockuser();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the signed-in user's id and the product user id. A 200 reply clears the home list and
     * restarts HomeActivity. A 401 ends the session through Utility.logoutSession. Any other
     * status shows the server message, and with no connection only a toast appears.
     */
    public void  blockuser(){

        if (Util.isConnectingToInternet(OtherUserProfile.this)) {
            Map<String, String> params = new HashMap<> ();
            Map<String, Map<String, String>> paramObject = new HashMap<> ();
            userId = Prefrencess.getuserID( OtherUserProfile.this );
            params.put("blockUserId", Prefrencess.getProductUserID( OtherUserProfile.this ));
            params.put("userId", userId);
            paramObject.put("data", params);

            String url = "https://api.example:8080/api/user/blockUser";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(paramObject), new Response.Listener<JSONObject> () {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            int status_code = response.getInt("status");
                            String message = response.getString( "Message" );

                            if (status_code == 200) {
                                // The static home list is emptied before HomeActivity starts, so
                                // that activity must refill it and cannot show the old entries.
                                HomeActivity.verticalListModelArrayList.clear();
                                final Intent intent = new Intent( OtherUserProfile.this, HomeActivity.class );
                                // With CLEAR_TOP, when HomeActivity is already on the back stack,
                                // this screen and everything above it are removed instead of a
                                // second home screen being stacked.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("filterActive", "0");
                                intent.putExtra("nearMeIntent", "1");
                                intent.putExtra("addproductRefresh", "1");
                                startActivity(intent);

                            } else if (status_code == 401) {
                                Log.e("******>>>>", "message, :" + message);
                                Utility.logoutSession(OtherUserProfile.this, message);
                            } else {
                                Toast.makeText( OtherUserProfile.this, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText( OtherUserProfile.this, ""+ OtherUserProfile.this.getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The header is built when the request is sent, so it uses the token stored at
                    // that moment.
                    params.put("authorization", "Bearer " + Prefrencess.getSessionToken( OtherUserProfile.this ) );
                    return params;
                }
            };
            RequestQueue requestQueue = MyApplication.getRequestQueue( OtherUserProfile.this);
            requestQueue.add(jsonObjectRequest);
        } else Toast.makeText( OtherUserProfile.this, ""+ OtherUserProfile.this.getString(R.string.please_check_internet_connection), Toast.LENGTH_SHORT).show();

    }


    /**
     * Fetches the profile for the product user id and shows a progress dialog while waiting. Both
     * callbacks return at once if the activity was destroyed, so views of a closed screen are
     * never touched. Every field is read with getString or getDouble, which throw JSONException
     * when a key is missing; one absent key therefore skips the whole display and shows the
     * processing-error toast.
     */
    private void GetOthersProfile() {
        if (Util.isConnectingToInternet(OtherUserProfile.this)) {
            pDialog = Util.getProgressDialog(OtherUserProfile.this  );
            Map<String, String> params = new HashMap<> ();
            Map<String, Map<String, String>> paramObject = new HashMap<> ();
            userId = Prefrencess.getProductUserID( OtherUserProfile.this);
            params.put("userId", userId);
            paramObject.put("data", params);

            String url = "https://api.example:8080/api/user/getMyProfile";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(paramObject), new Response.Listener<JSONObject> () {
                @Override
                public void onResponse(JSONObject response) {
                    if (isDestroyed()) {
                        return;
                    }
                    // Dismissed before parsing, so the dialog also closes when the reply fails to
                    // parse.
                    pDialog.dismiss();
                    if (response != null) {
                        try {
                            int status_code = response.getInt("status");
                            String message = response.getString("Message");
                            if (status_code == 200) {
                                JSONObject userDetailObject = response.getJSONObject("data");
                                myProfileModelArrayList = new ArrayList<>();
                                myProfileModel = new MyProfileModel();
                                String userName = userDetailObject.getString("userName");
                                password = userDetailObject.getString("password");
                                mobileNo = userDetailObject.getString("mobileNo");
                                String email =  userDetailObject.getString("emailId");
                                String distance =  userDetailObject.getString("distance");
                                String address =  userDetailObject.getString("location");
                                String lat =  userDetailObject.getString("latitude");
                                String lang =  userDetailObject.getString("longitude");
                                String profileImage =  userDetailObject.getString("profileImage");
                                // avgRate is read twice: as a double for the text and as a string
                                // parsed to float for the bar. For a reply of 4, the text becomes
                                // "4.0/5", because double concatenation adds ".0", and the bar is
                                // set to 4f.
                                double ratting = userDetailObject.getDouble("avgRate");
                                String ratting_ = userDetailObject.getString("avgRate");
                                String deleted =  userDetailObject.getString("deleted");
                                String sessionid =  userDetailObject.getString("sessionId");
                                varifyStatus =  userDetailObject.getString("verifyStatus");
                                String status =  userDetailObject.getString("status");
                                String userid =  userDetailObject.getString("userId");

                                username_.setText(userName);
                                // The shown user's id is stored here; ReportuserActivity later
                                // sends it as the reported user.
                                Prefrencess.setProductid(OtherUserProfile.this , userid);
                                // For a JSON null, getString returns the text "null", so the
                                // string comparison catches it and the address shows as "-".
                                if (address == null || address.equals(null) || address.equals("null")) {
                                    address = "-";
                                }
                                useraddress_.setText(address);
                                ratingTextEP.setText(ratting+"/5");
                                othersRatebar.setRating(Float.parseFloat(ratting_));

                                // A placeholder color fills the avatar while the image loads, and
                                // dontAnimate makes the image appear without a crossfade.
                                RequestOptions myOptions = new RequestOptions()
                                        .placeholder(R.color.textcolor)
                                        .dontAnimate();
                                Glide.with(OtherUserProfile.this)
                                        .load(profileImage)
                                        .apply(myOptions)
                                        .into(userImage_);

                                pDialog.dismiss();
                            } else if (status_code == 401) {
                                Log.e("******>>>>", "message, :" + message);
                                Utility.logoutSession(OtherUserProfile.this, message);
                                pDialog.dismiss();
                            } else {
                                Log.e("******>>>>", "message, :" + message);
                                // The Snackbar uses username_ only to find a parent view to attach
                                // to; its "ok" action has no handler and just offers a dismiss
                                // button.
                                Snackbar.make(username_, message, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                                pDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves the header fields as they were and shows only
                            // the toast.
                            e.printStackTrace();
                            Toast.makeText(OtherUserProfile.this, R.string.some_processing_errors, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isDestroyed()) {
                        return;
                    }
                    pDialog.dismiss();
                    // Network and server errors show the same processing-error toast as a parse
                    // failure.
                    Toast.makeText(OtherUserProfile.this, R.string.some_processing_errors, Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("authorization", "Bearer " + Prefrencess.getSessionToken(OtherUserProfile.this));
                    return params;
                }
            };
            RequestQueue requestQueue = MyApplication.getRequestQueue(OtherUserProfile.this);
            requestQueue.add(jsonObjectRequest);
        } else
            Toast.makeText(OtherUserProfile.this, R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();

    }
}
