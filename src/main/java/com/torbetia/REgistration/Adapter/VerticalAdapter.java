/*
 * Binds home grid tiles from a list shared with the caller, which addList grows as more pages
 * arrive. Each bind sets the unescaped title, the symbol and price, and loads the image through
 * Glide with a colour placeholder. It then installs a click listener that records the product in
 * preferences and starts DetailHome_Actvity with the product's fields as extras.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.DetailHome_Actvity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Model.VerticalListModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Home product grid adapter: each tile shows the first image, the title and the price. A tap opens
 * the product the same way as a row of LIstAdapterHome.
 */
public class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.MyViewHolder> {
    /**
     * Used for Glide and for starting the detail screen; the NEW_TASK flag on that intent lets it
     * start from a context that is not an activity.
     */
    Context mContext;
    private List<VerticalListModel> verticalList;
    /**
     * The host activity; kept for the host, tiles handle their own taps.
     */
    View.OnClickListener onClickListener;

    /**
     * Keeps the caller's list by reference, so addList adds to that same list.
     */
    public VerticalAdapter(Context mContext, List<VerticalListModel> verticalList, View.OnClickListener onClickListener) {
        this.mContext = mContext;
        this.verticalList = verticalList;
        this.onClickListener = onClickListener;
    }

    /**
     * Appends the next page and redraws the grid.
     */
    public void addList(List<VerticalListModel> newData) {
        // Everything is redrawn rather than only the new range; e.g. a list of 20 given 20 more
        // becomes 40 tiles.
        verticalList.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_verticalrecyclerview, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Final so the click listener below captures the model of this bind, not of the position
        // at click time.
        final VerticalListModel item = verticalList.get(position);

        holder.gridTitle.setText(StringEscapeUtils.unescapeJava(item.getProductTitle()));
        // The symbol and price are joined with one space, e.g. "$" and "10" show as "$ 10".
        holder.gridPrice.setText(item.getSymbol() + " " + item.getProductPrice());
        // The textcolor colour fills the tile until the image arrives.
        Glide.with(mContext).load(item.getImageName())
                .apply(new RequestOptions()
                        .placeholder(R.color.textcolor)
                        .centerCrop()
                        .dontAnimate())
                .into(holder.gridImage);

        // The listener is set on every bind, so a recycled tile always opens the product now bound
        // to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marked viewed, and the owner's user id and the product id written to
                // preferences, as LIstAdapterHome does.
                item.setIsViewed("1");
                Prefrencess.setProductUserID(mContext, item.getUserId());
                Prefrencess.setProductid(mContext, item.getProduct_id());

                Intent intent = new Intent(mContext, DetailHome_Actvity.class);
                // MULTIPLE_TASK together with NEW_TASK starts the detail screen in a new task each
                // time instead of bringing an existing one forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.putExtra("product_id", item.getProduct_id());
                // The product id is sent under two keys, product_id and pIdd.
                intent.putExtra("pIdd", item.getProduct_id());
                intent.putExtra("productAmount", item.getProductPrice());
                intent.putExtra("prodDesc", StringEscapeUtils.unescapeJava(item.getProductDesc()));
                intent.putExtra("prodTitle", StringEscapeUtils.unescapeJava(item.getProductTitle()));
                intent.putExtra("prodLocation", item.getProductLocation());
                intent.putExtra("prodImageId", item.getImageId());
                intent.putExtra("prodImageName", item.getImageName());
                intent.putExtra("productLatitude", item.getProductLatitude());
                intent.putExtra("productLongitude", item.getProductLongitude());
                intent.putExtra("activity", "home");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return verticalList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView gridImage;
        TextView gridTitle, gridPrice;

        public MyViewHolder(View view) {
            super(view);
            gridImage = (ImageView) view.findViewById(R.id.gridImage);
            gridTitle = (TextView) view.findViewById(R.id.gridTitle);
            gridPrice = (TextView) view.findViewById(R.id.gridPrice);
        }
    }
}
