/*
 * Connects SettingActivity's view fields to views found in a source view, in the form ButterKnife
 * uses for generated bindings. The constructor assigns each field by id and type, and unbind
 * forgets the target.
 */
package com.ly.phone.callscreen.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.widget.SwitchView;
import com.ly.phone.callscreen.widget.VideoPlayView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * All seven lookups are required; a missing id or wrong view type fails here, before any field
   * is used.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoPlayView.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.led_switch = Utils.findRequiredViewAsType(source, R.id.led_switch, "field 'led_switch'", SwitchView.class);
    target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    target.rl_policy = Utils.findRequiredViewAsType(source, R.id.rl_policy, "field 'rl_policy'", RelativeLayout.class);
    target.rl_rate = Utils.findRequiredViewAsType(source, R.id.rl_rate, "field 'rl_rate'", RelativeLayout.class);
    target.rl_more = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rl_more'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Only the stored reference is cleared; the activity's fields keep their views and listeners.
    target = null;
  }
}
