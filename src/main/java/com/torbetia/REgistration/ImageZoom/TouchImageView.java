/*
 * Makes an image view that pinch-zooms inside the pager. Each pinch updates a single Matrix, and a
 * running scale value is kept between 1 and 4.
 */
package com.torbetia.REgistration.ImageZoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with pinch zoom between 1x and 4x around the fingers. It shows the image fitted
 * until the first pinch, which continues from that fitted matrix.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * The one matrix that every pinch step adds to. It is copied from the fitted image matrix when
     * the first pinch begins.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted image. It stays in the range 1 to 4, so it never zooms out below
     * the fit.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleGestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Only the first pinch after FIT_CENTER copies the fitted matrix. Later pinches
                // build on the one already in use, so the zoom piles up instead of jumping back.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setImageMatrix(matrix);
                    setScaleType(ScaleType.MATRIX);
                }
                // The pager must not turn the page while the fingers pinch.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the product before applying it. For example, at scale 3.5 a factor of 1.5
                // gives 5.25, which becomes 4, so postScale applies 4/3.5 and the image lands at
                // exactly 4x.
                float newScale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * A new image starts fitted again, at 1x.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Going back to FIT_CENTER makes the next pinch copy a fresh fitted matrix, so the old
        // matrix left in the field has no effect.
        scale = 1f;
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // Returning true keeps the whole gesture here, so the detector sees every pointer event of
        // the pinch.
        return true;
    }
}
