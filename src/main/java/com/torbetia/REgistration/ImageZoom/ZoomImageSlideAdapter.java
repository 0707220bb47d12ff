/*
 * Pager adapter that inflates one zoomable page for each model in the list it is given, loads that
 * model's image in the background, and shows it with a watermark drawn in the bottom-right corner.
 * Each page shows a video button when its model has a non-empty video thumbnail URL. Tapping the
 * button opens VideoActivity with the model's video URL, but only on the last page. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged discards and re-creates all
 * live pages, which reloads their images. getBitmapFromURL is a static, blocking download helper
 * that stands apart from the paging code.
 */
package com.torbetia.REgistration.ImageZoom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.torbetia.R;
import com.torbetia.REgistration.Model.ImageCollectionModel;
import com.torbetia.REgistration.VideoActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ZoomImageSlideAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * The constructor replaces this empty list with the caller's list, so later changes the caller
     * makes show up at the next refresh.
     */
    ArrayList<ImageCollectionModel> homeModelArrayList = new ArrayList<>();
    String TAG = "ProductImageSwipe_Adapter";
    private File outputFile;
    private String video_url;
    private ImageView imageView = null;
    private ScaleGestureDetector scaleGestureDetector = null;

    /**
     * Keeps the caller's list by reference and gets the inflater from the given context.
     */
    public ZoomImageSlideAdapter(Context context, ArrayList<ImageCollectionModel> adapterModelArrayList, int position) {
        this.mContext = context;
        this.homeModelArrayList = adapterModelArrayList;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so the list must not be null.
        return homeModelArrayList.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its inflated root view, which instantiateItem returns.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager destroy and re-instantiate all pages when
        // the data changes, not only when pages are added or removed.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without attaching it, so it can be added explicitly below;
        // attaching here as well would add it twice.
        View itemView = mLayoutInflater.inflate(R.layout.zoom_image_item, container, false);
        final TouchImageView imageView = itemView.findViewById(R.id.myZoomageView);
        // The load finishes later, off the calling path, and its callback sets only this page's
        // TouchImageView. The raw download is never shown; only the watermarked copy is.
        Glide.with(itemView.getContext()).asBitmap().load(homeModelArrayList.get(position).getImageName()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap bitmap = addWatermark(mContext.getResources(), resource);
                imageView.setImageBitmap(bitmap);
            }
        });
        ImageView video = itemView.findViewById(R.id.btn_video);
        // The button is shown only when the thumbnail URL is non-null and non-empty.
        if (homeModelArrayList.get(position).getVideoThumbUrl()!=null && !homeModelArrayList.get(position).getVideoThumbUrl().equals("")){
            video.setVisibility(View.VISIBLE);
        }else {
            video.setVisibility(View.GONE);
        }
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeModelArrayList.get(position).getVideoThumbUrl()!=null && !homeModelArrayList.get(position).getVideoThumbUrl().equals("")){
                    // Only the last index launches the video. For example, with 4 pages only
                    // position 3 starts VideoActivity, and a visible button on any earlier page
                    // does nothing when tapped.
                    if (homeModelArrayList.size()-1==position){
                        Intent intent = new Intent(mContext, VideoActivity.class);
                        intent.putExtra("video_url", homeModelArrayList.get(position).getVideoUrl());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        // The pager needs the page added to the container; the same view is returned so
        // isViewFromObject can match it.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of zoom_image_item to be a RelativeLayout; any other root
        // type throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    /**
     * Draws the source into a new ARGB_8888 bitmap, then places the watermark resource scaled to
     * h*0.4/3 high at the bottom-right. For example, with a 600x900 source and a watermark 150
     * high, scale is 2.4, the factor is 0.8, and the 120 px tall mark ends flush with the right
     * and bottom edges.
     */
    public Bitmap addWatermark(Resources res, Bitmap source) {
        int w, h;
        Canvas cv;
        Paint paint;
        Bitmap bmp;
        Matrix matrix;
        RectF r;

        Bitmap bitmapSource = source;
        w = bitmapSource.getWidth();
        h = bitmapSource.getHeight();

        //Creating an empty bmp with the source size
        bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        //preparing canvas
        cv = new Canvas(bmp);
        cv.drawBitmap(source, 0, 0, paint);
        //Reading watermark
        Bitmap watermark = BitmapFactory.decodeResource(res, R.drawable.watermark);

        // The value is cast to float before dividing by 3, so the final scale is fractional and is
        // not truncated.
        float scale = (float) (h * 0.4 / (float) watermark.getHeight());

        //Setting matrix for bitmap
        matrix = new Matrix();
        matrix.postScale(scale / 3, scale / 3);
        r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        matrix.mapRect(r);

        //Placing the watermark at the bottom-right corner
        matrix.postTranslate(w - r.width(), h - r.height());

        //drawing the watermark into the new bmp
        cv.drawBitmap(watermark, matrix, paint);
        //recycling an releasing resources for the garbage collector
        watermark.recycle();
        return bmp;
    }

    /**
     * Opens an HTTP connection and decodes the response body as a bitmap. It returns null on
     * IOException, or when the data cannot be decoded. It blocks while downloading, and Android
     * rejects network calls on the main thread, so it must run on a background thread.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            // The stream is closed before the connection is dropped.
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
