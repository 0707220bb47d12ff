/*
 * Sends a free-text message, tagged with the stored user id, to the server and closes the screen
 * on success. onCreate binds the views, lets the back arrow finish the activity and guards the
 * send button with an empty-text check. contactUs then builds the nested JSON body, queues it with
 * the bearer token and handles the answer. The server message appears as a Toast on success and as
 * a Snackbar for other statuses, while a 401 is passed to Utility.logoutSession.
 */
package com.torbetia.REgistration;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact screen: sends the user's message to the app owner (contactUs) and closes.
 */
public class ContactUs extends AppCompatActivity {
    ImageView backArrow;
    EditText message_;
    Button sendBtn;
    /**
     * Snackbar anchor; it is found in onCreate before contactUs can run.
     */
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        backArrow = findViewById(R.id.backArrowContact);
        message_ = findViewById(R.id.messageContact);
        sendBtn = findViewById(R.id.sendContact);
        linearLayout = findViewById(R.id.ll);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty looks only at length, so a message made only of spaces passes
                // and is sent.
                if (TextUtils.isEmpty(message_.getText().toString())) {
                    message_.setError(getString(R.string.empty_message));
                } else {
                    contactUs(message_.getText().toString());
                }
            }
        });
    }

    private void contactUs(String message) {
        // With no connection only a Snackbar appears and nothing is sent.
        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(ContactUs.this);
            HashMap<String, String> subParams = new HashMap<String, String>();
            Map<String, HashMap<String, String>> params = new HashMap<String, HashMap<String, String>>();
            subParams.put("userId", Prefrencess.getuserID(getApplicationContext()));
            subParams.put("message", message);
            params.put("data", subParams);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://backend.example:8080/api/user/contactUs", new JSONObject(params),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Utility.disMissProgressDialog(ContactUs.this);
                            // A null response skips parsing entirely, but the dialog has already
                            // been dismissed above.
                            if (response != null) {
                                try {
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");
                                    if (status == 200) {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else if (status == 401) {
                                        // Logs the server's message for a rejected session before
                                        // passing it on.
                                        Log.e("******>>>>", "message, :" + message);
                                        Utility.logoutSession(getApplicationContext(), message);
                                    } else {
                                        Snackbar.make(linearLayout, message, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(ContactUs.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;
                }
            };
            // The request runs off the main thread, and Volley delivers the callbacks above back
            // on the main thread.
            MyApplication.getRequestQueue(getApplicationContext()).add(jsonObjReq);

        } else {
            Snackbar.make(linearLayout, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();
        }
    }
}
