/*
 * Shows a full-screen incoming-call screen with caller name, number, an optional background video,
 * and answer and reject buttons. The constructor registers a receiver for the END_CALL and
 * OFFHOOK_CALL broadcasts, so callers must later call unregisterCallReceiver. bindCallData fills
 * the views from the launching intent. The buttons set the static callHandled flag and pass the
 * action to CallHelper and the listener. When the call ends with neither button pressed,
 * MissActivity is started 500 ms later with the caller details.
 */
package com.ly.phone.callscreen.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.util.AnimationFactory;
import com.ly.phone.callscreen.util.CallHelper;
import com.ly.phone.callscreen.util.ScreenUtils;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.ui.activity.MissActivity;

public class IncomingCallView extends RelativeLayout implements View.OnClickListener {
  /**
   * Static, so every instance shares it. It is set by either button, read 500 ms after the end
   * broadcast, and reset by each constructor.
   */
  private static boolean callHandled = false;
  private static boolean endHandled = false;
  private VideoPlayView videoView;
  private TextView nameView;
  private TextView numberView;
  private CallActionListener listener;
  private String incomingNumber;
  private String callName;
  private long callTime;
  private long callEndTime;
  private BroadcastReceiver callReceiver = new BroadcastReceiver() {
    private void onCallEndedDelayed() {
      if (!callHandled) {
        openMissActivity();
      }
    }

    public void onReceive(Context context, Intent intent) {
      if (intent != null && intent.getAction() != null) {
        byte actionIndex = -1;
        // Each hash case is confirmed with equals, so any other action leaves actionIndex at -1
        // and the second switch does nothing.
        switch (intent.getAction().hashCode()) {
          case -1757750430:
            if (intent.getAction().equals("END_CALL")) {
              actionIndex = 0;
            }
            break;
          case 2089669515:
            if (intent.getAction().equals("OFFHOOK_CALL")) {
              actionIndex = 1;
            }
        }

        String reason;
        switch (actionIndex) {
          case 0:
            // Recorded before the delay, so MissActivity gets the time the end broadcast arrived
            // rather than the time it opened.
            callEndTime = System.currentTimeMillis();
            (new Handler()).postDelayed(() -> {
              onCallEndedDelayed();
            }, 500);
            if (listener != null) {
              listener.onAction(CallAction.CALL_ENDED);
            }

            // The reason is "call1" when a button was pressed before the end broadcast, otherwise
            // "call3".
            reason = callHandled ? "call1" : "call3";
            scheduleReset(reason);
            break;
          case 1:
            if (listener != null) {
              listener.onAction(CallAction.CALL_OFF_HOOKED);
            }

            reason = "call2";
            scheduleReset(reason);
        }

      }
    }
  };

  public IncomingCallView(Context context) {
    super(context);
    this.initViews(context);
  }

  private void initViews(Context context) {
    // The flags are static, so without this reset the values from the previous call's view would
    // decide the new call's behaviour.
    callHandled = false;
    endHandled = false;
    IntentFilter filter = new IntentFilter();
    filter.addAction("END_CALL");
    filter.addAction("OFFHOOK_CALL");
    context.registerReceiver(this.callReceiver, filter);
    LayoutInflater.from(context).inflate(R.layout.activity_incoming, this, true);
    // The video also covers the navigation bar area when one is present.
    int videoHeight = ScreenUtils.hasNavigationBar(context) ? ScreenUtils.getScreenHeight(context) + ScreenUtils.getNavigationBarHeight(context) : ScreenUtils.getScreenHeight(context);
    this.videoView = (VideoPlayView) this.findViewById(R.id.view_video);
    this.videoView.setScreenOnWhilePlaying(true);
    // Only the height is fixed: for example, a screen height of 1920 with a 120 navigation bar
    // gives 2040.
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, videoHeight);
    this.videoView.setLayoutParams(params);
    this.nameView = (TextView) this.findViewById(R.id.call_incoming_name);
    this.numberView = (TextView) this.findViewById(R.id.tv_number);
    ImageView imgAnswer = (ImageView) this.findViewById(R.id.iv_answer);
    imgAnswer.setAnimation(AnimationFactory.createShakeAnimation(true));
    imgAnswer.setOnClickListener(this);
    ImageView imgReject = (ImageView) this.findViewById(R.id.iv_reject);
    imgReject.setOnClickListener(this);
  }

  private void scheduleReset(String reason) {
    (new Handler()).postDelayed(() -> {
      markEndHandled();
    }, 100);
  }

  private void openMissActivity() {
    Intent intent = new Intent(this.getContext(), MissActivity.class);
    // The view's context need not be an Activity, and starting an activity from a non-Activity
    // context requires FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("incoming_number", this.incomingNumber);
    intent.putExtra("call_time", this.callTime);
    intent.putExtra("call_end_time", this.callEndTime);
    intent.putExtra("call_name", this.callName);
    this.getContext().startActivity(intent);
  }

  private static void markEndHandled() {
    if (!endHandled) {
      endHandled = true;
    }

  }

  /**
   * Pairs with the registration in initViews and should be called once. A second unregister of the
   * same receiver throws IllegalArgumentException.
   */
  public void unregisterCallReceiver() {
    this.getContext().unregisterReceiver(this.callReceiver);
  }

  public void bindCallData(Intent intent) {
    this.incomingNumber = intent.getStringExtra("incoming_number");
    // When the intent has no call_time extra, the current time stands in for the call's start.
    this.callTime = intent.getLongExtra("call_time", System.currentTimeMillis());
    this.callName = intent.getStringExtra("call_name");
    String videoPath = intent.getStringExtra("call_bg_video_path");
    this.numberView.setText(this.incomingNumber);
    if (!TextUtils.isEmpty(this.callName)) {
      this.nameView.setText(this.callName);
    } else {
      this.nameView.setText(R.string.ly_unknown_contact);
    }

    // When the path is missing or empty, the video view's visibility is left as the layout set it.
    if (!TextUtils.isEmpty(videoPath)) {
      this.videoView.setVisibility(View.VISIBLE);
      // Plays video only while AppConfig.playCallVideo is set, then clears it, so only the first
      // bind that sees the flag set starts playback.
      if (AppConfig.playCallVideo) {
        this.videoView.play(videoPath, false);
        AppConfig.playCallVideo = false;
      }
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_answer:
        // Set before CallHelper runs, so a delayed end check that follows soon after still sees
        // the call as handled.
        callHandled = true;
        CallHelper.answerCall(this.getContext());
        // Without a listener the call is still answered; only the notification is skipped.
        if (this.listener == null) {
          return;
        }

        this.listener.onAction(CallAction.ANSWER_CLICKED);
        break;
      case R.id.iv_reject:
        callHandled = true;
        CallHelper.invokeTelephony(this.getContext(), "endCall");
        if (this.listener == null) {
          return;
        }

        this.listener.onAction(CallAction.REJECTED_CLICKED);
    }

  }

  public void setListener(CallActionListener listener) {
    this.listener = listener;
  }

  public enum CallAction {
    ANSWER_CLICKED, REJECTED_CLICKED, CALL_ENDED, CALL_OFF_HOOKED
  }

  public interface CallActionListener {
    void onAction(CallAction action);
  }
}
