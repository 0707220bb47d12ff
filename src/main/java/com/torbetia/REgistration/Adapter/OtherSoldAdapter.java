/*
 * Shows one image per entry of the supplied MyProfileCommonModel list, loading each through Glide
 * into a single ImageView per row. Every bind also writes the refresh flag "1" to preferences.
 * Depending on a stored selling-to-detail value, a click listener is attached to the image.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Model.MyProfileCommonModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class OtherSoldAdapter extends RecyclerView.Adapter<OtherSoldAdapter.MyViewHolder> {

    Context mContext;
    /**
     * The adapter keeps the caller's list object, and both the item count and binding read it
     * directly, so anyone changing that list must notify the adapter afterwards.
     */
    private List<MyProfileCommonModel> profileCommonModelList;
    String productAmount;
    String prodImageName;
    String prodImageId;
    String prodTitle;
    String prodDesc;
    String prodLocation;

    String msg;

    public OtherSoldAdapter(Context mContext, List<MyProfileCommonModel> profileCommonModelList) {
        this.mContext = mContext;
        this.profileCommonModelList = profileCommonModelList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_myprofilecommon, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // This runs on every bind, so the flag is written again each time a row scrolls into view,
        // not once per list.
        Prefrencess.setRefresh(mContext, "1");
        // While the load runs the grey placeholder drawable is shown. The image is then
        // center-cropped and requested at 300 by 300 pixels.
        Glide.with(mContext)
                .load(profileCommonModelList.get(position).getImageName())
                .apply(new RequestOptions().placeholder(R.drawable.daysbtn_bggray))
                .apply(new RequestOptions().centerCrop())
                .apply(new RequestOptions().override(300, 300))
                .into(holder.commonVaerticalImage);


        // The preference is read up to three times. The listener is attached only when the value
        // is exactly "0", "1" or "2"; any other value leaves the view's listener as it was.
        if (Prefrencess.getDatasellingToDetail(mContext).equals("0")
                || Prefrencess.getDatasellingToDetail(mContext).equals("1")
                || Prefrencess.getDatasellingToDetail(mContext).equals("2")) {

            holder.commonVaerticalImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }

    }


    @Override
    public int getItemCount() {
        return profileCommonModelList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView commonVaerticalImage;

        public MyViewHolder(View view) {
            super(view);
            commonVaerticalImage = view.findViewById(R.id.commonVerticalImage);
        }
    }

}
