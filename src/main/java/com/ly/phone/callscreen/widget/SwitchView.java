package com.ly.phone.callscreen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-state switch drawn as a rounded track with a round knob: green with the knob on the right
 * when on, grey with the knob on the left when off. A tap toggles it and tells the listener.
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable is needed for a tap to reach performClick.
        setClickable(true);
    }

    /**
     * Shows the state without calling the listener.
     */
    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggled before the listener runs, so it receives the new state and the view is already
        // invalidated.
        setOn(!on);
        if (listener != null) {
            listener.onSwitchStateChange(on);
        }
        // super runs any OnClickListener and the accessibility event, after the toggle.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 by 28 dp unless the layout gives a size.
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the wanted size when unspecified, caps it under AT_MOST and takes an
        // exact size as given.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height rounds the track ends into semicircles.
        float radius = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(on ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob is 80% of the track's half-height, leaving a margin; e.g. 28 dp tall gives an
        // 11.2 dp knob radius.
        canvas.drawCircle(on ? w - radius : radius, radius, radius * 0.8f, paint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean on);
    }
}
