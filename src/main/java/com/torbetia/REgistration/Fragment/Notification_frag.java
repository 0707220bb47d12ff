/*
 * Loads the signed-in user's notifications from the backend into a list the adapter shows. Taps
 * reach this fragment through the NotificationListener callbacks the adapter calls. Both requests
 * post a body of the form {"data":{...}} with the session token as a bearer header, and a 401
 * status ends the session through Utility.logoutSession. The adapter passes back positions that
 * index into the fragment's list. setListener must be given a NotiCountListener before any
 * mark-read reply arrives, because that reply reports the new counts to it.
 */
package com.torbetia.REgistration.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.Notification_Adapter;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Listener.NotiCountListener;
import com.torbetia.REgistration.Listener.NotificationListener;
import com.torbetia.REgistration.Model.NotificationModel;
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.Utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification tab of the home screen: lists the user's notifications. A tap marks the notification
 * read, reports the new counts to the listener and opens the screen the adapter chose for its type.
 */
public class Notification_frag extends Fragment implements NotificationListener {

    View view;
    RecyclerView notificationRecycleview;
    /**
     * A new adapter is created each time the view is created, and the callbacks use whichever
     * adapter is current.
     */
    Notification_Adapter notification_adapter;
    /**
     * The adapter holds this list by reference, so it is cleared and added to, never replaced.
     */
    ArrayList<NotificationModel> notificationModelArrayList = new ArrayList<>();
    /**
     * Stays null until the host calls setListener.
     */
    NotiCountListener notiCountListener;

