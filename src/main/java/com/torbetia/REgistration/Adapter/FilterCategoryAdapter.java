/*
 * Lists subcategories with a tick marking the chosen one, and saves the chosen subcategory's name
 * and id in preferences on each tap. The selection is kept in selectedPosition. Each rebind first
 * resets the row's box and hides its tick, then shows the tick only at that position, so exactly
 * one row, or none, is marked.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Model.HomeSubCatModel;

import java.util.ArrayList;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.MyViewHolder> {
    String SubCatID;
    Context mContext;
    /**
     * A value of -1 means no subcategory has been chosen yet.
     */
    public int selectedPosition = -1;
    private ArrayList<HomeSubCatModel> subCategoryList = new ArrayList<>();

    public FilterCategoryAdapter(Context mContext, ArrayList<HomeSubCatModel> subCategoryList) {
        this.mContext = mContext;
        this.subCategoryList = subCategoryList;
    }

    @Override
    public FilterCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fitercategory, parent, false);
        return new FilterCategoryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterCategoryAdapter.MyViewHolder holder, final int position) {
        // Each bind resets the box background and hides the tick, so recycled rows do not keep the
        // state of an earlier row.
        holder.box.setBackgroundResource(R.drawable.squarebox);
        holder.tick.setVisibility(View.GONE);
        // When the list is empty, the name is blanked and the stored subcategory filter name and
        // id are cleared to empty strings.
        if (subCategoryList.isEmpty()) {
            holder.catName.setText("");
            Prefrencess.setFilterSubCategoryName(mContext, "");
            Prefrencess.setFilterSubcateId(mContext, "");
        } else {
            holder.catName.setText(subCategoryList.get(position).getSBcategoryNameHome());
        }

        if (selectedPosition == position) {
            holder.tick.setVisibility(View.VISIBLE);
            holder.tick.setImageResource(R.drawable.tick);
        }

        // A view holds one OnClickListener at a time, so this one replaces the listener attached
        // in the ViewHolder constructor.
        holder.RVitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Prefrencess.setFilterSubCategoryName(mContext, subCategoryList.get(position).getSBcategoryNameHome());
                Prefrencess.setFilterSubcateId(mContext, subCategoryList.get(position).getSubCategoryIdHome());

                SubCatID = subCategoryList.get(position).getSubCategoryIdHome();
                // The tick appears on the tapped row at once, and the full rebind that follows
                // removes it from any previously chosen row. For example, with row 2 chosen,
                // tapping row 4 sets selectedPosition to 4; on rebind, row 2 hides its tick and
                // row 4 shows it.
                holder.tick.setVisibility(View.VISIBLE);

                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView catName, heading;
        public ImageView tick;
        RelativeLayout RVitem;
        RelativeLayout box;

        public MyViewHolder(View view) {
            super(view);
            catName = view.findViewById(R.id.cateagoryName);
            tick = view.findViewById(R.id.tickcolored);
            RVitem = view.findViewById(R.id.RVitem);
            box = view.findViewById(R.id.box);

            // This listener only rebinds all rows, and it stays in effect only until
            // onBindViewHolder sets its own listener on the same view.
            RVitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyDataSetChanged();
                }
            });
        }
    }
}
