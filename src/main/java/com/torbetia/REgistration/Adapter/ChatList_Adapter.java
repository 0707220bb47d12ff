/*
 * Binds a list of chat conversations to RecyclerView rows and turns taps on a row into navigation.
 * For each row it compares the stored user id with the conversation's seller id to pick whose name
 * to show. It shows an unread dot unless the read flag is "1", and loads the profile and product
 * images with Glide. A tap on the row saves the sender and receiver ids in preferences and passes
 * a ChatActivity intent to the NotificationListener, so setListener must be called before any row
 * is tapped. Tapping the product image opens the product detail screen, and tapping the avatar
 * opens the other party's profile after telling the NavigationListener to switch to "Profile".
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torbetia.R;
import com.torbetia.REgistration.ChatModule.ChatActivity;
import com.torbetia.REgistration.DetailHome_Actvity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Listener.NotificationListener;
import com.torbetia.REgistration.Model.ChatUserListModel;
import com.torbetia.REgistration.NavigationListener;
import com.torbetia.REgistration.OthersProfile.OtherUserProfile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class ChatList_Adapter extends RecyclerView.Adapter<ChatList_Adapter.MyViewHolder> {
    SweetAlertDialog pDialog;
    String TAG = "ChatList_Adapter";
    private Context mContext;
    private List<ChatUserListModel> chatUserListModelList;
    private View view;
    NotificationListener listener;
    NavigationListener navigationListener;

    /**
     * The row click handler calls this listener directly, so it must be set before any row can be
     * tapped.
     */
    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    /**
     * The list is held by reference, so later changes the caller makes to it show up only after
     * the adapter is notified.
     */
    public ChatList_Adapter(Context mContext, List<ChatUserListModel> chatUserListModelList, NavigationListener navigationListener) {
        this.mContext = mContext;
        this.chatUserListModelList = chatUserListModelList;
        this.navigationListener=navigationListener;
    }

    /**
     * Holds the row's views from item_chatuser: name, product title, avatar, product image, the
     * clickable container and the unread dot.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView userName, title;
        public ImageView SellerImageView, productImagechat;
        RelativeLayout RVitem;
        ImageView notiDot;
        public MyViewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.userNameChatlist);
            title = view.findViewById(R.id.productTitleChatlist);
            SellerImageView = view.findViewById(R.id.userImagechatlist);
            productImagechat = view.findViewById(R.id.productImagechat);
            RVitem = view.findViewById(R.id.RVitem);
            notiDot=view.findViewById(R.id.noti_dot);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chatuser, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // If the current user is the seller in this conversation, the row shows the buyer's name;
        // otherwise it shows the seller's. For example, a stored id "7" with seller id "7" shows
        // the buyer name.
        if (Prefrencess.getuserID(mContext).equals(chatUserListModelList.get(position).getSeller_id())) {
            holder.userName.setText(chatUserListModelList.get(position).getBuyerName());
        } else {
            holder.userName.setText(chatUserListModelList.get(position).getSellerName());
        }
        // Any read flag other than exactly "1" shows the dot. INVISIBLE keeps the dot's space, so
        // the row layout does not shift when the dot is hidden.
        if(chatUserListModelList.get(position).getIsRead().equals("1")){
            holder.notiDot.setVisibility(View.INVISIBLE);
        }else {
            holder.notiDot.setVisibility(View.VISIBLE);
        }
        // unescapeJava turns Java-style escape sequences in the title into the characters they
        // stand for; for example, a backslash followed by n becomes a newline.
        holder.title.setText(StringEscapeUtils.unescapeJava(chatUserListModelList.get(position).getProductTitle()));

        // Each image shows the colour placeholder while Glide loads it into the bound view.
        Glide.with(mContext)
                .load(chatUserListModelList.get(position).getProfileImage())
                .apply(new RequestOptions().placeholder(R.color.text_color)).into(holder.SellerImageView);
        Glide.with(mContext)
                .load(chatUserListModelList.get(position).getImageName())
                .apply(new RequestOptions().placeholder(R.color.text_color)).into(holder.productImagechat);
        // These ids are read at bind time and used by the avatar click handler below, while the
        // row handler reads its ids again from the list when tapped.
        String sender_id=chatUserListModelList.get(position).getSender_id();
        String receiver_id=chatUserListModelList.get(position).getReceiver_id();
        holder.RVitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All values are read from the list at click time, using the position captured
                // when the row was bound.
                String room_id=chatUserListModelList.get(position).getRoom_id();
                String receiver_id=chatUserListModelList.get(position).getReceiver_id();
                String sender_id=chatUserListModelList.get(position).getSender_id();
                String product_id=chatUserListModelList.get(position).getProduct_id();
                Prefrencess.setSenderIdChat(mContext,sender_id);
                Prefrencess.setReceiverIDChat(mContext,receiver_id);
                Prefrencess.getSenderIdChat(mContext);
                Prefrencess.getReceiverIDChat(mContext);
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("roomId", room_id);
                intent.putExtra("receiverId", receiver_id);
                intent.putExtra("senderId", sender_id);
                intent.putExtra("productId", product_id);
                // The intent is not started here; the listener receives it together with the row
                // position and is responsible for launching it for a result.
                listener.startActivityResult(intent, position);
            }
        });
        holder.productImagechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product id is sent under both "pIdd" and "product_id", and the refresh flag
                // "1" is set both as an extra and in preferences.
                Intent intent = new Intent(mContext, DetailHome_Actvity.class);
                intent.putExtra("pIdd", chatUserListModelList.get(position).getProduct_id());
                intent.putExtra("userId", Prefrencess.getuserID(mContext));
                intent.putExtra("product_id", chatUserListModelList.get(position).getProduct_id());
                intent.putExtra("productAmount", chatUserListModelList.get(position).getProductPrice());
                intent.putExtra("prodDesc", chatUserListModelList.get(position).getProductDesc());
                intent.putExtra("prodTitle", chatUserListModelList.get(position).getProductTitle());
                intent.putExtra("refresh", "1");
                intent.putExtra("activity", "chat");
                Prefrencess.setRefresh(mContext, "1");
                Prefrencess.setDatasellingToDetil(mContext, "100");
                mContext.startActivity(intent);

            }
        });
        holder.SellerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The other party is whichever of sender and receiver is not the current user, and
                // that id is stored as the profile to show. For example, user "7" with sender "7"
                // and receiver "9" stores "9". OtherUserProfile gets no extras, so the preference
                // value is all this handler passes on.
                if (Prefrencess.getuserID(mContext).equals(sender_id)) {
                    Prefrencess.setProductUserID(mContext,receiver_id );
                    navigationListener.setNavigationBTN("Profile");
                    Intent intent = new Intent(mContext, OtherUserProfile.class);
                    mContext.startActivity(intent);
                    } else {
                    Prefrencess.setProductUserID(mContext, sender_id);
                    navigationListener.setNavigationBTN("Profile");
                    Intent intent = new Intent(mContext, OtherUserProfile.class);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at each call, so an empty list shows no rows.
        return chatUserListModelList.size();
    }

}
