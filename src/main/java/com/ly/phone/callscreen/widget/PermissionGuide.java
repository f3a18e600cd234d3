/*
 * Guides the user through granting phone permissions, overlay drawing and notification access,
 * using a CenteredDialog with two action rows and a close button. checkPermissions reads all three
 * grants, shows or dismisses the dialog, relabels the rows and calls permissionListener once
 * everything is allowed. The run row asks for the runtime permissions through PermissionRequester.
 * The other row opens the notification-access settings and, 500 ms later, lays a GifOverlayWindow
 * over them. guideListener hears about each show and dismiss of the dialog.
 */
package com.ly.phone.callscreen.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.util.DeviceUtil;
import com.ly.phone.callscreen.util.PermissionRequester;
import com.ly.phone.callscreen.util.ToastUtils;

import java.util.Arrays;

public class PermissionGuide {
  private CenteredDialog dialog;
  private Activity activity;
  private PermissionAllowedListener permissionListener;
  private GuideListener guideListener;
  private TextView runText;
  private TextView screenText;
  private ImageView closeButton;

  public PermissionGuide(Activity activity) {
    this.activity = activity;
    View contentView = View.inflate(activity, R.layout.view_dialog_premission, null);
    this.runText = (TextView) contentView.findViewById(R.id.tv_run);
    this.screenText = (TextView) contentView.findViewById(R.id.tv_screen);
    this.closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
    this.dialog = new CenteredDialog(activity, contentView);
    // Both dialog callbacks only forward to guideListener when one is set.
    this.dialog.setOnDismissListener((dialog) -> {
      this.onDialogDismissed(dialog);
    });
    this.dialog.setOnShowListener((dialog) -> {
      this.onDialogShown(dialog);
    });
    this.bindClickListeners();
  }

  private void onDialogShown(DialogInterface dialog) {
    if (this.guideListener != null) {
      this.guideListener.onGuideShown();
    }

  }

  private void onCloseClicked(View v) {
    this.dialog.dismiss();
  }

  private void onDialogDismissed(DialogInterface dialog) {
    if (this.guideListener != null) {
      this.guideListener.onGuideDismissed();
    }

  }

  private void onSettingsClicked(View v) {
    // Once notification access is granted, tapping this row does nothing.
    if (!DeviceUtil.isNotificationAccessGranted(this.activity)) {
      this.openNotificationAccess();
    }

  }

  private void bindClickListeners() {
    this.runText.setOnClickListener((v) -> {
      this.onRunClicked(v);
    });
    this.screenText.setOnClickListener((v) -> {
      this.onSettingsClicked(v);
    });
    this.closeButton.setOnClickListener((v) -> {
      this.onCloseClicked(v);
    });
  }

  private void onRunClicked(View v) {
    this.requestPermissions();
  }

  /**
   * The overlay is posted 500 ms after startActivity, so it is created after the settings screen
   * has been launched.
   */
  private void scheduleGifGuide() {
    (new Handler()).postDelayed(this::showGifGuide, 500);
  }

  /**
   * Returns true when either settings screen was started and false when both attempts throw. Only
   * a successful start schedules the GIF guide.
   */
  private boolean openNotificationAccess() {
    try {
      Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
      this.activity.startActivity(intent);
      this.scheduleGifGuide();
      return true;
    } catch (ActivityNotFoundException notFound) {
      // Fall back to the settings component used by older systems.
      try {
        Intent intent = new Intent();
        // The explicit component plus the fragment extra targets the notification access page
        // inside the system Settings app.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
        intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
        this.activity.startActivity(intent);
        this.scheduleGifGuide();
        return true;
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
  }

  private void onPermissionGranted() {
    // checkPermissions itself shows or dismisses the dialog and updates the labels. The toast and
    // the extra dismiss happen only when all three grants are present.
    if (this.checkPermissions()) {
      ToastUtils.showShortToast(this.activity, this.activity.getString(R.string.ly_permission_allowed_));
      this.dialog.dismiss();
    }

  }

  private void requestPermissions() {
    PermissionRequester.getInstance().request(this.activity, DeviceUtil.REQUIRED_PERMISSIONS, new PermissionRequester.PermissionCallback() {
      private void handleGranted() {
        PermissionGuide.this.onPermissionGranted();
      }

      // After a denial, check the overlay permission first, then ask for the notification access
      // while it is missing, and only then for the overlay permission.
      private void recheckPermissions() {
        // When overlay drawing is already allowed, onPermissionGranted rechecks everything, so the
        // dialog is reshown if the phone permissions or notification access are still missing.
        if (DeviceUtil.canShowOverlay(PermissionGuide.this.activity)) {
          PermissionGuide.this.onPermissionGranted();
        } else if (!DeviceUtil.isNotificationAccessGranted(PermissionGuide.this.activity)) {
          PermissionGuide.this.openNotificationAccess();
        } else {
          DeviceUtil.openOverlaySettings(PermissionGuide.this.activity);
        }

      }

      @Override
      public void onDenied() {
        (new Handler()).postDelayed(() -> {
          this.recheckPermissions();
        }, 0L);
      }

      @Override
      public void onGranted() {
        (new Handler()).postDelayed(() -> {
          this.handleGranted();
        }, 0L);
      }
    });
  }

  private void showGifGuide() {
    (new GifOverlayWindow()).show(this.activity);
  }

  public void setPermissionListener(PermissionAllowedListener listener) {
    this.permissionListener = listener;
  }

  public void setGuideListener(GuideListener guideListener) {
    this.guideListener = guideListener;
  }

  /**
   * For example, with overlay and phone permissions granted but notification access missing, the
   * dialog is shown, the run row reads allowed and the other row reads set.
   */
  public boolean checkPermissions() {
    boolean canDraw = DeviceUtil.canShowOverlay(this.activity);
    boolean canPhone = DeviceUtil.hasPermissions(Arrays.asList(DeviceUtil.REQUIRED_PERMISSIONS));
    boolean canNotify = DeviceUtil.isNotificationAccessGranted(this.activity);
    boolean allowed = canDraw && canPhone && canNotify;
    if (allowed) {
      if (this.permissionListener != null) {
        this.permissionListener.permissionsAllowed();
      }

      this.dialog.dismiss();
    } else {
      this.dialog.show();
    }

    // The settings row reflects notification access alone, while the run row reflects phone
    // permissions and overlay drawing together.
    if (canNotify) {
      this.screenText.setText(R.string.ly_permission_allowed);
    } else {
      this.screenText.setText(R.string.ly_permission_set);
    }

    if (canPhone && canDraw) {
      this.runText.setText(R.string.ly_permission_allowed);
    } else {
      this.runText.setText(R.string.ly_permission_set);
    }

    return allowed;
  }

  public boolean isDialogShowing() {
    return this.dialog.isShowing();
  }

  public interface GuideListener {
    void onGuideShown();

    void onGuideDismissed();
  }

  public interface PermissionAllowedListener {
    void permissionsAllowed();
  }
}
