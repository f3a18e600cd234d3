/*
 * Plays a video from a path string, starting it on prepare with optional looping and muting, and
 * sizes itself to cover its space without distorting the picture. playWithOptions installs the
 * prepare and error callbacks. onPrepared records the video size for onMeasure and installs the
 * info callback that clears the background at the first frame. A failed playback is reloaded once,
 * and each successful prepare clears the retry flag.
 */
package com.ly.phone.callscreen.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import android.widget.VideoView;

public class VideoPlayView extends VideoView {

    private Context context;
    private boolean screenOnWhilePlaying;
    /**
     * Zero until the first prepare, so until then onMeasure just uses the offered size.
     */
    private int videoWidth;
    private int videoHeight;
    private boolean fillMode;
    private boolean retried;

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.screenOnWhilePlaying = false;
        this.fillMode = true;
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    private boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // The view's background covers the area until the first frame renders; other info codes
        // return false and get default handling.
        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
            // 3是 MEDIA_INFO_VIDEO_RENDERING_START, 指看到第一帧画面
            setBackground(new ColorDrawable(Color.TRANSPARENT));
            return true;
        }
        return false;
    }

    private void onPrepared(boolean loop, boolean silence, MediaPlayer mediaPlayer) {
        retried = false;
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        requestLayout();

        mediaPlayer.setOnInfoListener((mp, what, extra) -> onInfo(mp, what, extra));
        // The field is read here, so a call to setScreenOnWhilePlaying takes effect at the next
        // prepare.
        mediaPlayer.setScreenOnWhilePlaying(screenOnWhilePlaying);
        mediaPlayer.setLooping(loop);
        if (silence) {
            mediaPlayer.setVolume(0, 0);
        }
        mediaPlayer.start();
    }

    /**
     * 播放过程中出错时重新播放
     */
    private boolean retryOnError(Uri source, MediaPlayer mediaPlayer, int what, int extra) {
        // Reset is needed before a new data source can be set; the prepared listener then starts
        // playback again. Returning true means the error is handled. One retry per prepare: a
        // source that fails again before it prepares (missing, corrupt) is not retried.
        if (retried) {
            return true;
        }
        retried = true;
        mediaPlayer.reset();
        try {
            // If either call throws, the trace is printed and playback does not restart, yet the
            // error is still reported as handled.
            mediaPlayer.setDataSource(context, source);
            mediaPlayer.prepareAsync();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return true;
    }

    public void play(String path, boolean silence) {
        // Shorthand that always loops.
        playWithOptions(path, true, silence);
    }

    public void playWithOptions(String path, boolean loop, boolean silence) {
        if (path == null) {
            // A null path leaves the current video and listeners as they are.
            return;
        }
        Uri source = Uri.parse(path);
        setVideoURI(source);
        if (silence) {
            // AUDIOFOCUS_NONE keeps silent playback from taking audio focus, so other sound is not
            // interrupted.
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        } else {
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN);
        }
        setOnPreparedListener(mp -> onPrepared(loop, silence, mp));
        setOnErrorListener((mp, what, extra)-> retryOnError(source, mp, what, extra));
    }

    /**
     * 重写onMeasure使得视频不变形
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (fillMode) {
            width = getDefaultSize(videoWidth, widthMeasureSpec);
            height = getDefaultSize(videoHeight, heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0) {
                // Example: a 1280x720 video in a 1080x1920 space gives 1280*1920 > 1080*720, so
                // width becomes 1280*1920/720 = 3413 and the view is measured wider than the space
                // in order to cover it.
                if (videoWidth * height < width * videoHeight) {
                    // video narrower than view: enlarge height to keep aspect ratio
                    height = videoHeight * width / videoWidth;
                } else if (videoWidth * height > width * videoHeight) {
                    // video wider than view: enlarge width to keep aspect ratio
                    width = videoWidth * height / videoHeight;
                }
            }
        } else {
            // Without fill mode the view takes the offered size whatever the video's ratio.
            width = getDefaultSize(0, widthMeasureSpec);
            height = getDefaultSize(0, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 视频播放时填满整个屏幕，可能导致视频缩放
     */
    public void setFillMode(boolean fillMode) {
        this.fillMode = fillMode;
        // A relayout is needed because onMeasure reads this flag.
        requestLayout();
    }


    /**
     * 播放时屏幕持续打开
     */
    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) {
        this.screenOnWhilePlaying = screenOnWhilePlaying;
    }
}
