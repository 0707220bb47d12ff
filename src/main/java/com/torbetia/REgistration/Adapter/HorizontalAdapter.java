/*
 * Shows categories as a horizontal row of circular images with names and lets one item be toggled
 * as selected. The selected index is kept in mSelectedItem. A tap selects that position, or clears
 * the selection to -1 if it was already selected, and a full rebind then redraws every border.
 * mSelectedItem starts at 0 because int fields default to zero, so the first item shows as
 * selected before any tap.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torbetia.R;
import com.torbetia.REgistration.Model.HomeCatModel;
import com.torbetia.REgistration.Model.VerticalListModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
    SweetAlertDialog pDialog;
    String message;
    private Context mContext;
    private List<HomeCatModel> horizontalList;
    private View view;
    String ProductCatID;
    /**
     * A value of -1 means no item is selected; any other value is the position that gets the
     * border.
     */
    int mSelectedItem;
    VerticalAdapter verticalAdapter;
    List<VerticalListModel> verticalListModelArrayList = new ArrayList<>();

    String userID;
    public HorizontalAdapter(Context mContext, List<HomeCatModel> horizontalList) {

        this.mContext = mContext;
        this.horizontalList = horizontalList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtView;
        public CircleImageView circleImageView;
        public MyViewHolder(View view) {
            super(view);
            txtView = view.findViewById(R.id.productName);
            circleImageView = view.findViewById(R.id.horizontalImage);

        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_horizontalrecyclerview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HorizontalAdapter.MyViewHolder holder, final int position) {
        holder.txtView.setText(horizontalList.get(position).getCategoryNameHome());
        // The placeholder colour shows until Picasso has loaded the category image.
        Picasso.with(mContext).load(horizontalList.get(position).getCategoryImageHome())
                .placeholder(R.color.textcolor).
                into(holder.circleImageView);
        holder.circleImageView.setBorderColor(R.color.white);



        // Both branches set the same colour, so only the width decides whether a border shows: 5
        // for the selected item and 0 for all the others.
        if (mSelectedItem == position) {
            // Selected item gets a visible border
            holder.circleImageView.setBorderWidth(5);
            holder.circleImageView.setBorderColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.circleImageView.setBorderWidth(0);
            holder.circleImageView.setBorderColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected item clears the selection
                if (mSelectedItem == position) {
                    mSelectedItem = -1;
                }else {
                    mSelectedItem = position;
                }
                // Every row is rebound because the previously selected item's border must also be
                // removed. For example, with item 2 selected, tapping item 2 sets -1 and no border
                // is drawn, while tapping item 5 sets 5 and item 2 loses its border.
                notifyDataSetChanged();

            }
        });

    }


    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

}
