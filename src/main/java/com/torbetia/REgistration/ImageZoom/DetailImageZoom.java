/*
 * Shows a full-screen pager of the images passed in through the launching Intent, opens it at the
 * requested position, and closes when the cross image is tapped. After the pager is set up, each
 * image is loaded again as a bitmap in the background. A watermark is drawn into that bitmap's
 * bottom-right corner, the result is stored on the matching model, and the adapter is told to
 * refresh. The adapter shares the same list but loads and watermarks its own copy of each image
 * for display.
 */
package com.torbetia.REgistration.ImageZoom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torbetia.R;
import com.torbetia.REgistration.Model.ImageCollectionModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class DetailImageZoom extends AppCompatActivity {
    ArrayList<ImageCollectionModel> imageArralistDetail=new ArrayList<>();
    String imageShow_;
    Integer imagePosition_;
    ZoomImageSlideAdapter zoomImageSlideAdapter;
    ImageView crossImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image_detail);
        crossImage=findViewById(R.id.crossDetailZoom);
        // The launching Intent must carry this list, because both the adapter and the loop below
        // read it without a null check.
        imageArralistDetail = (ArrayList<ImageCollectionModel>) getIntent().getSerializableExtra("intentImageArralist");
        imageShow_=getIntent().getStringExtra("intentImageZoom");
        // Falls back to page 0 when the Intent has no position.
        imagePosition_=getIntent().getIntExtra("imagePosition",0);
        ExtendedViewPager  view_pager=(ExtendedViewPager)findViewById(R.id.view_pager_detail);
        // The adapter keeps this same list reference, so the bitmaps set in the loop below land on
        // models the adapter also holds.
        zoomImageSlideAdapter=new ZoomImageSlideAdapter(this,imageArralistDetail,imagePosition_);
        view_pager.setAdapter(zoomImageSlideAdapter);
        // This must come after setAdapter, because the pager needs the adapter's page count to
        // accept the position.
        view_pager.setCurrentItem(imagePosition_);
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Load each image, watermark it and store the result in its model
        for (int i=0;i<imageArralistDetail.size();i++){
          // The anonymous target can only capture an effectively final value, so the loop index is
          // copied here.
          final int finalI = i;
          Glide.with(this).asBitmap().load(imageArralistDetail.get(i).getImageName()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
              Bitmap bitmap=addWatermark(getResources(), resource);
              imageArralistDetail.get(finalI).setImage_bitmap(bitmap);
              // The adapter returns POSITION_NONE, so each call rebuilds every live page, once per
              // image that finishes loading.
              zoomImageSlideAdapter.notifyDataSetChanged();
            }
          });
        }
    }
  /**
   * Returns a new bitmap the size of the source, with the source drawn in and a watermark resource
   * shrunk to 0.4/3 (about 13%) of the source height. For example, with h=1000 and a watermark 200
   * high, scale is 2, the matrix scales by 0.667, and the mark ends 133 px high in the
   * bottom-right corner.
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
    Bitmap watermark=BitmapFactory.decodeResource(res,R.drawable.watermark);

    // This first sizes the watermark to 40% of the image height; the division by 3 below then
    // shrinks it further, and width scales by the same factor to keep the aspect ratio.
    float scale = (float) (h*0.4 / (float) watermark.getHeight()) ;

    //Setting matrix for bitmap
    matrix=new Matrix();
    matrix.postScale(scale/3,scale/3);
    r=new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
    // mapRect gives the size after scaling only, and that size is needed to work out the corner
    // offset below.
    matrix.mapRect(r);

    //Placing the watermark at the bottom-right corner
    matrix.postTranslate(w-r.width(), h-r.height());

    //drawing the watermark into the new bmp
    cv.drawBitmap(watermark, matrix, paint);
    //recycling an releasing resources for the garbage collector
    watermark.recycle();
    // The source bitmap is only read and never changed; the caller gets the separate copy.
    return bmp;
  }
}
