/*
 * Pager adapter that builds one ImageView in code per entry of imageList, with no inflation or
 * view reuse. isViewFromObject compares identity because instantiateItem returns the very view it
 * added to the container, and destroyItem removes that same view. The list is held by reference
 * and count is read from it, so the pager only sees changes after the caller calls
 * notifyDataSetChanged.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.torbetia.REgistration.ImageZoom.DetailImageZoom;
import com.torbetia.REgistration.Model.ImageCollectionModel;

import java.util.ArrayList;

/**
 * Product image pager of the detail screen. Each page shows one image, or for the video entry its
 * thumbnail; a tap opens the zoom screen on that page with the whole list.
 */
public class ProductImageSwipe_Adapter extends PagerAdapter {

    private Context mContext;
    /**
     * Sent whole with every tap, so the zoom screen can page through all entries starting at the
     * tapped one.
     */
    private ArrayList<ImageCollectionModel> imageList;

    public ProductImageSwipe_Adapter(Context mContext, ArrayList<ImageCollectionModel> imageList) {
        this.mContext = mContext;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageCollectionModel item = imageList.get(position);
        // The video entry (non-empty videoThumbUrl) shows its thumbnail.
        String url = item.getVideoThumbUrl() != null && !item.getVideoThumbUrl().equals("") ? item.getVideoThumbUrl() : item.getImageName();
        Glide.with(mContext).load(url).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailImageZoom.class);
                intent.putExtra("intentImageArralist", imageList);
                // The final position is captured when the page is built, so each page opens the
                // zoom screen at its own index.
                intent.putExtra("imagePosition", position);
                mContext.startActivity(intent);
            }
        });
        // The pager only shows views added to the container here; returning the view without
        // adding it would leave the page blank.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
