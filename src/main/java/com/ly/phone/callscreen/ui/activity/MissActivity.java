/*
 * Shows a missed call's number, time and duration, and offers call-back, SMS or close.
 * showCallInfo reads the intent extras and stores the number that both actions use. onNewIntent
 * swaps in the new intent and re-renders, so a reused instance shows the latest missed call. Each
 * action finishes the activity afterwards.
 */
package com.ly.phone.callscreen.ui.activity;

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
import com.ly.phone.callscreen.base.FullScreenActivity;
import com.ly.phone.callscreen.util.SmsSender;

import java.util.Calendar;

public class MissActivity extends FullScreenActivity {

    @BindView(R.id.ll_callback)
     LinearLayout ll_callback;
    @BindView(R.id.ll_sms)
     LinearLayout ll_sms;
    @BindView(R.id.tv_miss_number)
     TextView tv_number;
    @BindView(R.id.tv_miss_state)
     TextView tv_state;
    @BindView(R.id.tv_miss_detail)
     TextView tv_detail;
    @BindView(R.id.tv_time)
     TextView tv_time;

    /**
     * Filled by showCallInfo; null if the intent had no "incoming_number" extra.
     */
    private String incomingNumber;

    private void onCloseClick(View v){
        finish();
    }

    /**
     * Returns false instead of throwing when no app handles the action; data is attached only when
     * non-null.
     */
    private boolean startIntent(String actionName, Uri data) {
        try {
            Intent intent = new Intent();
            intent.setAction(actionName);
            if (data != null) intent.setData(data);
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void onSmsClick(View v){
        try {
            // Any send failure is only logged, and the screen closes either way.
            SmsSender.sendSms(this, incomingNumber, getString(R.string.ly_missing_call_sms));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void onCallbackClick(View v){
        // If no dialer accepts the tel: URI, it falls back to a plain call-button intent without
        // the number.
        if (!startIntent(Intent.ACTION_DIAL, Uri.parse("tel:" + incomingNumber))) {
            startIntent(Intent.ACTION_CALL_BUTTON, null);
        }
        finish();
    }

    private void showCallInfo(){
        Intent intent = getIntent();
        // Missing extras default to now, so a call without times shows a duration of 0.
        long time = intent.getLongExtra("call_time", System.currentTimeMillis());
        long endTime = intent.getLongExtra("call_end_time", System.currentTimeMillis());
        incomingNumber = intent.getStringExtra("incoming_number");
        // Number
        tv_number.setText(incomingNumber);
        // State
        tv_state.setText(R.string.ly_call_missed);
        // Detail and time
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        String fmt = getResources().getString(R.string.ly_call_missed_fmt);
        // Arguments are the 12-hour hour, minute, AM/PM and duration in seconds. Calendar.HOUR
        // runs 0–11, so its 0 shows as 12 (12:30 PM); 95000 ms shows 95.
        String text = String.format(fmt, cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE), (cal.get(Calendar.AM_PM) == Calendar.AM) ? "AM":"PM", (endTime-time)/1000);
        // The formatted string must contain a comma: the text before it goes to the detail line,
        // and the text after it goes to the time line.
        tv_detail.setText(text.split(",")[0]);
        tv_time.setText(text.split(",")[1]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miss);
        ButterKnife.bind(this);
        ll_callback.setOnClickListener(v->{
            onCallbackClick(v);
        });
        ll_sms.setOnClickListener(v->{
            onSmsClick(v);
        });
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(v->{
            onCloseClick(v);
        });

        showCallInfo();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Replacing the intent first makes showCallInfo read the new extras instead of the old
        // ones.
        setIntent(intent);
        showCallInfo();
    }

}
