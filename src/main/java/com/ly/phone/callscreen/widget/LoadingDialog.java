/*
 * Shows a modal dialog with a spinning LoadingSpinner and a text message. onCreate builds the
 * spinner and text view, show starts the spinner and reapplies the message, and dismiss stops the
 * spinner.
 */
package com.ly.phone.callscreen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;

public class LoadingDialog extends Dialog {
  private Context context;
  private String message;
  private View loadingView;
  private LoadingSpinner spinner;
  private TextView messageView;

  /**
   * Only stores the message and inflates a view; the dialog content itself is built in onCreate.
   */
  public LoadingDialog(Context context, int style, String message) {
    super(context, R.style.MyLoadingDialog);
    this.context = context;
    this.message = message;
    this.loadingView = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
  }

  /**
   * Only stores the text; it reaches the screen on the next show call or in onCreate.
   */
  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Stops the spinner's infinite animator so it does not keep invalidating after the dialog hides.
   */
  public void dismiss() {
    super.dismiss();
    if (this.spinner != null) {
      this.spinner.stop();
    }

  }

  /**
   * Dialog runs onCreate on the first show, so spinner and messageView stay null until then.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.view_loading);
    ImageView iconView = (ImageView) this.findViewById(R.id.iv_progress);
    this.spinner = new LoadingSpinner();
    this.spinner.setColor(Color.WHITE);
    iconView.setImageDrawable(this.spinner);
    this.messageView = (TextView) this.findViewById(R.id.tv_loading_msg);
    this.messageView.setText(this.message);
  }

  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.spinner = null;
  }

  public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
    super.setOnDismissListener(dismissListener);
  }

  /**
   * Even when already showing, the message is reapplied and the spinner started, so setMessage
   * followed by show updates the text in place.
   */
  public void show() {
    if (!this.isShowing()) {
      super.show();
    }

    if (this.messageView != null) {
      this.messageView.setText(this.message);
    }

    if (this.spinner != null) {
      this.spinner.start();
    }

  }
}
