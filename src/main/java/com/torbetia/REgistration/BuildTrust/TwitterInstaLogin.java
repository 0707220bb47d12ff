/*
 * Links a social account to the signed-in user's profile with one POST per button tap. onCreate
 * wires each button to linkAccount with a fixed type string. linkAccount builds the nested JSON
 * body, queues it on the shared Volley queue and reacts to the status field of the answer. The
 * user id and the bearer token are both read from Prefrencess at request time, so both must be
 * stored before this screen is used. The progress dialog opened before the request is dismissed
 * first, in both the success callback and the error callback.
 */
package com.torbetia.REgistration.BuildTrust;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.Utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Build-trust screen: links the user's Twitter or Instagram account to the profile. The services' own
 * sign-in is not part of this build, so a tap links the account directly; MyProfile_Frag then shows it
 * from getMyProfile (is_twitter / is_instagram).
 */
public class TwitterInstaLogin extends AppCompatActivity {
    /**
     * Looked up once in onCreate; both buttons are used only to attach click listeners.
     */
    Button btn_twitter, btn_instagram;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_insta_login);
        btn_twitter = (Button) findViewById(R.id.btn_twitter);
        btn_instagram = (Button) findViewById(R.id.btn_instagram);

        btn_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal becomes the "type" field of the request body, so it has to match a
                // value the server accepts.
                linkAccount("twitter");
            }
        });
        btn_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkAccount("instagram");
            }
        });
    }

    /**
     * Posts {"data":{"userId":"<id>","type":"twitter"|"instagram"}} with the bearer token. A 200 status
     * shows the message and closes the screen.
     */
    private void linkAccount(String type) {
        // With no connection no dialog opens and nothing is queued; only a toast appears.
        if (Util.isConnectingToInternet(this)) {
            Utility.showProgressDialog(this);
            Map<String, String> params = new HashMap<>();
            // Nesting params under "data" gives the one-level wrapper the server reads;
            // JSONObject's map constructor turns the inner map into a nested object.
            Map<String, Map<String, String>> paramObject = new HashMap<>();
            params.put("userId", Prefrencess.getuserID(this));
            params.put("type", type);
            paramObject.put("data", params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example:8080/api/user/linkSocialAccount",
                    new JSONObject(paramObject), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Dismissed before parsing, so a JSONException below still leaves no dialog on
                    // screen.
                    Utility.disMissProgressDialog(TwitterInstaLogin.this);
                    try {
                        // getInt and getString throw JSONException when "status" or "Message" is
                        // missing; the catch then only prints the trace and the screen stays open.
                        int status_code = response.getInt("status");
                        String message = response.getString("Message");
                        if (status_code == 200) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (status_code == 401) {
                            // A 401 means the session token was rejected; the server message goes
                            // to logoutSession and this screen is not finished here.
                            Utility.logoutSession(getApplicationContext(), message);
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(TwitterInstaLogin.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // Volley calls getHeaders when it sends the request, so the token is read at
                    // that moment rather than when the request was built.
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(TwitterInstaLogin.this));
                    return headers;
                }
            };
            MyApplication.getRequestQueue(this).add(jsonObjectRequest);
        } else {
            Toast.makeText(this, R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
