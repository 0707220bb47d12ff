/*
 * Lists categories for filtering, each with a name, an image and a tick mark, and opens the filter
 * screen for a category when its row is tapped. The tapped position is kept in selectedPosition,
 * and each rebind compares against it, so only that row shows the coloured tick. The chosen
 * category's name and id are saved in preferences before FilterCategory starts. Its subcategory
 * list and year status are passed as intent extras.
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

import com.torbetia.R;
import com.torbetia.REgistration.FilterCategory;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Model.HomeCatModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {
    int  getPosition;
    Context mContext;
    String CatID, CatName;
    private ArrayList<HomeCatModel> productArrayList = new ArrayList<>();
    /**
     * A value of -1 means nothing is selected, so no row shows the coloured tick until one is
     * tapped.
     */
    public int selectedPosition = -1;

    public FilterAdapter(Context mContext,ArrayList<HomeCatModel> productArrayList) {
    this.mContext=mContext;
        this.productArrayList = productArrayList;
    }


    @Override
    public FilterAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter, parent, false);
        return new FilterAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterAdapter.MyViewHolder holder, final int position) {
 // The gray tick is reset on every bind because rows are recycled; without this, a reused view
 // could keep the coloured tick from an earlier row.
 holder.tick.setImageResource(R.mipmap.tick_gray);
        holder.catName.setText(productArrayList.get(position).getCategoryNameHome());
        Picasso.with(mContext).load(productArrayList.get(position).getCategoryImageHome()).into(holder.catImage);

        if (selectedPosition == position) {
            holder.tick.setImageResource(R.drawable.tick);
        }
        holder.RVitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CatName = productArrayList.get(position).getCategoryNameHome();
                CatID = productArrayList.get(position).getCategoryIdHome();

                Prefrencess.setFilterCategoryName(mContext,productArrayList.get(position).getCategoryNameHome());
                Prefrencess.setFilterCatid(mContext,CatID);



                Intent intent = new Intent().setClass(mContext, FilterCategory.class);
                // FLAG_ACTIVITY_NEW_TASK lets the intent start even when mContext is not an
                // Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("subCatArraylist", productArrayList.get(position).getSubCatListHome());
                intent.putExtra("yearStatus_", productArrayList.get(position).getYearStatusHome());
                mContext.startActivity(intent);


                // The selection is recorded after the screen is started. notifyDataSetChanged then
                // rebinds all rows, so the old tick turns gray again and the tapped row's tick
                // turns coloured.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView catName;
        public ImageView catImage,tick;
        RelativeLayout RVitem;
        public MyViewHolder(View view) {
            super(view);
            catName = view.findViewById(R.id.categoryName);
            catImage = view.findViewById(R.id.catImage);
            tick = view.findViewById(R.id.tick);
            RVitem = view.findViewById(R.id.RVitem);
        }
    }

}
