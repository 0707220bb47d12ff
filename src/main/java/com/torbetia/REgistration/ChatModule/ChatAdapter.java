/*
 * Binds ChatMOdel rows to one item layout that holds two bubbles. The first (content) is for
 * messages whose sender is the logged-in user, the second (content2) for all others, and the
 * unused bubble is hidden. Rows with status "3" hide both and serve as a blank placeholder. The
 * list is kept by reference, so addItem changes the caller's list as well as what is shown.
 */
package com.torbetia.REgistration.ChatModule;

import android.app.Activity;
import android.graphics.Color;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Model.ChatMOdel;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyViewHolder> {
    private Activity context;
    private  final List<ChatMOdel> chatMessages;
    String senderID,receiverID;
    String uID;

    public ChatAdapter(Activity context,List<ChatMOdel> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtMessage;
        public LinearLayout content;
        public LinearLayout contentWithBG;
        public TextView txtInfo;
        public TextView txtMessage2;
        public LinearLayout content2;
        public LinearLayout contentWithBG2;
        public TextView txtInfo2;

        public MyViewHolder(View view) {
            super(view);
            txtMessage =  view.findViewById(R.id.txtMessage);
            content= view.findViewById(R.id.content);
            contentWithBG =  view.findViewById(R.id.contentWithBackground);
            txtInfo =  view.findViewById(R.id.txtInfo);

            txtMessage2= view.findViewById(R.id.txtMessage2);
            content2 = view.findViewById(R.id.content2);
            contentWithBG2=  view.findViewById(R.id.contentWithBackground2);
            txtInfo2 = view.findViewById(R.id.txtInfo2);

        }
    }
    /**
     * Inserts older messages at the top and keeps their given order, because walking from the end
     * and inserting each at index 0 leaves element 0 first. For x, y the list becomes x, y, then
     * the previous rows, and the notify count is the size difference, 2 in this case.
     */
    public void addItem(final List<ChatMOdel> olderMessages) {
        final int oldsize = chatMessages.size();
        for (int i = olderMessages.size() - 1; i >= 0; i--) {
            chatMessages.add(0, olderMessages.get(i));
        }

            // Activity.runOnUiThread runs the action at once when it is already on the main
            // thread, so the notify directly follows the inserts.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyItemRangeInserted(0, chatMessages.size() - oldsize);
                }
            });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.list_message_chat, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Binding only ever hides content or content2 and never makes either visible again, so a
        // reused view could keep a hidden bubble; recycling is turned off for every holder.
        holder.setIsRecyclable(false);
        final ChatMOdel model = chatMessages.get(position);
        // Placeholders are recognised by status alone, so a row with a null status would throw
        // here.
        if (!model.getStatus().equals("3")) {
        uID= Prefrencess.getuserID(context);
        senderID= Prefrencess.getSenderIdChat(context);
        receiverID= Prefrencess.getReceiverIDChat(context);


            String messageFromServer = model.getMessage();


            Log.d("ChatAdapter","message: "+ messageFromServer);
            // Turns Java-style escapes stored in the text into characters; for example, a
            // backslash followed by n becomes a line break.
            String fromServerUnicodeDecoded = StringEscapeUtils.unescapeJava(messageFromServer);

            Log.d("ChatAdapter","fromServerUnicodeDecoded: "+ fromServerUnicodeDecoded);
            if (uID.equals(model.getSender_id())){

                holder.txtMessage.setText(fromServerUnicodeDecoded);
                holder.txtInfo.setText(model.getCreate_on());
                holder.content2.setVisibility(View.GONE);

            }else {
                holder.txtMessage2.setText(fromServerUnicodeDecoded);
                holder.txtInfo2.setText(model.getCreate_on());
                holder.content.setVisibility(View.GONE);

            }
        }else {
            holder.content2.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
        }

        // Links are set on both text views at every bind, whether the bubble is hidden or not.
        holder.txtMessage.setLinkTextColor(Color.parseColor("#2f6699"));
        Linkify.addLinks(holder.txtMessage, Linkify.ALL);


        holder.txtMessage2.setLinkTextColor(Color.parseColor("#2f6699"));
        Linkify.addLinks(holder.txtMessage2, Linkify.ALL);
    }

    @Override
    public int getItemCount() {
        return chatMessages.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever rows are inserted at the top.
        return position;    }
}
