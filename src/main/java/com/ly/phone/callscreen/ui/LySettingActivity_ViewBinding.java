/*
 * Binds the seven views of a LySettingActivity to its fields and clears them again. The
 * constructor looks up each view in the source view by id and type with
 * Utils.findRequiredViewAsType, which fails at once if a view is absent or of another type. unbind
 * sets every field and the stored target to null. LySettingActivity reaches this class through
 * ButterKnife.bind in initView, so the fields are only usable after that call.
 */
package com.ly.phone.callscreen.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.widget.LySwitchView;
import com.ly.phone.callscreen.widget.LyVideoPlayView;

public class LySettingActivity_ViewBinding implements Unbinder {
    private LySettingActivity target;

    /**
     * The order of lookups differs from the field order in the activity, which has no effect
     * because each lookup is independent.
     */
    public LySettingActivity_ViewBinding(LySettingActivity target, View source) {
        this.target = target;
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", LyVideoPlayView.class);
        target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        target.led_switch = Utils.findRequiredViewAsType(source, R.id.led_switch, "field 'led_switch'", LySwitchView.class);
        target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
        target.rl_policy = Utils.findRequiredViewAsType(source, R.id.rl_policy, "field 'rl_policy'", RelativeLayout.class);
        target.rl_rate = Utils.findRequiredViewAsType(source, R.id.rl_rate, "field 'rl_rate'", RelativeLayout.class);
        target.rl_more = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rl_more'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local first because this.target is cleared before the fields
        // are.
        LySettingActivity target = this.target;
        if (target == null) {
            // A second unbind throws, since the first one already cleared the target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.videoView = null;
        target.ll_back = null;
        target.led_switch = null;
        target.rl_share = null;
        target.rl_policy = null;
        target.rl_rate = null;
        target.rl_more = null;
    }
}
