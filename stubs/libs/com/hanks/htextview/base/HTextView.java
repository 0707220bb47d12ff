// Stand-in for HTextView (com.hanks:htextview-base), written from the app's calls: a TextView
// whose subclasses show new text with an animation.
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class HTextView extends TextView {

    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the shown text with {@code text}, animated the subclass's way.
     */
    public abstract void animateText(CharSequence text);
}
