/*
 * Shows the stored user's profile header (name, location, average rating, social icons and avatar)
 * above a six-tab pager of child fragments. onCreateView binds the views, writes index "0" and
 * login flag "0" to Prefrencess, links the tabs and the pager in both directions, and wires the
 * settings and trust buttons to open their activities. Each onResume calls GetMyProfile, which
 * posts the stored user id with a bearer session token and fills the header from the JSON reply. A
 * 200 reply fills the header and a 401 in the body logs the session out. An HTTP 401 error clears
 * the stored user id and returns to HomeActivity.
 */
package com.torbetia.REgistration.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.PagerAdapter;
import com.torbetia.REgistration.BuildTrust.TwitterInstaLogin;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.HomeActivity;
import com.torbetia.REgistration.Model.MyProfileModel;
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.SettingProfile;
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

public class MyProfile_Frag extends Fragment {
    CoordinatorLayout coordinatorLayout;
    LinearLayout linearLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    ImageView setting;
    View view;
    MyProfileModel myProfileModel;
    ArrayList<MyProfileModel> myProfileModelArrayList;
    String userId;
    /**
     * Written to the shared index preference whenever the view is created; MyRating_frag writes
     * "1" there when its tab becomes visible.
     */
    String index = "0";
    Context contex;
    SweetAlertDialog pDialog;
    TextView ratingTextEP;
    TextView username_, useraddress_;
    CircleImageView userImage_;
    RatingBar  othersRatebar;
    /**
     * Filled from each profile reply; twitter_ and instagram_ decide whether the social icons
     * show, the rest are only held here.
     */
    String message,password,mobileNo,varifyStatus,twitter_,instagram_;
    RelativeLayout buildTrustRl;
    ImageView instaRL,twitterRl;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_my_profile1, container, false);
        linearLayout=view.findViewById(R.id.linearLayoutprofile);
        coordinatorLayout = view.findViewById(R.id.view1);
        username_ = view.findViewById(R.id.userName);
        ratingTextEP = view.findViewById(R.id.ratingTextEP);
        othersRatebar = view.findViewById(R.id.ratingBar);
        useraddress_ = view.findViewById(R.id.placeName);
        userImage_ = view.findViewById(R.id.Profileimage);
        setting = view.findViewById(R.id.setting);
        instaRL = view.findViewById(R.id.imageInsta_);
        twitterRl = view.findViewById(R.id.imageTwitter_);
        buildTrustRl=view.findViewById(R.id.trustBuildRL);

        // Runs on every view creation, so both stored values are reset to "0" each time this
        // screen is rebuilt.
        Prefrencess.setIndex(getContext(), index);
        Prefrencess.setIslogin(getActivity(), "0");

        TabLayout tabLayout = view.findViewById(R.id.detail_tabs);
        // Six tabs are added here, and tabLayout.getTabCount() (6) is handed to PagerAdapter, so
        // tab position n always opens pager page n; adding or removing a tab changes the page
        // count too.
        tabLayout.addTab(tabLayout.newTab().setText( "        \u0627\u0644\u0645\u0641\u0636\u0644\u0629       "));
        tabLayout.addTab(tabLayout.newTab().setText( "        \u062A\u0645 \u0628\u064A\u0639\u0647         "));
        tabLayout.addTab(tabLayout.newTab().setText("        \u0645\u0639\u0631\u0648\u0636         "));
        tabLayout.addTab(tabLayout.newTab().setText("        \u0627\u0644\u062A\u0642\u064A\u064A\u0645\u0627\u062A          "));
        tabLayout.addTab(tabLayout.newTab().setText( "       \u0645\u0643\u062A\u0645\u0644\u0629     "));
        tabLayout.addTab(tabLayout.newTab().setText("         \u0642\u064A\u062F \u0627\u0644\u0625\u062C\u0631\u0627\u0621      "));

        // Scrollable mode lets the space-padded labels keep their full width instead of being
        // squeezed to fit the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The first colour is for unselected tabs (white), the second for the selected tab
        // (black).
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"),Color.parseColor("#000000"));
        // Child 0 of a TabLayout is the strip holding the tab views; the instanceof check skips
        // the dividers if that child is not a LinearLayout.
        View root = tabLayout.getChildAt(0);

        // draw white dividers between the tabs
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.white));
            // A horizontal LinearLayout takes a divider's width from the drawable's intrinsic
            // width, so this gives a 2-pixel-wide white line between tabs.
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(1);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        final ViewPager viewPager = view.findViewById(R.id.pager);
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        // The limit equals the page count (6), so every page stays alive when the user swipes away
        // and is not rebuilt on return.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        // Swipes move the tab indicator here, and the tab listener below moves the pager on taps,
        // so the two always show the same position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tapped tab's position is used directly as the page index, which relies on tab
                // order matching the adapter's page order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingProfile.class));
            }
        });
        buildTrustRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TwitterInstaLogin.class));

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is fetched again on every resume, so changes made in SettingProfile or
        // TwitterInstaLogin show up on return.
        GetMyProfile();
    }

    public static void onBackPressed(){

    }

    private void GetMyProfile() {
        // Without a connection only an alert is shown; no request is sent and the header keeps its
        // previous contents.
        if (Util.isConnectingToInternet(getContext())) {

            // The dialog is created before the request is queued, and both the success and the
            // error listener dismiss it.
            pDialog = Util.getProgressDialog(getActivity());
            HashMap<String, String> data = new HashMap<>();
            // The body sent is {"data": {"userId": <stored id>}}.
            Map<String, HashMap<String, String>> requestBody = new HashMap<>();
            userId = Prefrencess.getuserID(getContext());
            data.put("userId",userId);
            requestBody.put("data", data);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,"https://admin.marketplace.example:8080/api/user/getMyProfile",
                    new JSONObject(requestBody),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The reply can arrive after the fragment has left its activity;
                            // returning early avoids touching views and getActivity() once the
                            // fragment is detached.
                            if (!isAdded()) {
                                return;
                            }
                            pDialog.dismiss();

                            if (response!=null) {
                                try {
                                    // getInt and getString throw JSONException when a key is
                                    // missing; that is caught below and only logged, so the header
                                    // stays as it was.
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");

                                    if (status == 200) {
                                        JSONObject jsonObject = response.getJSONObject("data");

                                        myProfileModelArrayList = new ArrayList<>();
                                        myProfileModel = new MyProfileModel();
                                        // Every key is read with getString before any view is set,
                                        // so one missing key aborts the whole update.
                                        String username = jsonObject.getString("userName");
                                        password = jsonObject.getString("password");
                                        mobileNo = jsonObject.getString("mobileNo");
                                        String emailId = jsonObject.getString("emailId");
                                        String distance = jsonObject.getString("distance");
                                        String address = jsonObject.getString("location");
                                        String latitude = jsonObject.getString("latitude");
                                        String longitude = jsonObject.getString("longitude");
                                        String userProfileImage = jsonObject.getString("profileImage");
                                        String rating = jsonObject.getString("avgRate");
                                        String deleted = jsonObject.getString("deleted");
                                        String sessionId = jsonObject.getString("sessionId");
                                        varifyStatus = jsonObject.getString("verifyStatus");
                                        String status_ = jsonObject.getString("status");

                                        twitter_=jsonObject.getString("is_twitter");
                                        instagram_=jsonObject.getString("is_instagram");

                                        username_.setText(username);

                                        // The userId returned by the server is written through
                                        // Prefrencess.setProductid.
                                        Prefrencess.setProductid(getActivity(), jsonObject.getString("userId"));
                                        // getString turns a JSON null into the text "null", which
                                        // is shown as "-"; for example, "location": null displays
                                        // "-".
                                        if (address == null || address.equals(null) || address.equals("null")) {
                                            address = "-";
                                        }
                                        useraddress_.setText(address);

                                        // The rating is parsed before it is shown, so "4" displays
                                        // as "4.0/5" and the rating bar gets 4.0.
                                        ratingTextEP.setText(String.format(Float.parseFloat(rating) + "/5"));
                                        othersRatebar.setRating(Float.parseFloat(rating));

                                        // Only the exact string "1" shows the icon; any other
                                        // value hides it and frees its space (GONE).
                                        if (twitter_.equals("1")){
                                            twitterRl.setVisibility(View.VISIBLE);
                                        }else {
                                            twitterRl.setVisibility(View.GONE);

                                        }
                                        instaRL.setVisibility(instagram_.equals("1") ? View.VISIBLE : View.GONE);

                                        // An empty image URL leaves the current avatar in place;
                                        // otherwise Glide shows the placeholder colour while
                                        // loading and skips its fade animation.
                                        if (!userProfileImage.equals("")) {
                                            Glide.with(getActivity()).load(userProfileImage)
                                                    .apply(new RequestOptions().placeholder(R.color.textcolor)
                                                            .dontAnimate())
                                                    .into(userImage_);
                                        }
                                    }
                                    else if (status == 401) {
                                        // A 401 inside a reply that Volley treated as successful
                                        // is handed to Utility.logoutSession with the server's
                                        // message.
                                        Utility.logoutSession(getActivity(),message);
                                    }
                                    else {
                                        // Any other status shows the server's Message text in a
                                        // snackbar with an "ok" action.
                                        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                                                .setAction("ok", null)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded()) {
                        return;
                    }
                    pDialog.dismiss();
                    // networkResponse is null when no HTTP reply came back (timeout or no
                    // connection); in that case only the dialog is dismissed.
                    NetworkResponse response = error.networkResponse;
                    if (response == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                        } else if (error.getClass().equals(NoConnectionError.class)) {
                        }
                    } else {
                        try {
                            // The error body is parsed as JSON; a body that is not JSON throws
                            // JSONException, which is only logged, so no snackbar appears.
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            String status = jsonObject.getString("status");
                            String errorMessage = jsonObject.getString("message");

                            if (response.statusCode == 404) {
                            } else if (response.statusCode == 401) {
                                // session rejected: back to home and forget the user
                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                // CLEAR_TOP removes activities above an existing HomeActivity, and
                                // the extras set filterActive "0" and nearMeIntent "1" for that
                                // screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("filterActive","0");
                                intent.putExtra("nearMeIntent","1");
                                startActivity(intent);
                                // The stored user id is cleared after HomeActivity is started, so
                                // later reads of the id return "".
                                Prefrencess.setuserID(getActivity(),"");

                            } else if (response.statusCode == 400) {
                            } else {
                            }
                            // This runs for every status code, including 401, so a snackbar is
                            // always shown, falling back to the generic message when the server
                            // sent "".
                            if (errorMessage.equals("")) {
                                errorMessage = getString(R.string.something_went_wrong_message);
                            }
                                Snackbar.make(coordinatorLayout, errorMessage, Snackbar.LENGTH_LONG)
                                        .setAction("ok", null)
                                        .show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The token is read from Prefrencess on every request, so a refreshed token is
                    // picked up without rebuilding the request code.
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getActivity()));
                    return headers;
                }
            };
            // The request goes on the shared queue from MyApplication; the callbacks run later on
            // the main thread.
            MyApplication.getRequestQueue(getContext()).add(jsonObjectRequest);
        } else {
            new SweetAlertDialog(getActivity()).setTitleText(getString(R.string.please_check_internet_connection)).show();
        }
    }
}
