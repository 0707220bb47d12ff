/*
 * The one static method builds a JSON body, attaches the stored session token and queues a POST on
 * the app-wide queue, then returns at once. The answer arrives later on the main thread through
 * Volley's listeners, and only a 401 status in the body has any effect beyond logging.
 */
package com.torbetia.REgistration.services;

import android.content.Context;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's current location to the server. Guests have no user id, so nothing is sent for
 * them.
 */
public class UpdateLocationServer {

    private static final String TAG = "UpdateLocationServer";

    /**
     * Posts userId, latitude and longitude (as Strings) to saveLocationDetail. A 401 ends the
     * session; any other answer or error is only logged.
     */
    public static void saveLocationDetail(final Context context, double latitude, double longitude) {
        if (!Prefrencess.getPreferencesBoolean(context, "is_login")) {
            return;
        }
        final Map<String, String> jsonParams = new HashMap<String, String>();
        final Map<String, Object> wrapper = new HashMap<String, Object>();
        jsonParams.put("userId", Prefrencess.getuserID(context));
        jsonParams.put("latitude", "" + latitude);
        // The doubles become text by concatenation: 24.5 gives "24.5", while a value below 0.001
        // comes out in exponent form, such as "1.0E-5".
        jsonParams.put("longitude", "" + longitude);
        // The fields are nested under "data", giving a body like
        // {"data":{"userId":...,"latitude":"24.5","longitude":"46.7"}}.
        wrapper.put("data", jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example:8080/api/user/saveLocationDetail", new JSONObject(wrapper), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if ((response != null)) {
                    try {
                        // If status or Message is missing, getInt or getString throws
                        // JSONException; the stack trace is printed and the answer is ignored.
                        int status = response.getInt("status");
                        String msg = response.getString("Message");
                        // The status is read from the body, not from the HTTP code, and a 401
                        // there passes the server's message to Utility.logoutSession.
                        if (status == 401) {
                            Utility.logoutSession(context, msg);
                        } else {
                            Log.d(TAG, status + " " + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // The token is read when Volley asks for headers, so a token changed after queuing
                // is still used if the request has not gone out yet.
                params.put("authorization", "Bearer " + Prefrencess.getSessionToken(context));
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(context.getApplicationContext());
        requestQueue.add(jsonObjectRequest);
    }
}
