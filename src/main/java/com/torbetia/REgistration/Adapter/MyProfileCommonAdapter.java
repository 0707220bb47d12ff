/*
 * Shows a user's profile items as images and opens the product detail screen when an image is
 * tapped. Each bind writes the refresh flag "1" through Prefrencess and loads the item's image
 * with Glide. A click listener is attached only when the stored datasellingToDetail value is "0",
 * "1" or "2". The listener saves the seller and product ids through Prefrencess, copies the item's
 * fields into the adapter's staging fields and starts DetailHome_Actvity with them as extras,
 * tagged with "my_profile".
 */
package com.torbetia.REgistration.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.DetailHome_Actvity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Model.MyProfileCommonModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MyProfileCommonAdapter extends RecyclerView.Adapter<MyProfileCommonAdapter.MyViewHolder> {

    private List<MyProfileCommonModel> profileCommonModelList;
    Context mContext;
    /**
     * Staging fields filled by the image click handler for the intent extras. msg holds the
     * product id.
     */
    String msg, productAmount, prodDesc, prodTitle, prodLocation, prodImageId, prodImageName;

    public MyProfileCommonAdapter(Context mContext, List<MyProfileCommonModel> profileCommonModelList) {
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
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Runs on every bind, so merely showing any image sets the refresh flag to "1".
        Prefrencess.setRefresh(mContext, "1");
        // The three apply calls merge into a single request: gray placeholder, centre crop and
        // decoding at 300x300.
        Glide.with(mContext).load(profileCommonModelList.get(position).getImageName())
                .apply(new RequestOptions().placeholder(R.drawable.daysbtn_bggray))
                .apply(new RequestOptions().centerCrop())
                .apply(new RequestOptions().override(300, 300))
                .into(holder.commonVaerticalImage);

        // The stored value is read up to three times. For any value other than "0", "1" or "2",
        // this bind attaches no click listener.
        if (Prefrencess.getDatasellingToDetail(mContext).equals("0") ||
                Prefrencess.getDatasellingToDetail(mContext).equals("1") ||
                Prefrencess.getDatasellingToDetail(mContext).equals("2")) {

            holder.commonVaerticalImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Prefrencess.setProductUserID(mContext, profileCommonModelList.get(position).getUserId());
                    Prefrencess.getProductUserID(mContext);

                    String pppp = Prefrencess.getProductUserID(mContext);
                    pppp = profileCommonModelList.get(position).getUserId();

                    // Unlike the home list, the title and description here are passed on without
                    // unescaping.
                    msg = profileCommonModelList.get(position).getProduct_id();
                    productAmount = profileCommonModelList.get(position).getProductPrice();
                    prodDesc = profileCommonModelList.get(position).getProductDesc();
                    prodTitle = profileCommonModelList.get(position).getProductTitle();
                    prodLocation = profileCommonModelList.get(position).getProductLocation();
                    prodImageId = profileCommonModelList.get(position).getImageId();
                    prodImageName = profileCommonModelList.get(position).getImageName();
                    Prefrencess.setProductid(mContext, msg);

                    String productid = profileCommonModelList.get(position).getProduct_id();
                    String userId = profileCommonModelList.get(position).getUserId();

                    // No task flags are set, so the detail screen opens within the task of the
                    // given Context.
                    Intent intent = new Intent(mContext, DetailHome_Actvity.class);
                    intent.putExtra("pIdd", productid);
                    intent.putExtra("userId", userId);
                    // Besides the shared detail extras, this launch also sends the seller's user
                    // id and a "refresh" extra of "1".
                    intent.putExtra("refresh", "1");
                    intent.putExtra("product_id", profileCommonModelList.get(position).getProduct_id());
                    intent.putExtra("productAmount", productAmount);
                    intent.putExtra("prodDesc", prodDesc);
                    intent.putExtra("prodTitle", prodTitle);
                    intent.putExtra("prodLocation", prodLocation);
                    intent.putExtra("prodImageId", prodImageId);
                    intent.putExtra("prodImageName", prodImageName);
                    intent.putExtra("productLatitude", profileCommonModelList.get(position).getProductLatitude());
                    intent.putExtra("productLongitude", profileCommonModelList.get(position).getProductLongitude());
                    intent.putExtra("activity", "my_profile");

                    // The refresh flag is written again just before launch, matching the extra
                    // sent above.
                    Prefrencess.setRefresh(mContext, "1");
                    mContext.startActivity(intent);

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // One image per profile item.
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
