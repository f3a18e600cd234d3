/*
 * Wires the views of a DisplayActivity layout into that activity's fields. The constructor looks
 * up each view by its resource id under the given root view and checks it against the field's type
 * before assigning it. Every lookup is required, so a missing id or a view of another type makes
 * construction fail with the field's name in the message. unbind then drops this object's
 * reference to the activity.
 */
package com.torteren.callscreen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.torteren.callscreen.widget.VideoPlayView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DisplayActivity_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind has something to release; it is null after unbind.
     */
    private DisplayActivity target;

    public DisplayActivity_ViewBinding(DisplayActivity target, View source) {
        this.target = target;

        target.ll_plan = Utils.findRequiredViewAsType(source, R.id.ll_plan, "field 'll_plan'", LinearLayout.class);
        target.tv_set = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tv_set'", TextView.class);
        target.iv_person = Utils.findRequiredViewAsType(source, R.id.iv_person, "field 'iv_person'", ImageView.class);
        // The field name and the id differ here (videoView against view_video), and the
        // description string carries the field name that appears in the error message.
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
        target.rlCall = Utils.findRequiredViewAsType(source, R.id.rl_call, "field 'rlCall'", RelativeLayout.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        // Only this binding's reference is cleared, so the views stay assigned in the activity's
        // fields. A repeated call just sets null again.
        target = null;
    }
}
