/*
 * Adds a view with a guide text and an image to the window manager as a system overlay along the
 * bottom of the screen. It removes the view on a tap or after five seconds, whichever comes first.
 * show and dismiss share the view field, which is non-null only while the overlay is attached, so
 * dismiss can run twice without removing the view twice. The handler uses the main looper, so the
 * timed dismiss runs on the UI thread.
 */
package com.ly.phone.callscreen.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;

/**
 * Animated guide drawn over the notification-access settings screen. It goes away on a tap or
 * after 5 seconds. Without the overlay permission nothing is shown.
 */
public class GifOverlayWindow {

    private WindowManager windowManager;
    private View view;
    private Handler handler = new Handler(Looper.getMainLooper());

    public void show(Activity activity) {
        // The application context, because the activity is in the background while settings show.
        Context context = activity.getApplicationContext();
        // Below Android M the overlay permission is granted at install, so only M and later check
        // it. Without the permission, show returns before any field is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = View.inflate(context, R.layout.view_gif_guide, null);
        ((TextView) view.findViewById(R.id.tv_guide)).setText(R.string.ly_gif_guide_tip);
        // The image animates only when its drawable is a frame animation; any other drawable stays
        // still.
        Drawable drawable = ((ImageView) view.findViewById(R.id.iv_guide)).getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        view.setOnClickListener(v -> dismiss());
        try {
            windowManager.addView(view, createLayoutParams());
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared so that a later dismiss does not try to remove a view that was never added.
            // The timeout below is also never scheduled.
            view = null;
            return;
        }
        // The timeout is scheduled only after the view was added successfully.
        handler.postDelayed(this::dismiss, 5000);
    }

    private void dismiss() {
        // Dropping every pending callback means a tap cancels the five-second timeout, and the
        // timeout leaves nothing behind when it fires.
        handler.removeCallbacksAndMessages(null);
        if (view != null) {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            view = null;
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // TYPE_PHONE is the overlay type before O; from O on, apps may use only
            // TYPE_APPLICATION_OVERLAY.
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // RGBA_8888 gives the window an alpha channel, so the transparent parts of the layout show
        // the screen below.
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and touches outside the guide still reach the settings screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }
}
