/*
 * Binds six views of a LyMissActivity to its fields and clears them again. The constructor looks
 * up each view in the source view by id and type with Utils.findRequiredViewAsType, which fails at
 * once if one is absent or of another type. unbind sets every field and the stored target to null,
 * so the pair must be called in order: bind once, then unbind once.
 */
package com.ly.phone.callscreen.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callflash.color.phone.callscreen.ledflash.R;

public class LyMissActivity_ViewBinding implements Unbinder {
    private LyMissActivity target;

    /**
     * The tv_number, tv_state and tv_detail fields take the views with the miss-prefixed ids, so
     * the field names and the layout ids differ.
     */
    public LyMissActivity_ViewBinding(LyMissActivity target, View source) {
        this.target = target;
        target.ll_callback = Utils.findRequiredViewAsType(source, R.id.ll_callback, "field 'll_callback'", LinearLayout.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_miss_number, "field 'tv_number'", TextView.class);
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_miss_state, "field 'tv_state'", TextView.class);
        target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_miss_detail, "field 'tv_detail'", TextView.class);
        target.ll_sms = Utils.findRequiredViewAsType(source, R.id.ll_sms, "field 'll_sms'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds the target already cleared and throws instead of doing nothing.
        LyMissActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ll_callback = null;
        target.tv_time = null;
        target.tv_number = null;
        target.tv_state = null;
        target.tv_detail = null;
        target.ll_sms = null;
    }
}
