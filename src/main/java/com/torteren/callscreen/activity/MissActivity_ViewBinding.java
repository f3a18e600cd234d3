/*
 * Assigns MissActivity's six annotated view fields from a root view, finding each by resource id
 * and checking its type. A missing or mistyped view makes construction fail with the field's name.
 * unbind only drops this object's reference to the activity and leaves the fields set.
 */
package com.torteren.callscreen.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callflash.color.phone.callscreen.ledflash.R;

public class MissActivity_ViewBinding implements Unbinder {
    private MissActivity target;

    public MissActivity_ViewBinding(MissActivity target, View source) {
        this.target = target;

        target.ll_callback = Utils.findRequiredViewAsType(source, R.id.ll_callback, "field 'll_callback'", LinearLayout.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        // Field and id names differ here (tv_number against tv_miss_number), and the error text
        // uses the field name.
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_miss_number, "field 'tv_number'", TextView.class);
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_miss_state, "field 'tv_state'", TextView.class);
        target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_miss_detail, "field 'tv_detail'", TextView.class);
        target.ll_sms = Utils.findRequiredViewAsType(source, R.id.ll_sms, "field 'll_sms'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
