package com.ly.phone.callscreen.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * Dialog without a title that shows a given view in the middle of the screen on a transparent
 * window. Only the view's own buttons close it.
 */
public class CenteredDialog extends Dialog {

    public CenteredDialog(Activity activity, View contentView) {
        super(activity);
        // Must come before setContentView; the window rejects feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        setCancelable(false);
        // Transparent, so only the content view's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
    }
}
