/*
 * A Toast with a custom centered layout that reuses one instance for as long as the same text is
 * requested. makeText creates a new toast only when none exists or the text differs from the last
 * one. It stores that text statically so initView can show it.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.callflash.color.phone.callscreen.ledflash.R;

public class CustomToast extends Toast {

    private static String lastText = "";
    private static CustomToast instance;
    private View view;
    private Context context;
    private TextView textView;
    private int duration;

    public CustomToast(Context context, String text, int duration) {
        super(context);
        this.context = context;
        CustomToast.lastText = text;
        this.duration = duration;
        initView();
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        // Example: makeText("Saved") twice returns the same toast, even if the duration differs;
        // "Saved" followed by "Error" creates a new one.
        if (instance == null || !lastText.equals(text)) {
            instance = new CustomToast(context, text.toString(), duration);
        }
        return instance;
    }

    private void initView() {
        view = View.inflate(context, R.layout.view_toast, null);
        setView(view);
        textView = (TextView) view.findViewById(R.id.tv_toast);
        textView.setText(lastText);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(duration);
    }
}
