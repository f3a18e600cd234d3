/*
 * Connects MissActivity's view fields to the matching views in a source view, in the form
 * ButterKnife uses for generated bindings. The constructor looks up each id, casts it and assigns
 * the field. unbind only drops the stored target.
 */
package com.ly.phone.callscreen.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callflash.color.phone.callscreen.ledflash.R;

public class MissActivity_ViewBinding implements Unbinder {
  private MissActivity target;

  /**
   * Each lookup fails if its id is missing from source or has the wrong type, so all six views
   * must be in the layout.
   */
  public MissActivity_ViewBinding(MissActivity target, View source) {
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
    // Only the reference is cleared; the views already assigned stay on the activity.
    target = null;
  }
}
