/*
 * When Firebase reports a new instance-ID token, the service reads it and, only while the device
 * has a connection, posts it with the stored user id to the backend's FCM-token endpoint through
 * the app-wide Volley queue. The JSON body has the shape {"data": {"userId": ..., "token": ...}},
 * and the stored session token is sent as a bearer authorization header. A reply with status 401
 * logs the server message and ends the local session through Utility.logoutSession. Other
 * statuses, JSON parse errors and network failures are only logged.
 */
package com.torbetia.REgistration.fcm;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.Utils.Util;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        // The token is read again here instead of being passed in, and it goes straight to the
        // server without being kept locally.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        // When offline, the token is dropped. Nothing retries the upload until the next refresh
        // callback.
        if (Util.isConnectingToInternet(getApplicationContext())){

            HashMap<String, String> hashMap = new HashMap<>();
            HashMap<String, Object> mapp = new HashMap<>();
            hashMap.put("userId", Prefrencess.getuserID(getApplicationContext()));
            hashMap.put("token", token);
            // Nests the two fields under "data", which gives the body {"data": {"userId": "...",
            // "token": "..."}}.
            mapp.put("data", hashMap);
            JsonObjectRequest jsonObjectRequests = new JsonObjectRequest(Request.Method.POST, "https://admin.market.example:8080/api/user/updateFCMToken", new JSONObject(mapp), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {

                        try  {
                            // getInt and getString throw JSONException when "status" or "Message"
                            // is missing. The catch below absorbs it, so a malformed reply does
                            // nothing.
                            int status = response.getInt("status");
                            String message = response.getString("Message");

                            if (status==200) {
                                response.getJSONObject("data");
                            } else if (status==401) {
                                // session token rejected by the server
                                Log.e("******>>>>", "message, :" + message);
                                // Only a 401 status logs the user out. Every other non-200 status
                                // is ignored silently.
                                Utility.logoutSession(getApplicationContext(),message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Covers transport failures and HTTP error codes Volley rejects before
                    // onResponse, which are only logged.
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {

                /**
                 * Passing some request Headers
                 */
                @Override
                public Map<String, String> getHeaders()
                {
                    HashMap<String, String> headers = new HashMap<>();
                    // Volley calls getHeaders when it sends the request, so the session token read
                    // here is the one stored at that moment.
                    headers.put("authorization", "Bearer "+ Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;
                }
            };

            RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
            requestQueue.add(jsonObjectRequests);
        }
    }


}
