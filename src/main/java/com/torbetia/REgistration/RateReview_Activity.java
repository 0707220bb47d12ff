/*
 * Collects a star rating and written review for another user, posts them to the review endpoint,
 * and moves on when the server accepts them. onCreate reads the reviewed user's name, picture,
 * ids, notification id and caller tag from the launching intent, and wires the send button to
 * sendReview. sendReview validates the input, shows a progress dialog and queues a Volley POST
 * whose two listeners both dismiss that dialog. The JSON body nests every field under "data", and
 * the request carries the stored session token as a bearer header. After success a result is set
 * and the next screen is chosen from a stored preference.
 */
package com.torbetia.REgistration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Utils.Util;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RateReview_Activity extends AppCompatActivity {
    public TextView buyername;
    CircleImageView circleImageView;
    RatingBar ratingBar;
    Button btnSend;
    EditText et_review;
    LinearLayout linearLayout;
    /**
     * Picture URL from the intent; it is loaded into the circle view only when it is non-empty.
     */
    String profileImage ;
    String userId;// ID of the user being reviewed.
    String productId;
    /**
     * Caller tag that is passed on to HomeActivity after a successful review; this class does not
     * read it itself.
     */
    String activity;
    String userName;
    /**
     * Starts as the empty string so it has a value when no extras arrive; when extras exist it
     * takes whatever "noti_id" holds, which is null if that key is absent.
     */
    private String notiId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_buyer_);

        buyername = findViewById(R.id.tv_buyername);
        circleImageView = findViewById(R.id.buyer_image);
        ratingBar = findViewById(R.id.ratingBar);
        btnSend = findViewById(R.id.send);
        et_review = findViewById(R.id.review);
        linearLayout = findViewById(R.id.linear_layout);

        Bundle extras = getIntent().getExtras();

        // Without extras the ids, name and picture stay null, and the name label keeps its layout
        // text.
        if (extras != null) {

            // Bundle.get returns Object, so each value is cast; a non-String extra under one of
            // these keys would throw ClassCastException here.
            userName = (String) extras.get("user_name");
            profileImage = (String) extras.get("profile_image");
            userId = (String) extras.get("user_id");
            productId = (String) extras.get("product_id");
            notiId = (String) extras.get("noti_id");
            activity = (String) extras.get("activity");

            if (profileImage != null && !profileImage.isEmpty()) {
                Picasso.with(this).load(profileImage).into(circleImageView);
            }

            buyername.setText(userName);
        }


        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReview();
            }
        });

    }


    public void sendReview() {
        if (Util.isConnectingToInternet(RateReview_Activity.this)) {
            Map<String, String> params = new HashMap<>();
            Map<String, Object> reqObj = new HashMap<>();

            // getRating returns a float, so String.valueOf yields text such as "3.5" for three and
            // a half stars and "0.0" for no stars, which the next check compares against.
            String rating = String.valueOf(ratingBar.getRating());
            String review = et_review.getText().toString();

            if (rating.equals("0.0")) {
                Snackbar.make(linearLayout, "Select rating.", Snackbar.LENGTH_LONG).setAction("ok", null).show();
                return;
            }
            // isEmpty only rejects zero-length text, so a review made only of spaces passes this
            // check.
            if (review.isEmpty()) {
                Snackbar.make(linearLayout, "Add Review.", Snackbar.LENGTH_LONG).setAction("ok", null).show();
                return;
            }
            // The dialog is shown only after both checks pass, so the early returns above never
            // leave it open.
            Utility.showProgressDialog(RateReview_Activity.this);
            // The sender is the logged-in user id from preferences; the receiver is the userId
            // that came with the intent.
            params.put("fromUserId", Prefrencess.getuserID(RateReview_Activity.this));
            params.put("toUserId", userId);
            params.put("rate", rating);
            params.put("review", review);
            params.put("product_id", productId);
            params.put("noti_id", notiId);
            // Wrapping the map gives a body like {"data":{"fromUserId":...,"rate":"4.0",...}}.
            reqObj.put("data", params);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://admin.marketplace.example:8080/api/user/addRateReview", new JSONObject(reqObj),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            System.out.println("#" + response);
                            Utility.disMissProgressDialog(RateReview_Activity.this);
                            if (response != null) {
                                try {
                                    // getInt and getString throw JSONException when "status" or
                                    // "Message" is missing; that lands in the catch below and
                                    // leaves this screen as it is, with the dialog already
                                    // dismissed.
                                    int status = response.getInt("status");

                                    String msg = response.getString("Message");

                                    // Only status 200 reports RESULT_OK with result 101 to the
                                    // caller and goes on to the navigation further down. After a
                                    // 401 or an error the review stays on this screen.
                                    if (status == 200) {
                                        Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                                        Toast.makeText(RateReview_Activity.this, msg, Toast.LENGTH_SHORT).show();
                                        Intent returnIntent = new Intent();
                                        returnIntent.putExtra("result",101);
                                        setResult(Activity.RESULT_OK,returnIntent);

                                    }

                                    else if (status == 401)
                                    {
                                        // A 401 hands the server message to Utility.logoutSession
                                        // and shows no snackbar or toast here.
                                        Utility.logoutSession(getApplicationContext(), msg);

                                    } else {

                                        Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                                        Toast.makeText(RateReview_Activity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                    if (status != 200) {
                                        return;
                                    }

                                    // The stored preference picks the destination: "bank" opens
                                    // AccountDetailAppOwnerActivity without finishing, so this
                                    // screen stays on the back stack; any other value returns to
                                    // HomeActivity.
                                    if(Prefrencess.getRatetohomeorbank(getApplicationContext()).equals("bank")){
                                        Intent intent = new Intent(RateReview_Activity.this,AccountDetailAppOwnerActivity.class);
                                        intent.putExtra("comingFrom","RateReview_Activity");
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent(RateReview_Activity.this,HomeActivity.class);
                                        // CLEAR_TOP brings an existing HomeActivity forward and
                                        // drops the activities above it; finish then closes this
                                        // screen, which is when the result set above is delivered.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("filterActive","0");
                                        intent.putExtra("nearMeIntent", "1");
                                        intent.putExtra("activity",activity);
                                        startActivity(intent);
                                        finish();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP errors show only a generic message; the rating and
                            // review stay entered so the user can tap send again.
                            Utility.disMissProgressDialog(RateReview_Activity.this);
                            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                            VolleyLog.e("Error: ", error.getMessage());
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    // Sends the session token kept in preferences, such as the one SignupActivity
                    // stores at registration, in the form "Bearer <token>".
                    params.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return params;
                }
            };

            // Adding request to request queue
            MyApplication.getRequestQueue(this).add(jsonObjReq);
        } else {
            // While offline nothing is validated or sent; only this notice appears.
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }

    }


}
