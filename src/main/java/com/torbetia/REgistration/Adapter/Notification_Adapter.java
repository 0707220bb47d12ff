/*
 * Lists notifications and routes a tap to the screen that matches its type. Each bind sets the
 * message text and shows the unread dot unless the item's isRead value is "1". A tap first maps
 * the noti_type string to a small index, then builds an Intent for chat, product detail, an
 * advertisement or rate-and-review, filling it with the notification's ids. The intent and the row
 * position go to the NotificationListener supplied by setListener, so that listener must be set
 * before any message is tapped.
 */
package com.torbetia.REgistration.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.AdvertisementActivity;
import com.torbetia.REgistration.ChatModule.ChatActivity;
import com.torbetia.REgistration.DetailHome_Actvity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Listener.NotificationListener;
import com.torbetia.REgistration.Model.NotificationModel;
import com.torbetia.REgistration.RateReview_Activity;

import java.util.List;

public class Notification_Adapter extends RecyclerView.Adapter<Notification_Adapter.MyViewHolder> {

    private Context mContext;
    /**
     * Receives every built intent through startActivityResult; set it through setListener.
     */
    NotificationListener listener;
    private List<NotificationModel> notificationModelArrayList;

    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    public Notification_Adapter(Context mContext, List<NotificationModel> notificationModelArrayList) {
        this.mContext = mContext;
        this.notificationModelArrayList = notificationModelArrayList;

    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateList(List<NotificationModel> notificationList) {
        notificationModelArrayList = notificationList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.message.setText(notificationModelArrayList.get(position).getMessage());

        if (notificationModelArrayList.get(position).getIsRead().equals("1")) {
            // INVISIBLE keeps the dot's space in the layout, so read and unread rows stay aligned.
            holder.notiDot.setVisibility(View.INVISIBLE);
        } else {
            holder.notiDot.setVisibility(View.VISIBLE);
        }

        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String fromName = notificationModelArrayList.get(position).getFromName();
                String from_id = notificationModelArrayList.get(position).getFrom_id();
                String to_id = notificationModelArrayList.get(position).getTo_id();
                String content_id = notificationModelArrayList.get(position).getContent_id();
                String product_id = notificationModelArrayList.get(position).getProduct_id();
                String noti_type = notificationModelArrayList.get(position).getNoti_type();
                String noti_id = notificationModelArrayList.get(position).getNoti_id();
                Intent intent = null;

                // -1 stands for an unmatched type. Matching is exact and case-sensitive, so "s_m"
                // stays -1. "O_P_C" maps to 4, which, like -1, reaches the default branch below
                // and builds no intent.
                int EBagnsNotiType = -1;
                switch (noti_type) {
                    case "S_M":
                        EBagnsNotiType = 0;
                        break;
                    case "A_P_F":
                        EBagnsNotiType = 1;
                        break;
                    case "A_AD_N":
                        EBagnsNotiType = 2;
                        break;
                    case "A_R_R":
                        EBagnsNotiType = 3;
                        break;
                    case "O_P_C":
                        EBagnsNotiType = 4;
                        break;
                }

                switch (EBagnsNotiType) {
                    case 0:
                        // For chat messages, content_id is used as the room id and the
                        // notification's to and from ids become the receiver and sender ids.
                        intent = new Intent(mContext, ChatActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("roomId", content_id);
                        intent.putExtra("receiverId", to_id);
                        intent.putExtra("senderId", from_id);
                        intent.putExtra("productId", product_id);
                        intent.putExtra("noti_id", noti_id);

                        break;
                    case 1:
                        // For product notifications, the product id is sent under both "pIdd" and
                        // "product_id", the recipient's id goes as "userId", and two preference
                        // flags are written before the screen opens.
                        intent = new Intent(mContext, DetailHome_Actvity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("pIdd", product_id);
                        intent.putExtra("product_id", product_id);
                        intent.putExtra("userId", to_id);
                        intent.putExtra("refresh", "1");
                        intent.putExtra("activity", "home");
                        intent.putExtra("noti_id", noti_id);
                        Prefrencess.setRefresh(mContext, "1");
                        Prefrencess.setDatasellingToDetil(mContext, "0");
                        break;

                    case 2:
                        // For ads, content_id carries the ad URL.
                        intent = new Intent(mContext, AdvertisementActivity.class);
                        intent.putExtra("ad_url", content_id);
                        break;
                    case 3:
                        // The review screen gets the sender's name and id, and an empty profile
                        // image.
                        intent = new Intent(mContext, RateReview_Activity.class);
                        intent.putExtra("user_name", fromName);
                        intent.putExtra("profile_image", "");
                        intent.putExtra("user_id", from_id);
                        intent.putExtra("product_id", product_id);
                        intent.putExtra("activity", "home");
                        intent.putExtra("noti_id", noti_id);
                        break;
                    default:
                        break;
                }
                // The intent is not started here; it is passed along with the tapped position to
                // the listener.
                listener.startActivityResult(intent, position);

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per notification; updateList changes this count.
        return notificationModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView message;
        ImageView notiDot;

        public MyViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.tv_message);
            notiDot = view.findViewById(R.id.noti_dot);
        }
    }
}
