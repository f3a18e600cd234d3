/*
 * Assigns each of DisplayActivity's sixteen bound view fields from a root view by id and type, and
 * drops its reference to the activity on unbind. The error text passed with each lookup names the
 * field, so a failure points to the field that could not be bound.
 */
package com.ly.phone.callscreen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.widget.VideoPlayView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds each view of DisplayActivity by id; every lookup is required, so a missing id or wrong
 * view type in the layout fails during binding.
 */
public class DisplayActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; nothing else reads it here.
     */
    private DisplayActivity target;

    /**
     * source is the root view searched for every id; fields are filled in the order listed, so a
     * failing lookup throws and leaves the later fields unassigned.
     */
    public DisplayActivity_ViewBinding(DisplayActivity target, View source) {
        this.target = target;

        target.ll_plan = Utils.findRequiredViewAsType(source, R.id.ll_plan, "field 'll_plan'", LinearLayout.class);
        target.tv_set = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tv_set'", TextView.class);
        target.iv_person = Utils.findRequiredViewAsType(source, R.id.iv_person, "field 'iv_person'", ImageView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'videoView'", VideoPlayView.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
        target.iv_reject = Utils.findRequiredViewAsType(source, R.id.iv_reject, "field 'iv_reject'", ImageView.class);
        target.iv_answer = Utils.findRequiredViewAsType(source, R.id.iv_answer, "field 'iv_answer'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.view_bar_down = Utils.findRequiredViewAsType(source, R.id.view_bar_down, "field 'view_bar_down'", ProgressBar.class);
        target.rl_image = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rl_image'", RelativeLayout.class);
        target.tv_down = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tv_down'", TextView.class);
        target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
        target.iv_theme_bg = Utils.findRequiredViewAsType(source, R.id.iv_theme_bg, "field 'iv_theme_bg'", ImageView.class);
        target.tool_back = Utils.findRequiredViewAsType(source, R.id.tool_back, "field 'tool_back'", ImageView.class);
        // The ids rl_call, tv_message and view_video go to the differently named fields rlCall,
        // tvMessage and videoView.
        target.rlCall = Utils.findRequiredViewAsType(source, R.id.rl_call, "field 'rlCall'", RelativeLayout.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        // Only the reference is dropped; the activity's view fields keep the views assigned in the
        // constructor.
        target = null;
    }

}
