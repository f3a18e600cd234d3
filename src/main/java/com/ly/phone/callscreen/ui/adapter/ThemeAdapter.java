/*
 * Feeds a RecyclerView of call-screen themes from a list of ResourceEntity, with a promotional
 * game card in adapter position 2. Theme cards load a thumbnail, show a formatted download count
 * and a sample caller avatar and name picked by position, and play the local video only for the
 * entry marked as set while the owning ThemeFragment is in dark mode. Tapping a theme records its
 * position in AppConfig, sends a download report on the entity's first tap, and opens
 * DisplayActivity through the fragment for a result. The game card cycles among three games by
 * AppConfig.resumeCount and opens the chosen game's store page.
 */
package com.ly.phone.callscreen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.google.gson.Gson;
import com.ly.phone.callscreen.util.AvatarProvider;
import com.ly.phone.callscreen.util.ImageLoader;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.bean.CheckBean;
import com.ly.phone.callscreen.bean.ResourceEntity;
import com.ly.phone.callscreen.other.ImageOptions;
import com.ly.phone.callscreen.ui.activity.DisplayActivity;
import com.ly.phone.callscreen.ui.fragment.ThemeFragment;
import com.ly.phone.callscreen.widget.VideoPlayView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Theme positions index this list directly, so the entry at index 2 is never bound while the
     * game card takes that slot; getItemCount still counts every entry.
     */
    private ArrayList<ResourceEntity> items;
    private Context context;
    private ThemeFragment fragment;

    public ThemeAdapter(Context context, ArrayList<ResourceEntity> items, ThemeFragment fragment) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        // View type 0 comes from getItemViewType for the game card; every other type gets a theme
        // card.
        if (viewType == 0) {
            View convertView = inflater.inflate(R.layout.item_game, null);
            holder = new GameViewHolder(convertView);
        } else {
            View convertView = inflater.inflate(R.layout.item_theme, null);
            holder = new ThemeViewHolder(convertView);
        }
        return holder;
    }

    // Position 2 shows the game promotion card
    @Override
    public int getItemViewType(int position) {
        // With fewer than three items there is no position 2, so no game card appears.
        if (position == 2) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThemeViewHolder) {
            ResourceEntity resourceEntity = items.get(position);

            // Thumbnail size cycles through AvatarProvider.sizes by position; with four sizes, for
            // example, position 5 uses sizes[1].
            int size = AvatarProvider.sizes[holder.getAdapterPosition() % AvatarProvider.sizes.length];
            // This one resource id loads a bundled raw thumbnail instead of its remote URL.
            if ("15b9354312ac94".equals(resourceEntity.getResource_id())) {
                ImageLoader.getImageLoader().loadImage(((ThemeViewHolder) holder).themeImage, R.raw.original_thumb, new ImageOptions.ImageSize(size, size));
            } else {
                ImageLoader.getImageLoader().loadImage(((ThemeViewHolder) holder).themeImage, resourceEntity.getResource_thumbnail_url(), new ImageOptions.ImageSize(size, size));
            }
            ((ThemeViewHolder) holder).nameView.setText(resourceEntity.getResource_name());
            // The value must be a decimal integer or parseInt throws; counts of 10000 or more are
            // floored to whole ten-thousands, so 25340 gives 2 followed by "0,000", shown as
            // "20,000".
            int downloads = Integer.parseInt(resourceEntity.getValue());
            if (downloads < 10000)
                ((ThemeViewHolder) holder).downloadCount.setText(resourceEntity.getValue());
            else
                ((ThemeViewHolder) holder).downloadCount.setText(downloads / 10000 + "0,000");

            ((ThemeViewHolder) holder).avatar.setImageResource(AvatarProvider.getPortraitRes(holder.getAdapterPosition()));
            ((ThemeViewHolder) holder).incomingName.setText(AvatarProvider.getContactNameRes(holder.getAdapterPosition()));
            // The card and the select icon share one listener that captures this bind's position
            // and entity.
            View.OnClickListener listener = view -> onItemClick(position, resourceEntity, holder, view);

            ((ThemeViewHolder) holder).cardView.setOnClickListener(listener);
            ((ThemeViewHolder) holder).selectIcon.setOnClickListener(listener);
            if (resourceEntity != null && resourceEntity.getLocationPath() != null && resourceEntity.getLocationPath().equals("")) {
            }
            ((ThemeViewHolder) holder).selectIcon.setVisibility(View.GONE);
            // The bill icon appears only when is_music is "1".
            if (resourceEntity != null && "1".equals(resourceEntity.getIs_music())) {
                ((ThemeViewHolder) holder).billIcon.setVisibility(View.VISIBLE);
            } else {
                ((ThemeViewHolder) holder).billIcon.setVisibility(View.GONE);
            }
            // Only the set theme shows the select mark; its video plays from the local path in
            // dark mode and is stopped and hidden otherwise.
            if (resourceEntity.isSetting()) {
                ((ThemeViewHolder) holder).selectIcon.setImageResource(R.drawable.p_select);
                ((ThemeViewHolder) holder).selectIcon.setVisibility(View.VISIBLE);
                if (this.fragment.isDarkMode()) {
                    ((ThemeViewHolder) holder).videoView.setVisibility(View.VISIBLE);
                    ((ThemeViewHolder) holder).videoView.play(resourceEntity.getLocationPath(), true);
                } else {
                    ((ThemeViewHolder) holder).videoView.stopPlayback();
                    ((ThemeViewHolder) holder).videoView.setVisibility(View.GONE);
                }
            } else {
                // Holders are recycled, so a video still playing from a theme bound earlier is
                // paused before the view is hidden.
                if (((ThemeViewHolder) holder).videoView.isPlaying()) {
                    ((ThemeViewHolder) holder).videoView.pause();
                }
                ((ThemeViewHolder) holder).videoView.setVisibility(View.GONE);
            }
        } else {
            String packageName = "https://play.google.com/store/apps/details?id=puzzlewood.blocks.classicgames";
            String gameName = "Wooden Block Puzzle";
            int iconRes = R.drawable.ic_wood;
            int previewRes = R.drawable.ic_wood_preview;
            // Remainders 1, 2 and 0 each pick one of three games; the defaults match the
            // remainder-1 game, so a negative resumeCount, whose remainder is negative, keeps that
            // game.
            if (AppConfig.resumeCount % 3 == 1) {
                gameName = "Wooden Block Puzzle";
                iconRes = R.drawable.ic_wood;
                previewRes = R.drawable.ic_wood_preview;
                packageName = "https://play.google.com/store/apps/details?id=puzzlewood.blocks.classicgames";
            } else if (AppConfig.resumeCount % 3 == 2) {
                iconRes = R.drawable.ic_merge;
                gameName = "Dice Merge Games";
                previewRes = R.drawable.ic_merge_preview;
                packageName = "https://play.google.com/store/apps/details?id=com.dicepuzzle.mergegame";
            } else if (AppConfig.resumeCount % 3 == 0) {
                iconRes = R.drawable.ic_ring;
                gameName = "Color Ring Game";
                previewRes = R.drawable.ic_ring_preview;
                packageName = "https://play.google.com/store/apps/details?id=mergeringpuzzle.gamepuzzle";
            }
            ((GameViewHolder) holder).icon.setImageResource(iconRes);
            ((GameViewHolder) holder).nameView.setText(gameName);
            ((GameViewHolder) holder).previewView.setImageResource(previewRes);
            // Copied into an effectively final local so the click lambda can capture it.
            String finalPackageName = packageName;
            ((GameViewHolder) holder).installButton.setOnClickListener(view -> openUrl(finalPackageName, view));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {

        ImageView themeImage;
        TextView nameView, incomingName;
        TextView downloadCount;
        CircleImageView avatar;
        CardView cardView;
        ImageView billIcon;
        ImageView selectIcon;
        VideoPlayView videoView;

        ThemeViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.view_card);
            avatar = itemView.findViewById(R.id.iv_avatar);
            selectIcon = itemView.findViewById(R.id.iv_select);
            billIcon = itemView.findViewById(R.id.iv_bill);
            videoView = itemView.findViewById(R.id.view_video);
            themeImage = itemView.findViewById(R.id.iv_theme_image);
            nameView = itemView.findViewById(R.id.tv_name);
            downloadCount = itemView.findViewById(R.id.tv_down_num);
            incomingName = itemView.findViewById(R.id.call_incoming_name);
        }
    }

    class GameViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView icon;
        ImageView previewView;
        Button installButton;

        public GameViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            previewView = itemView.findViewById(R.id.iv_preview);
            installButton = itemView.findViewById(R.id.btn_install);
        }
    }

    private void onItemClick(int position, ResourceEntity item, final RecyclerView.ViewHolder holder, View v) {
        // Shared through AppConfig so other code can tell which position was opened.
        AppConfig.clickedPosition = position;
        Intent intent = new Intent(context, DisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("path", item);
        // indexOf returns the first entry equal to this entity, and that index travels to
        // DisplayActivity.
        int index = items.indexOf(item);
        bundle.putInt("position", index);
        intent.putExtras(bundle);
        // The check flag keeps the download report to the first tap of each entity.
        if (item.getIsCheck() == false) {
            item.setCheck(true);
            reportDownload(item, holder.getAdapterPosition());
        }
        // Started through the fragment with request code 1000, so the result goes to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1000);
    }

    private void reportDownload(ResourceEntity item, int position) {
        // Tagged with this adapter so OkGo can cancel the request by tag; the query carries action
        // 2 and the resource id.
        OkGo.<String>get("http://api.service.example/v1/").tag(ThemeAdapter.this)
                .params("action", "2", new boolean[0])
                .params("key", item.getResource_id(), new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> ds) {
                        try {
                            // The reply is parsed into CheckBean and the result is discarded;
                            // parse failures are only printed.
                            new Gson().fromJson(ds.body(), CheckBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> ds) {
                        super.onError(ds);
                    }
                });
    }

    private void openUrl(String url, View v) {
        Intent intent = new Intent();
        // A VIEW intent carrying the URL lets the system pick an app to open the store page.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }
}
