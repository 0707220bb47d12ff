// Stand-in for FadeTextView (com.hanks:htextview-fade), written from the app's calls: the
// concrete HTextView the layouts use.
package com.hanks.htextview.fade;

import android.content.Context;
import android.util.AttributeSet;

import com.hanks.htextview.base.HTextView;

public class FadeTextView extends HTextView {

    private static final long FADE_DURATION = 400;

    public FadeTextView(Context context) {
        super(context);
    }

    public FadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text at once and fades the view in from transparent over 400 ms.
     */
    @Override
    public void animateText(CharSequence text) {
        setText(text);
        // The whole view fades as one, unlike the library's FadeTextView, which fades its
        // characters in separately.
        setAlpha(0f);
        animate().alpha(1f).setDuration(FADE_DURATION).start();
    }
}
