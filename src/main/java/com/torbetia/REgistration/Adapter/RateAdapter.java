/*
 * RecyclerView adapter that binds one RateModel per row of item_rate from a list the caller owns.
 * The holder looks the four views up once when the row is created, and onBindViewHolder sets all
 * of them on every bind, so a recycled row only ever shows the current model. The item count is
 * read straight from the list, which is kept by reference.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torbetia.R;
import com.torbetia.REgistration.Model.RateModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Lists the ratings a user received: rater image and name, the rate as stars and the review.
 */
public class RateAdapter extends RecyclerView.Adapter<RateAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<RateModel> rateModelArrayList;

    public RateAdapter(Context mContext, ArrayList<RateModel> rateModelArrayList) {
        this.mContext = mContext;
        this.rateModelArrayList = rateModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rate, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RateModel rateModel = rateModelArrayList.get(position);
        holder.userName.setText(rateModel.getUserName());
        // The rate arrives as a number in a String, e.g. "4" or "3.5".
        holder.rate.setRating(Float.parseFloat(rateModel.getRate()));
        holder.review.setText(rateModel.getReview());
        // The profile image goes through Glide into the circular view, so a recycled row's earlier
        // request is replaced by this one.
        Glide.with(mContext).load(rateModel.getProfileImage()).into(holder.profileImage);
    }

    @Override
    public int getItemCount() {
        return rateModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView profileImage;
        TextView userName, review;
        RatingBar rate;

        public MyViewHolder(View view) {
            super(view);
            // The ids carry the rate_ prefix of the item_rate layout; a view missing there leaves
            // its field null.
            profileImage = view.findViewById(R.id.rate_profileImage);
            userName = view.findViewById(R.id.rate_userName);
            rate = view.findViewById(R.id.rate_ratingBar);
            review = view.findViewById(R.id.rate_review);
        }
    }
}
