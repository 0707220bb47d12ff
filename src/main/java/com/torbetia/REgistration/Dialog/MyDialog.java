/*
 * Dialog base that drops the title bar, uses a transparent background, spans the full screen width
 * and starts non-cancelable. Both constructors run init. setCancelable is overridden so that
 * back-press cancelling and outside-touch cancelling are always switched together.
 */
package com.torbetia.REgistration.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public MyDialog(Context context) {
        // Default theme used when the caller gives none.
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        init(context);
    }

    private void init(Context context) {
        // Runs from the constructor, before any content is set, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        setCancelable(false);
    }

    @Override
    public void setCancelable(boolean flag) {
        // Keeps outside-touch cancelling in step with back-press cancelling, including the call
        // from init.
        setCanceledOnTouchOutside(flag);
        super.setCancelable(flag);
    }

}
