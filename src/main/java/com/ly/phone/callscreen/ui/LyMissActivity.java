/*
 * Shows a missed-call notice built from the launching intent's extras, and lets the user call
 * back, send a preset SMS, or close. bindCallInfo reads the number and the start and end times,
 * formats them through a string resource, and splits the result into two text views. It runs again
 * from onNewIntent after setIntent, so a reused instance shows the latest call. Each action button
 * finishes the activity after acting.
 */
package com.ly.phone.callscreen.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.utils.SmsUtil;
import com.ly.phone.callscreen.concrete.BaseCallActivity;

import java.util.Calendar;

public class LyMissActivity extends BaseCallActivity {

    @BindView(R.id.ll_callback) LinearLayout ll_callback;
    @BindView(R.id.ll_sms) LinearLayout ll_sms;
    @BindView(R.id.tv_detail) TextView tv_detail;
    @BindView(R.id.tv_number) TextView tv_number;
    @BindView(R.id.tv_state) TextView tv_state;
    @BindView(R.id.tv_time) TextView tv_time;

    /**
     * Taken from the "incoming_number" extra in bindCallInfo and used by both the callback and the
     * SMS actions.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTranslucentStatus(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ly_miss);
        ButterKnife.bind(this);

        ll_callback.setOnClickListener(view -> onCallbackClick(view));
        ll_sms.setOnClickListener(view -> onSmsClick(view));
        findViewById(R.id.iv_close).setOnClickListener(view -> onCloseClick(view));

        bindCallInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        bindCallInfo();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onCallbackClick(View view) {
        tryCall();
        finish();
    }

    /**
     * Returns false only when no activity handles the intent; a null uri sends the action with no
     * data.
     */
    private boolean launchIntent(String action, Uri uri) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            if (uri != null) {
                intent.setData(uri);
            }
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void onSmsClick(View view) {
        try {
            // Any failure while sending is logged and ignored; the finish below runs either way.
            SmsUtil.sendSms(LyMissActivity.this, phoneNumber, getString(R.string.ly_missing_call_sms));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void tryCall() {
        // Opens the dialer with the number filled in; if nothing handles that, falls back to the
        // call-button action with no number.
        boolean success = launchIntent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!success) {
            launchIntent(Intent.ACTION_CALL_BUTTON, null);
        }
    }

    private void bindCallInfo() {
        Intent intent = getIntent();
        // Missing extras default to now, so a call with neither time shows a duration of 0
        // seconds.
        long time = intent.getLongExtra("call_time", System.currentTimeMillis());
        long endTime = intent.getLongExtra("call_end_time", System.currentTimeMillis());
        phoneNumber = intent.getStringExtra("incoming_number");

        tv_number.setText(phoneNumber);
        tv_state.setText(R.string.ly_call_missed);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar.HOUR is 12-hour (0 to 11); its 0 is shown as 12, so 12:05 PM reads as 12 with
        // "PM". Duration is in whole seconds, e.g. 4500 ms gives 4.
        String content = String.format(LyMissActivity.this.getResources().getString(R.string.ly_call_missed_fmt),
                calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE), (calendar.get(Calendar.AM_PM) == 0 ? "AM" : "PM"),
                (endTime - time) / 1000);
        // The formatted text must contain a comma: the part before the first comma goes to
        // tv_detail and the part between the first and second commas goes to tv_time, and a result
        // with no comma throws on index 1.
        tv_detail.setText(content.split(",")[0]);
        tv_time.setText(content.split(",")[1]);
    }
}
