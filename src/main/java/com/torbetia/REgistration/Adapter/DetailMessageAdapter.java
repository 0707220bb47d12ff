/*
 * Shows a list of message values in a RecyclerView, one text row per element, using each element's
 * toString() as the text.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;

import java.util.ArrayList;

public class DetailMessageAdapter extends RecyclerView.Adapter<DetailMessageAdapter.MyViewHolder> {
     /**
      * This is a raw list, so elements of any type are accepted. A row shows whatever toString()
      * returns, and a null element throws NullPointerException on bind.
      */
     ArrayList msgDetail;
    Context mContext;

    public DetailMessageAdapter(Context mContext, ArrayList msgDetail) {
        this.mContext = mContext;
        this.msgDetail = msgDetail;
    }

    @Override
    public DetailMessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_detailhome_horizontal, parent, false);
        return new DetailMessageAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DetailMessageAdapter.MyViewHolder holder, final int position) {
        holder.txtView.setText(msgDetail.get(position).toString());

    }

    @Override
    public int getItemCount() {
        // The count reads the shared list's size at each call, so changes to the list appear after
        // the adapter is notified.
        return msgDetail.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtView;
        public MyViewHolder(View view) {

            super(view);
            txtView=view.findViewById(R.id.msgData);
        }
    }
}
