/*
 * Shows the signed-in user's chat conversations in a paged RecyclerView. onCreateView builds the
 * list and its adapter over one shared ArrayList, then requests page 1. A scroll listener asks for
 * the next page whenever the list can no longer scroll down and no request is pending. Each
 * status-200 reply appends rows to that list, advances pageNum and clears the loading flag, so
 * pageNum holds the next page to fetch. Opening a conversation goes through notificationListener,
 * which records the row position and starts an activity with request code 101; a RESULT_OK return
 * marks that row read, and updateCount resets paging and reloads from page 1.
 */
package com.torbetia.REgistration.ChatModule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.torbetia.R;
import com.torbetia.REgistration.Adapter.ChatList_Adapter;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Listener.NotificationListener;
import com.torbetia.REgistration.Model.ChatUserListModel;
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.NavigationListener;
import com.torbetia.REgistration.Utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

public class ChatUserList_fragment extends Fragment {

    View view;
    RecyclerView chatRecycleview;
    ChatList_Adapter chatList_Adapter;
    ChatUserListModel chatUserListModel;
    /**
     * Backing list shared with the adapter by reference; the page parser appends to it and
     * updateCount clears it, each followed by an adapter notify.
     */
    ArrayList<ChatUserListModel> chatUserListModelArrayList = new ArrayList<>();
    SweetAlertDialog pDialog1;
    String message, userID;
    LinearLayout linearLayout;
    String TAG = "ChatUserList_fragment";
    /**
     * Layout manager state captured just before each scroll-triggered page request.
     */
    private Parcelable recyclerViewState;
    /**
     * True while a page request is on its way, so bottom-reached scroll events do not fetch the
     * same page again. The reply or the request's failure sets it back to false.
     */
    private boolean loading = true;
    /**
     * Next page to request, starting at 1; only a status-200 reply increments it.
     */
    int pageNum = 1;
    /**
     * Scroll-triggered loading runs only while this is 0; the success branch of the reply handler
     * sets it back to 0.
     */
    int dataNotComing = 0;
    /**
     * Row position of the conversation last opened through notificationListener, read back in
     * onActivityResult.
     */
    private int updatePosition;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.chatuserlist_frag, container, false);
        linearLayout = view.findViewById(R.id.linearLayoutchatlist);
        chatRecycleview = view.findViewById(R.id.chatRecycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        chatRecycleview.setHasFixedSize(true);
        chatRecycleview.setLayoutManager(linearLayoutManager);
        chatRecycleview.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        /**
         * initialize Adapter
         */
        chatList_Adapter = new ChatList_Adapter(getActivity(), chatUserListModelArrayList,navigationListener);
        chatRecycleview.setAdapter(chatList_Adapter);
        // Row taps reach notificationListener, which opens the conversation for a result so its
        // read state can be updated afterwards.
        chatList_Adapter.setListener(notificationListener);
        /**
         * Conversation List
         */
        GETUSERCONVERSATIONLIST(pageNum);

        chatRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) turns false once the last row is fully in view, which is
                // what triggers the next page.
                if (!recyclerView.canScrollVertically(1)) { // 1 for down
                    if (dataNotComing == 0) {
                        // pageNum here is already the next page, because the reply handler
                        // advanced it after the previous page arrived.
                        if (!loading && pageNum >= 1) {
                            recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                            GETUSERCONVERSATIONLIST(pageNum);
                        }
                    }
                }
            }
        });
        // Skipped when setListener has not been called before the view is created.
        if (navigationListener != null) {
            navigationListener.setNavigationBTN("Chat");
        }
        return view;
    }

    /**
     * Conversation List API
     */
    private void GETUSERCONVERSATIONLIST(int pageNum) {
        // With no connection only a toast is shown; the loading flag is not touched.
        if (Util.isConnectingToInternet(getActivity())) {
            Utility.showProgressDialog(getActivity());
            loading = true;
            // The body has the shape {"data": {"userId": ..., "pageNo": ...}}; for example, page 2
            // sends pageNo "2".
            Map<String, String> params = new HashMap<>();
            Map<String, Map<String, String>> objectMap = new HashMap<>();
            userID = Prefrencess.getuserID(getActivity());
            params.put("userId", userID);
            params.put("pageNo", "" + pageNum);
            objectMap.put("data", params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://chat-api.example:8080/api/user/getUserConversationsList", new JSONObject(objectMap),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("#" + response);
                            Utility.disMissProgressDialog(getActivity());
                            if (response != null) {
                                try {
                                    // The outcome is read from a status field inside the JSON
                                    // body, separate from the HTTP status that Volley handles.
                                    int status = response.getInt("status");
                                    String message = response.getString("Message");
                                    if (status == 200) {
                                        JSONArray jsonArrayData = response.getJSONArray("data");
                                        // Advances the field, not the parameter that shadows it;
                                        // after a page 1 reply the next request asks for page 2,
                                        // even if the data array was empty.
                                        ChatUserList_fragment.this.pageNum = ChatUserList_fragment.this.pageNum + 1;
                                        for (int i = 0; i < jsonArrayData.length(); i++) {
                                            JSONObject conversationObject = jsonArrayData.getJSONObject(i);
                                            // A new model is made for each element, so the
                                            // chatUserListModel field ends up holding the last row
                                            // added.
                                            chatUserListModel = new ChatUserListModel();
                                            chatUserListModel.setProduct_id(conversationObject.getString("product_id"));
                                            chatUserListModel.setProductTitle(conversationObject.getString("productTitle"));
                                            chatUserListModel.setProductDesc(conversationObject.getString("productDesc"));
                                            chatUserListModel.setProductPrice(conversationObject.getString("productPrice"));
                                            chatUserListModel.setRoom_id(conversationObject.getString("room_id"));
                                            chatUserListModel.setReceiver_id(conversationObject.getString("receiver_id"));
                                            chatUserListModel.setSender_id(conversationObject.getString("sender_id"));
                                            chatUserListModel.setDate(conversationObject.getString("date"));
                                            chatUserListModel.setSeller_id(conversationObject.getString("seller_id"));
                                            chatUserListModel.setSellerName(conversationObject.getString("sellerName"));
                                            chatUserListModel.setCdnUpdate(conversationObject.getString("cdnUpdate"));
                                            chatUserListModel.setProductStatus(conversationObject.getString("productStatus"));
                                            chatUserListModel.setMessage(conversationObject.getString("message"));
                                            chatUserListModel.setVideoUrl(conversationObject.getString("videoUrl"));
                                            chatUserListModel.setVideoThumbUrl(conversationObject.getString("videoThumbUrl"));
                                            chatUserListModel.setProfileImage(conversationObject.getString("profileImage"));
                                            chatUserListModel.setProductUrl(conversationObject.getString("productUrl"));
                                            chatUserListModel.setCreate_on(conversationObject.getString("create_on"));
                                            chatUserListModel.setBuyerName(conversationObject.getString("buyerName"));
                                            chatUserListModel.setIsRead(conversationObject.getString("isRead"));
                                            // A missing key in any element throws JSONException;
                                            // rows parsed before it stay in the list without a
                                            // notify, and loading is cleared in the catch.
                                            JSONArray imageList = conversationObject.getJSONArray("imageList");
                                            if (imageList != null && imageList.length() > 0) {
                                                // Only the first image of each conversation is kept
                                                // on its model.
                                                JSONObject imageJsonObject = imageList.getJSONObject(0);
                                                String imageId = imageJsonObject.getString("imageId");
                                                String imageName = imageJsonObject.getString("imageName");
                                                chatUserListModel.setImageId(imageJsonObject.getString("imageId"));
                                                chatUserListModel.setImageName(imageJsonObject.getString("imageName"));
                                            }
                                            chatUserListModelArrayList.add(chatUserListModel);
                                        }
                                        chatList_Adapter.notifyDataSetChanged();
                                        dataNotComing = 0;
                                        loading = false;
                                    } else if (status == 401) {
                                        // A 401 passes the server message to the session logout
                                        // helper.
                                        Log.e("******>>>>", "message, :" + message);
                                        Utility.logoutSession(getContext(), message);
                                    } else {
                                        loading = false;
                                        // getContext() is null once the fragment is detached, and
                                        // the reply can arrive after the user has left the screen.
                                        if (getContext() != null) {
                                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    loading = false;
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors that arrive after the fragment is detached are ignored, because
                    // getString and the dialog helper need an attached activity.
                    if (!isAdded()) {
                        return;
                    }
                    Utility.disMissProgressDialog(getActivity());
                    loading = false;
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // The session token is read from preferences each time Volley asks for the
                    // headers.
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getActivity()));
                    return headers;
                }

            };
            RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
            // 80-second timeout, with Volley's default retry count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(80000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(getActivity(), R.string.please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the divider drawable under each visible child, across the list's width between its
     * left and right padding.
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            mDivider = context.getResources().getDrawable(R.drawable.recycler_horizontal_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height; onDrawOver paints it above the item views.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    NavigationListener navigationListener;

    public void setListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * Adapter callback; isRead has an empty body, so read state changes only through
     * onActivityResult.
     */
    NotificationListener notificationListener = new NotificationListener() {
        @Override
        public void startActivityResult(Intent intent, int position) {
            updatePosition = position;
            // Fragment.startActivityForResult routes the result back to this fragment's
            // onActivityResult, which matches request code 101.
            startActivityForResult(intent, 101);
        }

        @Override
        public void isRead(int position) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // Marks the last opened row as read ("1") in the local list only, with no server
                // call.
                chatUserListModelArrayList.get(updatePosition).setIsRead("1");
                chatList_Adapter.notifyItemChanged(updatePosition);
            }
        }
    }

    /**
     * Empties the list and notifies the adapter before reloading, so old rows are not shown
     * alongside the fresh page 1.
     */
    public void updateCount(){
        pageNum = 1;
        chatUserListModelArrayList.clear();
        chatList_Adapter.notifyDataSetChanged();
        GETUSERCONVERSATIONLIST(pageNum);
    }
}