    /**
     * Call this before any notification can be tapped. The success path in isRead calls this
     * listener without checking it for null.
     */
    public void setListener(NotiCountListener notiCountListener) {
        this.notiCountListener = notiCountListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notification_frag, container, false);
        notificationRecycleview = view.findViewById(R.id.notificationRecycleview);
        notificationRecycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        notification_adapter = new Notification_Adapter(getActivity(), notificationModelArrayList);
        // Registering this fragment lets the adapter call startActivityResult and isRead with a
        // row position.
        notification_adapter.setListener(this);
        notificationRecycleview.setAdapter(notification_adapter);
        // A fetch is issued every time the view is created, such as when the tab is shown again
        // after being replaced. The list is refilled, not appended to.
        GETNOTIFICATIONLIST();
        return view;
    }

    /**
     * Notification List API
     */
    private void GETNOTIFICATIONLIST() {
        // When offline, only a toast is shown and the current list is left as it is.
        if (Util.isConnectingToInternet(getActivity())) {
            // The dialog is dismissed in both the success callback and the error callback.
            Utility.showProgressDialog(getActivity());
            Map<String, String> params = new HashMap<>();
            Map<String, Map<String, String>> objectMap = new HashMap<>();
            params.put("userId", Prefrencess.getuserID(getActivity()));
            // The nested map becomes a nested JSON object, giving a body of
            // {"data":{"userId":"<id>"}}.
            objectMap.put("data", params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example:8080/api/user/getNotificationList", new JSONObject(objectMap),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The dialog is dismissed first, so it goes away even if parsing
                            // throws below.
                            Utility.disMissProgressDialog(getActivity());
                            try {
                                // status and Message are both read before branching. A reply
                                // missing either one throws JSONException and leaves the list
                                // untouched.
                                int status = response.getInt("status");
                                String message = response.getString("Message");
                                if (status == 200) {
                                    JSONArray jsonArrayData = response.getJSONArray("data");
                                    // The list is cleared only after data has parsed as an array,
                                    // so a reply without data keeps the old rows. If an item
                                    // partway through lacks a field, the list keeps only the items
                                    // before it and notifyDataSetChanged is skipped.
                                    notificationModelArrayList.clear();
                                    for (int i = 0; i < jsonArrayData.length(); i++) {
                                        JSONObject jsonObject = jsonArrayData.getJSONObject(i);
                                        NotificationModel notificationModel = new NotificationModel();
                                        // Every field is read with getString, so each must be
                                        // present. Numeric values are turned into their string
                                        // form, so 5 becomes "5".
                                        notificationModel.setNoti_id(jsonObject.getString("noti_id"));
                                        notificationModel.setNoti_type(jsonObject.getString("noti_type"));
                                        notificationModel.setMessage(jsonObject.getString("message"));
                                        notificationModel.setIsRead(jsonObject.getString("isRead"));
                                        notificationModel.setFrom_id(jsonObject.getString("from_id"));
                                        notificationModel.setFromName(jsonObject.getString("fromName"));
                                        notificationModel.setTo_id(jsonObject.getString("to_id"));
                                        notificationModel.setContent_id(jsonObject.getString("content_id"));
                                        notificationModel.setProduct_id(jsonObject.getString("product_id"));
                                        notificationModelArrayList.add(notificationModel);
                                    }
                                    // One full refresh after the loop is enough, since the whole
                                    // list was replaced.
                                    notification_adapter.notifyDataSetChanged();
                                } else if (status == 401) {
                                    Utility.logoutSession(getContext(), message);
                                } else if (getContext() != null) {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Parse failures are only logged, and the progress dialog is
                                // already gone by this point.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures arrive here and show the generic message instead
                    // of the server's.
                    Utility.disMissProgressDialog(getActivity());
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // The header is rebuilt for each request from the stored session token, so a
                    // token stored between calls is used.
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getActivity()));
                    return headers;
                }
            };
            // Sent on the app-wide queue. The callbacks run later on the main thread, possibly
            // after the user has left this tab.
            MyApplication.getRequestQueue(getActivity()).add(jsonObjectRequest);
        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A tapped notification is marked read and its screen opened. O_P_C and unknown types come
     * with no intent: they are only marked read.
     */
    @Override
    public void startActivityResult(Intent intent, int position) {
        // Mark-read is sent before the screen opens, without waiting for the reply. The reply may
        // therefore arrive while the new screen is on top.
        isRead(position);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Marks the notification at that position read. The reply carries the user's counts, which go
     * to the home screen's badges.
     */
    @Override
    public void isRead(final int position) {
        // Offline taps are not queued, so the notification stays unread.
        if (Util.isConnectingToInternet(getActivity())) {
            Map<String, String> params = new HashMap<>();
            Map<String, Map<String, String>> objectMap = new HashMap<>();
            params.put("userId", Prefrencess.getuserID(getActivity()));
            // The id is taken at tap time, but the reply reuses the same position. That position
            // must still point to this row, so the list must not be reloaded in between.
            params.put("noti_id", notificationModelArrayList.get(position).getNoti_id());
            objectMap.put("data", params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example:8080/api/user/markNotificationRead", new JSONObject(objectMap),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("status");
                                String message = response.getString("Message");
                                if (status == 200) {
                                    JSONObject jsonObject = response.getJSONObject("data");
                                    // The read flag is set to "1" locally rather than fetched
                                    // again, and only that row is redrawn.
                                    notificationModelArrayList.get(position).setIsRead("1");
                                    notification_adapter.notifyItemChanged(position);
                                    // Both counts are passed as the strings the server sent, for
                                    // example "3" and "0", and the listener decides how to display
                                    // them.
                                    notiCountListener.onCountChange(jsonObject.getString("messageCount"), jsonObject.getString("othersCount"));
                                } else if (status == 401) {
                                    // Other statuses are ignored without a message, as are the
                                    // network errors below.
                                    Utility.logoutSession(getContext(), message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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
                    Map<String, String> headers = new HashMap<>();
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getActivity()));
                    return headers;
                }
            };
            MyApplication.getRequestQueue(getActivity()).add(jsonObjectRequest);
        }
    }

    /**
     * Reloads the notifications after a push, while this tab is shown (HomeActivity keeps the
     * reference after another tab replaces it).
     */
    public void updateCount() {
        // isAdded skips calls made while the fragment is detached, when getActivity would be null
        // and the request could not be built.
        if (isAdded()) {
            GETNOTIFICATIONLIST();
        }
    }
}
