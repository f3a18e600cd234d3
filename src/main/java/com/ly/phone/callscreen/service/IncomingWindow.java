/*
 * Shows a full-screen IncomingCallView as an overlay window when it is started with an intent that
 * carries a non-empty "incoming_number" extra. onStartCommand posts handleIntent to the
 * main-thread handler. showCallView builds the view, binds the intent data to it and adds it to
 * the WindowManager. When the view reports a dismiss action, the service stops itself, and
 * onDestroy removes the view and unregisters its call receiver. On Android O and later the service
 * stays in the foreground with notification id 3 on channel my_channel_03.
 */
package com.ly.phone.callscreen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.base.BaseApplication;
import com.ly.phone.callscreen.widget.IncomingCallView;

public class IncomingWindow extends Service {

	private WindowManager mWindowManager;
	private IncomingCallView callView;
	/**
	 * Bound to the main looper, because views must be created and added to the window manager on
	 * the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set before the post and cleared once the view is shown; this drops a second start that comes
	 * in while a post is still waiting.
	 */
	private volatile boolean handlingCall;
	private Notification.Builder notificationBuilder;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			NotificationChannel channel = new NotificationChannel("my_channel_03", "InComing", NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
			notificationBuilder = new Notification.Builder(this, "my_channel_03")
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(getString(R.string.notification));
			startForeground(3, notificationBuilder.build());
		}
	}

	@Override
	public void onDestroy() {
		removeCallView();
		super.onDestroy();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			stopForeground(true);
		}
	}

	/**
	 * Changes the caller's intent to point at this service, so its extras, including the incoming
	 * number, reach onStartCommand unchanged.
	 */
	public static void start(Context context, Intent intent) {
		try {
			intent.setClass(context, IncomingWindow.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(intent);
			} else {
				context.startService(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Intents with no number, including a null intent, show nothing, but they still post
			// the foreground notification below.
			if (!TextUtils.isEmpty(intent.getStringExtra("incoming_number"))) {
				if (!handlingCall) {
					handlingCall = true;
					handler.post(() -> handleIntent(intent));
				}
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (notificationBuilder != null) {
				startForeground(3, notificationBuilder.build());
			}
		}
		// START_NOT_STICKY: if the process is killed, the service is not recreated, and no overlay
		// is shown again without a new intent.
		return START_NOT_STICKY;
	}

	private void removeCallView() {
		// removeView is wrapped in a try because the view may never have been attached, for
		// example after addView failed.
		if (callView != null) {
			callView.unregisterCallReceiver();
			try {
				mWindowManager.removeView(callView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Removes any handleIntent still queued, so no view is added after the service has been
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	private void showCallView(Intent intent) {
		// At most one call view exists per service instance; later intents are ignored while one
		// is present.
		if (callView != null) {
			return;
		}
		Context mContext = BaseApplication.getAppContext();
		callView = new IncomingCallView(mContext);
		callView.setListener(action -> onCallViewDismiss(action));
		callView.bindCallData(intent);
		try {
			// If the overlay cannot be added, for example because permission is missing, the
			// service stops at once instead of staying in the foreground with nothing shown.
			mWindowManager.addView(callView, createLayoutParams());
		} catch (Exception e) {
			e.printStackTrace();
			stopSelf();
		}
	}

	/**
	 * Every dismiss action has the same effect: stop the service, which then removes the view in
	 * onDestroy.
	 */
	private void onCallViewDismiss(IncomingCallView.CallAction action) {
		stopSelf();
	}

	/**
	 * Chooses the overlay window type by OS level. Android O and later require
	 * TYPE_APPLICATION_OVERLAY. Android M through N without overlay permission use TYPE_TOAST.
	 * Other cases use TYPE_SYSTEM_ERROR.
	 */
	private WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
					params.type = WindowManager.LayoutParams.TYPE_TOAST;
				} else {
					params.type = WindowManager.LayoutParams.TYPE_PHONE;
				}
			} else {
				params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			}
		}
		params.format = PixelFormat.RGBA_8888;
		params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		// The window takes no focus, fills the screen and can appear over the lock screen.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		}
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		return params;
	}

	private void handleIntent(Intent intent) {
		showCallView(intent);
		handlingCall = false;
	}
}
