/*
 * Shows one chat room's messages and sends new ones. onCreate sets up the views and a scroll
 * listener, reads the room and party ids from the launching Intent, and requests page 1 of the
 * room with a Volley POST. The first page replaces chatMOdelArrayList and builds a ChatAdapter
 * over that same list object. Later pages, fetched when the user reaches the top, are inserted
 * above it through the adapter. pageNum, isLoading and the list are shared by the scroll listener
 * and the response callbacks, which Volley delivers on the main thread. A sent message is appended
 * at the end once the server returns it.
 */
package com.torbetia.REgistration.ChatModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Helper.Utility;
import com.torbetia.REgistration.Model.ChatMOdel;
import com.torbetia.REgistration.MyApplication;
import com.torbetia.REgistration.Utils.Util;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends Activity {
    private static final String TAG = "ChatActivity";
    /**
     * The other party of the room, worked out in getIntentChatList and sent as receiver_id by
     * SENDMESSAGE; it stays empty until that method runs.
     */
    String receiverId="";
    private boolean loading = true;
    /**
     * Next page to ask for. It starts at 1 and goes up by one only after a whole page has been
     * parsed without error, so a page that fails midway is asked for again.
     */
    int pageNum=1;
    int dataNotComing = 0;
    private RecyclerView rv_messagesContainer;
    private EditText messageET;
    private RelativeLayout sendBtn;
    private ChatAdapter adapter;
    private ArrayList<ChatMessage> chatHistory;
    /**
     * Rows shown on screen, oldest at index 0. ChatAdapter holds this same object, so its addItem
     * changes this list. Only addToList reassigns it, and it then builds a new adapter over the
     * new list.
     */
    private ArrayList<ChatMOdel> chatMOdelArrayList=new ArrayList<>();
    /**
     * Stops the scroll listener from starting overlapping page requests. It is set when an older
     * page is requested and cleared by a status-200 response with at least one message or by a
     * failed request, so an empty page ends paging.
     */
    private boolean isLoading;
    private LinearLayoutManager linearLayoutManager;
    private Parcelable recyclerViewState;
    String getMessage,receiverIdIntent,senderIdIntent,message,productIdIntent;
    CircularProgressView progressView;
    String roomIdIntent;

    SweetAlertDialog pDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatlayout);

        // initControls must run first, because getChatLIst uses progressView and
        // rv_messagesContainer, which are set there.
        initControls();
        getIntentChatList();

    }

    private void initControls() {
        rv_messagesContainer = findViewById(R.id.rv_messagesContainer);
        messageET = findViewById(R.id.messageEdit);
        sendBtn = findViewById(R.id.chatSendButton);

        progressView =  findViewById(R.id.progress_view);
        progressView.startAnimation();
        progressView.setColor(getResources().getColor(R.color.textcolor));

        linearLayoutManager = new LinearLayoutManager(this);
        rv_messagesContainer.setLayoutManager(linearLayoutManager);
        // The paging listener is attached before any data arrives; it does nothing until the list
        // holds at least 10 rows.
        loadMore();

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                getMessage = messageET.getText().toString();

                // An empty box is only flagged. The box is cleared in every case, so after a send
                // it is emptied as soon as the request is queued, before any reply.
                if (getMessage.equals("")) {
                    messageET.setError("Please text message");

                } else {

                    SENDMESSAGE(getMessage,receiverId,roomIdIntent);

                }
                messageET.setText("");
            }
        });
    }

    /**
     * Reads the room and both party ids from the Intent, starts loading page 1, then picks as
     * receiver whichever of senderId and receiverId is not the logged-in user. For example, with
     * user 7, senderId 7 and receiverId 9 give receiver 9, and senderId 9 with receiverId 7 also
     * give 9. If Prefrencess returns a null user id, equals throws here.
     */
    public void getIntentChatList() {
        roomIdIntent=getIntent().getStringExtra("roomId");
         senderIdIntent=getIntent().getStringExtra("senderId");
         receiverIdIntent=getIntent().getStringExtra("receiverId");
         productIdIntent=getIntent().getStringExtra("productId");
        String userId=Prefrencess.getuserID(getApplicationContext());
        // This call only queues the request; its reply arrives after receiverId is set below.
        getChatLIst(roomIdIntent,pageNum, false);

            if (userId.equals(senderIdIntent)){
                receiverId=receiverIdIntent;

            }else {
                receiverId=senderIdIntent;

            }

    }

    /**
     * Posts {"data":{"room_id":roomId,"pageNo":"n"}}, with the session token sent as a bearer
     * header. With isLoadMore false, a good page replaces the whole list. With true, the page goes
     * above the rows already shown, and the failure branches undo the scroll listener's
     * placeholder through dropLoadMorePlaceholder.
     */
    private void getChatLIst(String roomId, int pageNo, final boolean isLoadMore ) {
        if (Util.isConnectingToInternet(ChatActivity.this)) {
            Map<String, String> dataMap = new HashMap<>();
            progressView.setVisibility(View.VISIBLE);

            Map<String, Object> jsonParams = new HashMap<>();
            dataMap.put("room_id", roomId);
            dataMap.put("pageNo", pageNo + "");
            jsonParams.put("data", dataMap);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://admin.shop.example:8080/api/user/getMessageList", new JSONObject(jsonParams), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("hhhhhhh"+response);
                    Log.e("@@@@@@@@", response.toString());
                    if (response != null) {
                        try {
                            int status = response.getInt("status");
                            String message = response.getString("Message");
                            if (status == 200) {
                                // Each status-200 page reply sets RESULT_OK with the extra result
                                // 101 for the activity that started this one.
                                Intent data=new Intent();
                                data.putExtra("result",101);
                                setResult(RESULT_OK,data);
                                // The scroll listener left a placeholder at index 0. It is removed
                                // before the older page is inserted (a failed or unreadable reply removes it too).
                                if (isLoadMore) {
                                    chatMOdelArrayList.remove(0);
                                    adapter.notifyItemRemoved(0);
                                }
                                progressView.setVisibility(View.GONE);
                                // getJSONArray throws if "data" is missing; that goes to the catch
                                // after the placeholder has already been removed.
                                JSONArray jsonArray = response.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    isLoading = false;
                                    if (isLoadMore) {
                                        addMoreMessages(jsonArray);
                                    } else {
                                        addToList(jsonArray);
                                    }
                                }

                            } else if (status == 401) {
                                progressView.setVisibility(View.GONE);
                                Log.e("******>>>>", "message, :" + message);
                                Utility.logoutSession(getApplicationContext(), message);
                            }
                                else{
                                progressView.setVisibility(View.GONE);
                                dataNotComing = 1;
                                dropLoadMorePlaceholder(isLoadMore);
                                Toast.makeText(ChatActivity.this,""+message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            progressView.setVisibility(View.GONE);
                            dropLoadMorePlaceholder(isLoadMore);
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                  progressView.setVisibility(View.GONE);
                    dropLoadMorePlaceholder(isLoadMore);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;

                }
            };
            // Queued on the shared queue from MyApplication; the listeners above run later.
            MyApplication.getRequestQueue(this).add(jsonObjReq);
        } else {
            // Offline, so no request is made, and a scroll-triggered call is undone at once.
            dropLoadMorePlaceholder(isLoadMore);
            Snackbar.make(rv_messagesContainer, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();

        }
    }

    /**
     * An older page that failed, was refused, could not be read or never went out drops the
     * placeholder row the scroll listener added, so the next scroll asks for it again.
     */
    private void dropLoadMorePlaceholder(boolean isLoadMore) {
        if (isLoadMore) {
            // A 200 whose page could not be read has removed the placeholder already.
            if ("3".equals(chatMOdelArrayList.get(0).getStatus())) {
                chatMOdelArrayList.remove(0);
                adapter.notifyItemRemoved(0);
            }
            // This is cleared only for load-more calls; the first-page load never sets isLoading.
            isLoading = false;
        }
    }

    /**
     * Parses an older page into ChatMOdel rows, reverses them and passes them to
     * ChatAdapter.addItem, which inserts them at the top of the shared list. If parsing fails
     * midway, the rows read before the error are still shown, but pageNum is not advanced.
     * Example: a page parsed as a, b, c appears as c, b, a above the previous first row.
     */
    private void addMoreMessages(JSONArray jsonArray) {
        List<ChatMOdel> olderMessages=new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChatMOdel chatModel = new ChatMOdel();
                chatModel.setMsg_id(jsonObject.getString("msg_id"));
                chatModel.setSender_id(jsonObject.getString("sender_id"));
                chatModel.setReceiver_id(jsonObject.getString("receiver_id"));
                chatModel.setRoom_id(jsonObject.getString("room_id"));
                chatModel.setMessage(jsonObject.getString("message"));
                chatModel.setCreate_on(jsonObject.getString("create_on"));
                chatModel.setStatus(jsonObject.getString("status"));
                olderMessages.add(chatModel);
            }
            pageNum=pageNum + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(olderMessages);
        adapter.addItem(olderMessages);
    }

    /**
     * Replaces the list with the first page. A new list object is parsed, reversed and given a new
     * adapter, so any earlier rows are dropped. It follows the same partial-page rule as
     * addMoreMessages.
     */
    private void addToList(JSONArray jsonArray) {
        chatMOdelArrayList=new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                ChatMOdel chatModel = new ChatMOdel();
                JSONObject messageObject = jsonArray.getJSONObject(i);
                chatModel.setMsg_id(messageObject.getString("msg_id"));
                chatModel.setSender_id(messageObject.getString("sender_id"));
                chatModel.setReceiver_id(messageObject.getString("receiver_id"));
                chatModel.setRoom_id(messageObject.getString("room_id"));
               chatModel.setMessage(messageObject.getString("message"));
                chatModel.setCreate_on(messageObject.getString("create_on"));
                chatModel.setStatus(messageObject.getString("status"));
                chatMOdelArrayList.add(chatModel);
            }
            pageNum = pageNum + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reversal puts the last element of the server array at the top of the screen.
        Collections.reverse(chatMOdelArrayList);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        adapter = new ChatAdapter(ChatActivity.this,chatMOdelArrayList);
        rv_messagesContainer.setAdapter(adapter);
    }
    /**
     * Pages backwards whenever the scroll state changes while row 0 is visible. Three checks gate
     * this: the first visible position is 0, no page is in flight, and the list has more than 9
     * rows (10 or more), so a short chat never pages.
     */
    private void loadMore() {
        rv_messagesContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                    if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                        if (!isLoading) {
                            if(chatMOdelArrayList.size() > 9) {
                                // scrolled to the top: add a placeholder item and load the next page
                                isLoading = true;

                                // Placeholder row: ChatAdapter shows no bubble for status "3".
                                // getChatLIst removes it from index 0 when the page arrives or fails.
                                chatMOdelArrayList.add(0, new ChatMOdel("", "3"));
                                adapter.notifyDataSetChanged();
                                // After page 1 has loaded, pageNum is 2 here, so the next older
                                // page is requested.
                                getChatLIst(roomIdIntent, pageNum, true);
                            }

                        }
                    }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });    }

    /**
     * Posts sender_id (the logged-in user), product_id from the Intent, receiver_id, message and
     * room_id under "data". On status 200, the server's copy of the message, with its id, time and
     * status, is appended as the newest row. Nothing is added locally before that, so a send that
     * fails leaves the list unchanged.
     */
    private void SENDMESSAGE(final String messageText, final String receiverId, final String roomId) {
        if (Util.isConnectingToInternet(getApplicationContext())) {
            Utility.showProgressDialog(ChatActivity.this);
            Map<String, String> dataMap = new HashMap<>();
            Map<String, Object> jsonParams = new HashMap<>();
            dataMap.put("sender_id", Prefrencess.getuserID(getApplicationContext()));
            dataMap.put("product_id", productIdIntent);
            dataMap.put("receiver_id", receiverId);
            dataMap.put("message",messageText);
            dataMap.put("room_id", roomId);
            jsonParams.put("data", dataMap);
            Log.d(TAG,"data   :  "+jsonParams.toString());
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://admin.shop.example:8080/api/user/sendMessage", new JSONObject(jsonParams), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Utility.disMissProgressDialog(ChatActivity.this);
                    if (response != null) {
                        try {
                            int status = response.getInt("status");
                            String message = response.getString("Message");
                            Utility.disMissProgressDialog(getApplicationContext());
                            if (status == 200) {
                                JSONObject jsonObject= response.getJSONObject("data");
                               ChatMOdel chatModel = new ChatMOdel();
                                chatModel.setMessage(jsonObject.getString("message"));
                                chatModel.setCreate_on(jsonObject.getString("create_on"));
                                chatModel.setMsg_id(jsonObject.getString("msg_id"));
                                chatModel.setReceiver_id(jsonObject.getString("receiver_id"));
                                chatModel.setRoom_id(jsonObject.getString("room_id"));
                                chatModel.setSender_id(jsonObject.getString("sender_id"));
                                chatModel.setStatus(jsonObject.getString("status"));



                                Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
                                // The list is appended and a new adapter is built over it, so
                                // every row is bound again. scrollToPosition(size - 1) then shows
                                // the new last row. If no page has loaded yet, the list holds only
                                // this message.
                                chatMOdelArrayList.add(chatModel);
                                adapter=new ChatAdapter(ChatActivity.this,chatMOdelArrayList);
                                rv_messagesContainer.setAdapter(adapter);
                                rv_messagesContainer.scrollToPosition(chatMOdelArrayList.size() - 1);
                                adapter.notifyDataSetChanged();

                            } else if (status == 401) {
                                Log.e("******>>>>", "message, :" + message);
                                Utility.logoutSession(getApplicationContext(), message);
                            } else {
                                Log.e("******>>>>", "message, :" + message);
                                Snackbar.make(rv_messagesContainer, message, Snackbar.LENGTH_LONG).setAction("ok", null).show();
                            }
                        } catch (JSONException e) {
                            // A reply that lacks a field is only logged, and the message is not
                            // added to the list.
                            e.printStackTrace();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.disMissProgressDialog(ChatActivity.this);
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_message), Toast.LENGTH_SHORT).show();
                    VolleyLog.e("Error: ", error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("authorization", "Bearer " + Prefrencess.getSessionToken(getApplicationContext()));
                    return headers;

                }
            };

            MyApplication.getRequestQueue(getApplicationContext()).add(jsonObjReq);
        } else {

            Snackbar.make(rv_messagesContainer, getString(R.string.please_check_internet_connection), Snackbar.LENGTH_LONG).setAction("ok", null).show();

        }
    }
    
}
