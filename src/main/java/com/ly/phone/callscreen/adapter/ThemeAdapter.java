/*
 * Shows call-screen themes in a list. For each ResourceEntity the base adapter hands a row to
 * convert, which fills in the thumbnail, name, download count, sample avatar and contact name, and
 * starts or stops the row's video preview. A tap on the card or on its select icon opens
 * LyDisplayActivity through the ThemeHost with request code 1000. The first tap on a theme also
 * sends a one-off report keyed by its resource id.
 */
package com.ly.phone.callscreen.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.c.d;
import com.callflash.color.phone.callscreen.ledflash.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.ly.phone.callscreen.bean.CheckBean;
import com.ly.phone.callscreen.bean.ResourceEntity;
import com.ly.phone.callscreen.concrete.AdConfig;
import com.ly.phone.callscreen.surplus.ImageTransformSet;
import com.ly.phone.callscreen.ui.LyDisplayActivity;
import com.ly.phone.callscreen.ui.ThemeHost;
import com.ly.phone.callscreen.util.ImageLoader;
import com.ly.phone.callscreen.util.PrefsUtil;
import com.ly.phone.callscreen.widget.LyVideoPlayView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends BaseQuickAdapter<ResourceEntity, ThemeAdapter.ViewHolder> {
    private ArrayList<ResourceEntity> entities;
    /**
     * Launches the preview and decides whether the set theme plays video; prepare is called once,
     * from the constructor.
     */
    private ThemeHost host;

    public ThemeAdapter(ArrayList<ResourceEntity> resourceEntities, ThemeHost lyThemeHost) {
        super(R.layout.item_ly_theme, resourceEntities);
        this.entities = resourceEntities;
        host = lyThemeHost;
        lyThemeHost.prepare();
    }

    @Override
    protected void convert(ViewHolder viewHolder, ResourceEntity item) {
        bindItem(viewHolder, item);
    }

    /**
     * Sends action 2 with the theme's resource id as key. The reply text is parsed as a CheckBean
     * that is not kept, and a parse failure is only printed.
     */
    private void reportTheme(final ResourceEntity resourceEntity, int position) {
        ((com.b.a.j.b_2) ((com.b.a.j.b_2) ((com.b.a.j.b_2) com.b.a.a_2.b("http://api.service.example/v1/").a(this)).a("action", "2", new boolean[0])).a("key", resourceEntity.getResource_id(), new boolean[0])).a(new d() {
            @Override
            public void a(com.b.a.i.d<String> dVar) {
                try {
                    new Gson().fromJson(dVar.a(), CheckBean.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void b(com.b.a.i.d<String> dVar) {
                super.b(dVar);
            }
        });
    }

    private void openPreview(ResourceEntity resourceEntity, final ViewHolder viewHolder, View view) {
        Intent intent = new Intent(mContext, LyDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("path", resourceEntity);
        // position is the entity's index in the list, found by indexOf, not the adapter position.
        // lockP carries the same index only when is_lock is anything other than "0".
        bundle.putInt("position", entities.indexOf(resourceEntity));
        if (resourceEntity != null && !"0".equals(resourceEntity.getIs_lock())) {
            bundle.putInt("lockP", entities.indexOf(resourceEntity));
        }
        // isCheck is set before the report, so later taps on the same entity send no further
        // report.
        if (!resourceEntity.getIsCheck()) {
            resourceEntity.setCheck(true);
            reportTheme(resourceEntity, viewHolder.getAdapterPosition());
        }
        intent.putExtras(bundle);
        host.startActivityForResult(intent, 1000);
    }

    protected void bindItem(final ViewHolder viewHolder, final ResourceEntity resourceEntity) {
        // Sizes cycle by row: with three sizes, row 4 uses index 4 % 3 = 1. That size is passed
        // twice to the size transform.
        int size = AdConfig.thumbSizes[viewHolder.getAdapterPosition() % AdConfig.thumbSizes.length];
        // The original theme ships its thumbnail as a raw resource
        if ("15b9354312ac94".equals(resourceEntity.getResource_id())) {
            ImageLoader.getInstance().load(viewHolder.imageView, R.raw.original_thumb, new ImageTransformSet.ImageSizeTransform(size, size));
        } else {
            ImageLoader.getInstance().load(viewHolder.imageView, resourceEntity.getResource_thumbnail_url(), new ImageTransformSet.ImageSizeTransform(size, size));
        }
        viewHolder.tv_name.setText(resourceEntity.getResource_name());
        // Counts of ten thousand or more are shown rounded down to the ten thousand
        if (Integer.parseInt(resourceEntity.getValue()) < 10000) {
            viewHolder.tv_down_num.setText(resourceEntity.getValue());
        } else {
            viewHolder.tv_down_num.setText((Integer.parseInt(resourceEntity.getValue()) / 10000) + "0,000");
        }
        viewHolder.iv_avatar.setImageResource(AdConfig.getAvatarRes(viewHolder.getAdapterPosition()));
        viewHolder.tvContactName.setText(AdConfig.getContactName(viewHolder.getAdapterPosition()));
        // Each index stored in lockList sets that entity's is_lock to "0", which openPreview
        // treats as unlocked. This runs on every bind, and only when the list holds more than one
        // theme.
        List list = PrefsUtil.getList(mContext, "lockList");
        if (list != null && entities.size() > 1) {
            for (Integer num : (List<Integer>) list) {
                entities.get(num).setIs_lock("0");
            }
        }
        View.OnClickListener clickListener = view -> openPreview(resourceEntity, viewHolder, view);

        viewHolder.cardView.setOnClickListener(clickListener);
        viewHolder.iv_select.setOnClickListener(clickListener);
        if (resourceEntity.getLocationPath() != null) {
            resourceEntity.getLocationPath().equals("");
        }
        // Rows are reused, so the select mark is hidden on every bind and shown again only for the
        // theme that is set.
        viewHolder.iv_select.setVisibility(View.GONE);
        if (resourceEntity.isSetting()) {
            viewHolder.iv_select.setImageResource(R.drawable.p_select);
            viewHolder.iv_select.setVisibility(View.VISIBLE);
            // With video enabled, the set theme plays its local path and the method returns early,
            // leaving the video visible. In every other case the video is stopped or paused and
            // then hidden.
            if (host.isVideoEnabled()) {
                viewHolder.videoView.setVisibility(View.VISIBLE);
                viewHolder.videoView.play(resourceEntity.getLocationPath());
                return;
            }
            viewHolder.videoView.stop();
        } else if (viewHolder.videoView.isPlaying()) {
            viewHolder.videoView.pause();
        }
        viewHolder.videoView.setVisibility(View.GONE);
    }


    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_theme_image) ImageView imageView;
        @BindView(R.id.iv_select) ImageView iv_select;
        @BindView(R.id.iv_avatar) CircleImageView iv_avatar;
        @BindView(R.id.view_video) LyVideoPlayView videoView;
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_down_num) TextView tv_down_num;
        @BindView(R.id.view_card) CardView cardView;
        @BindView(R.id.call_incoming_name) TextView tvContactName;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through ButterKnife, which throws if a view is missing.
            ButterKnife.bind(this, view);
        }
    }
}
