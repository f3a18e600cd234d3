/*
 * Shows a full-screen star-rating dialog. After inflating, it plays a star animation and then
 * reveals five tappable stars. Tapping star k lights stars 1 to k with their plain images and sets
 * the button text: the rate-us text for five stars, the feedback text otherwise. The rate button
 * picks its action by comparing that text, opening either the store page or a feedback mail
 * chooser. It then dismisses the dialog and saves the isRate preference.
 */
package com.ly.phone.callscreen.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.util.AdController;
import com.ly.phone.callscreen.util.BoolPrefsUtil;

public class RateDialog extends Dialog {
  /**
   * Created lazily, on the thread that first schedules a message, which is the main thread when
   * called from onCreate.
   */
  private RateHandler handler;
  Activity activity;
  private ImageView animStar;
  private ImageView star1;
  private ImageView star2;
  private ImageView star3;
  private ImageView star4;
  private ImageView star5;
  private LinearLayout starLayout;

  public RateDialog(Activity activity) {
    super(activity, R.style.MyDialog);
    this.activity = activity;
  }

  private void scheduleMessage(int what, long delay) {
    if (this.handler == null) {
      this.handler = new RateHandler();
    }

    // Messages 515 and 516 are the only codes handleMessage reacts to.
    this.handler.sendEmptyMessageDelayed(what, delay);
  }

  private void initViews(View parent) {
    TextView rateText = (TextView) parent.findViewById(R.id.tv_unlock);
    ImageView close = (ImageView) parent.findViewById(R.id.iv_close);
    close.setOnClickListener((view) -> {
      this.onCloseClicked(view);
    });
    this.starLayout = (LinearLayout) parent.findViewById(R.id.ll_star);
    this.animStar = (ImageView) parent.findViewById(R.id.iv_star);
    this.star1 = (ImageView) parent.findViewById(R.id.iv_star1);
    this.star2 = (ImageView) parent.findViewById(R.id.iv_star2);
    this.star3 = (ImageView) parent.findViewById(R.id.iv_star3);
    this.star4 = (ImageView) parent.findViewById(R.id.iv_star4);
    this.star5 = (ImageView) parent.findViewById(R.id.iv_star5);
    // Each star's listener rewrites all five images, so a later tap on a lower star turns the
    // higher ones back to their _n images.
    this.star1.setOnClickListener((view) -> {
      this.setOneStar(rateText, view);
    });
    this.star2.setOnClickListener((view) -> {
      this.setTwoStars(rateText, view);
    });
    this.star3.setOnClickListener((view) -> {
      this.setThreeStars(rateText, view);
    });
    this.star4.setOnClickListener((view) -> {
      this.setFourStars(rateText, view);
    });
    this.star5.setOnClickListener((view) -> {
      this.setFiveStars(rateText, view);
    });
    rateText.setOnClickListener((view) -> {
      this.onRateClicked(rateText, view);
    });
    // Starts the intro sequence: 515 after 500 ms starts the animation, which in turn schedules
    // 516.
    this.scheduleMessage(515, 500);
  }

  private void onRateClicked(TextView rateText, View view) {
    // The ad controller flag is set before either intent starts, whichever branch is taken.
    AdController.getInstance(this.activity).firstDisplay = true;
    // Five stars open the store page, fewer stars open a feedback mail.
    if (rateText.getText().toString().equals(this.activity.getResources().getString(R.string.ly_rate_us))) {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.callscreen");
      intent.setData(uri);
      this.activity.startActivity(intent);
    } else {
      Uri emailData = Uri.parse("mailto:" + "feedback@mail.example");
      Intent intent = new Intent("android.intent.action.SENDTO", emailData);
      intent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.ly_feedback));
      this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.ly_select_mail)));
    }

    this.dismiss();
    // The preference is stored in both branches, after the dialog has been dismissed.
    BoolPrefsUtil.putBoolean(this.activity, "isRate", true);
  }

  private void onCloseClicked(View view) {
    this.dismiss();
  }

  /**
   * Lights every star and sets the text that
   * leads to the store page.
   */
  private void setFiveStars(TextView rateText, View view) {
    this.star1.setImageResource(R.drawable.p_star1);
    this.star2.setImageResource(R.drawable.p_star2);
    this.star3.setImageResource(R.drawable.p_star3);
    this.star4.setImageResource(R.drawable.p_star4);
    this.star5.setImageResource(R.drawable.p_star5);
    rateText.setText(R.string.ly_rate_us);
  }

  /**
   * Stars 1 to 4 get their plain images and star 5 its _n image. The feedback text makes the
   * button open the mail chooser.
   */
  private void setFourStars(TextView rateText, View view) {
    this.star1.setImageResource(R.drawable.p_star1);
    this.star2.setImageResource(R.drawable.p_star2);
    this.star3.setImageResource(R.drawable.p_star3);
    this.star4.setImageResource(R.drawable.p_star4);
    this.star5.setImageResource(R.drawable.p_star5_n);
    rateText.setText(R.string.ly_feedback);
  }

  private void setThreeStars(TextView rateText, View view) {
    this.star1.setImageResource(R.drawable.p_star1);
    this.star2.setImageResource(R.drawable.p_star2);
    this.star3.setImageResource(R.drawable.p_star3);
    this.star4.setImageResource(R.drawable.p_star4_n);
    this.star5.setImageResource(R.drawable.p_star5_n);
    rateText.setText(R.string.ly_feedback);
  }

  private void setTwoStars(TextView rateText, View view) {
    this.star1.setImageResource(R.drawable.p_star1);
    this.star2.setImageResource(R.drawable.p_star2);
    this.star3.setImageResource(R.drawable.p_star3_n);
    this.star4.setImageResource(R.drawable.p_star4_n);
    this.star5.setImageResource(R.drawable.p_star5_n);
    rateText.setText(R.string.ly_feedback);
  }

  private void setOneStar(TextView rateText, View view) {
    this.star1.setImageResource(R.drawable.p_star1);
    this.star2.setImageResource(R.drawable.p_star2_n);
    this.star3.setImageResource(R.drawable.p_star3_n);
    this.star4.setImageResource(R.drawable.p_star4_n);
    this.star5.setImageResource(R.drawable.p_star5_n);
    rateText.setText(R.string.ly_feedback);
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, since window features cannot be requested once content is
    // set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    View contentView = View.inflate(this.activity, R.layout.view_dialog_ly_rate, null);
    this.setContentView(contentView);
    // The back key closes the dialog, but a touch outside it does not.
    this.setCancelable(true);
    this.setCanceledOnTouchOutside(false);
    this.getWindow().setGravity(Gravity.CENTER);
    this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    this.initViews(contentView);
  }

  private class RateHandler extends Handler {
    private void startStarAnimation() {
      Drawable drawable = RateDialog.this.animStar.getDrawable();
      // If the image is not an AnimationDrawable, message 516 is never sent, so the star row keeps
      // the visibility the layout gave it.
      if (drawable != null && drawable instanceof AnimationDrawable) {
        ((AnimationDrawable) drawable).start();
        // The star row appears 1500 ms after the animation starts, measured from here, not from
        // the animation's own end.
        this.sendEmptyMessageDelayed(516, 1500L);
      }

    }

    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg != null) {
        switch (msg.what) {
          case 515:
            this.startStarAnimation();
            break;
          case 516:
            // Replaces the animated star with the row of five tappable stars.
            RateDialog.this.animStar.setVisibility(View.INVISIBLE);
            RateDialog.this.starLayout.setVisibility(View.VISIBLE);
        }

      }
    }
  }
}
