/*
 * A ViewPager subclass that adds no behavior, kept only so a layout can name it.
 */
package com.torbetia.REgistration.ImageZoom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The zoom screen's pager, declared in its layout; it pages like a plain ViewPager.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
