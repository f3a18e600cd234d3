/*
 * Shows a text box and a send button. A tap on send builds a mail intent that carries the typed
 * text and lets the user pick a mail app. initData sets the activity as the send button's click
 * listener, and initListener reacts to that button's id. initData relies on initViews having
 * already set sendButton.
 */
package com.ly.phone.callscreen.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.base.BaseActivity;

/**
 * Feedback screen: the typed text is sent as the body of the feedback mail, then the screen
 * closes.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText feedbackText;
    private View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initViews() {
        feedbackText = findViewById(R.id.et_feedback);
        sendButton = findViewById(R.id.tv_send);
    }

    @Override
    public void initToolbar() {
        showTitle(getString(R.string.ly_feedback));
    }

    @Override
    protected void initData() {
        sendButton.setOnClickListener(this);
    }

    @Override
    public void initListener(View v) {
        if (v.getId() == R.id.tv_send) {
            sendFeedback();
        }
    }

    private void sendFeedback() {
        // With a mailto URI, ACTION_SENDTO matches only apps that handle mail addresses.
        Uri emailData = Uri.parse("mailto:" + "feedback@mail.example");
        Intent intent = new Intent(Intent.ACTION_SENDTO, emailData);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ly_feedback));
        // An empty box is still sent, with an empty body.
        intent.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.ly_select_mail)));
        // The screen closes as soon as the chooser is started, whether or not a mail is actually
        // sent.
        finish();
    }
}
