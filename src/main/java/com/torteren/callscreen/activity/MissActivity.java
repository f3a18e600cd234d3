/*
 * Shows a missed-call notice built from the launching intent's number and its call start and end
 * times. It offers buttons to call back, send a preset SMS or close, and each button closes the
 * activity after acting. refreshDetails reads the intent on create, and again in onNewIntent after
 * setIntent, so a reused instance shows the newest call.
 */
package com.torteren.callscreen.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callflash.color.phone.callscreen.ledflash.R;

import java.util.Calendar;

import base.BaseCallActivity;

import util.SmsHelper;

public class MissActivity extends BaseCallActivity {

    @BindView(R.id.ll_callback)
    LinearLayout ll_callback;

    @BindView(R.id.tv_miss_detail)
    TextView tv_detail;

    @BindView(R.id.tv_miss_number)
    TextView tv_number;

    @BindView(R.id.tv_miss_state)
    TextView tv_state;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.ll_sms)
    LinearLayout ll_sms;

    /**
     * Set by refreshDetails and read by the callback and SMS handlers. It is null when the intent
     * carries no "incoming_number".
     */
    private String phoneNumber;


    private void refreshDetails() {
        Intent intent = getIntent();
        // Missing times default to the current time, so with neither extra present the duration
        // comes out as 0 seconds.
        long callTime = intent.getLongExtra("call_time", System.currentTimeMillis());
        long callEndTime = intent.getLongExtra("call_end_time", System.currentTimeMillis());
        phoneNumber = intent.getStringExtra("incoming_number");

        tv_number.setText(phoneNumber);
        tv_state.setText(R.string.ly_call_missed);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(callTime);
        String miss = getResources().getString(R.string.ly_call_missed_fmt);
        // HOUR is the 12-hour field (0–11); its 0 is shown as 12, with an AM/PM marker. The duration
        // is in whole seconds, for example 45,300 ms gives 45.
        String detail = String.format(miss, now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR), now.get(Calendar.MINUTE),
                now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM",
                (callEndTime - callTime) / 1000);
        // The formatted string must contain a comma. The text before the first comma goes to the
        // detail view and the text after it to the time view; with no comma, index [1] throws.
        tv_detail.setText(detail.split(",")[0]);
        tv_time.setText(detail.split(",")[1]);
    }

    private void onCallbackClicked(View v) {
        // When nothing handles a dial intent with the tel: URI, the plain dialer screen is opened
        // without a number.
        boolean result = launchIntent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!result) {
            result = launchIntent(Intent.ACTION_CALL_BUTTON, null);
        }
        finish();
    }

    private void onSmsClicked(View v) {
        try {
            SmsHelper.sendSms(this, phoneNumber, getString(R.string.ly_missing_call_sms));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void onCloseClicked(View v) {
        finish();
    }

    /**
     * Returns false only when no activity can handle the intent; any other exception is passed to
     * the caller.
     */
    private boolean launchIntent(String action, Uri data) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            if (data != null) intent.setData(data);
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miss);
        // Must follow setContentView, because the binding looks the views up in the content that
        // was just set.
        ButterKnife.bind(this);

        ll_callback.setOnClickListener(this::onCallbackClicked);
        ll_sms.setOnClickListener(this::onSmsClicked);
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(this::onCloseClicked);

        refreshDetails();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come first, because refreshDetails reads getIntent().
        setIntent(intent);
        refreshDetails();
    }
}
