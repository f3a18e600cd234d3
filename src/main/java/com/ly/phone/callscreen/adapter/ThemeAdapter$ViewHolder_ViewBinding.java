/*
 * Connects a ThemeAdapter.ViewHolder to the views of one item layout. The constructor looks up
 * eight views by id and stores each one in the matching holder field, and unbind clears those
 * fields again. A lookup throws an exception naming the field if the id is missing or the view has
 * another type, so the layout and the holder fields must stay in step.
 */
package com.ly.phone.callscreen.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.widget.LyVideoPlayView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null afterwards marks the bindings as cleared.
     */
    private ThemeAdapter.ViewHolder target;

    public ThemeAdapter$ViewHolder_ViewBinding(ThemeAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.cardView = Utils.findRequiredViewAsType(view, R.id.view_card, "field 'cardView'", CardView.class);
        viewHolder.iv_avatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
        viewHolder.iv_select = Utils.findRequiredViewAsType(view, R.id.iv_select, "field 'iv_select'", ImageView.class);
        viewHolder.videoView = Utils.findRequiredViewAsType(view, R.id.view_video, "field 'videoView'", LyVideoPlayView.class);
        viewHolder.imageView = Utils.findRequiredViewAsType(view, R.id.iv_theme_image, "field 'imageView'", ImageView.class);
        viewHolder.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        viewHolder.tv_down_num = Utils.findRequiredViewAsType(view, R.id.tv_down_num, "field 'tv_down_num'", TextView.class);
        viewHolder.tvContactName = Utils.findRequiredViewAsType(view, R.id.call_incoming_name, "field 'tvContactName'", TextView.class);
    }

    /**
     * Nulls every bound field so the holder no longer references the row's views; a second call
     * finds target null and throws.
     */
    public void unbind() {
        ThemeAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.cardView = null;
            viewHolder.iv_avatar = null;
            viewHolder.iv_select = null;
            viewHolder.videoView = null;
            viewHolder.imageView = null;
            viewHolder.tv_name = null;
            viewHolder.tv_down_num = null;
            viewHolder.tvContactName = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
