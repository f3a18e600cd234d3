/*
 * Opens an SMS compose screen for the given recipient with the text prefilled, using an
 * ACTION_SENDTO intent on an smsto: URI. If no installed app handles that intent, startActivity
 * throws ActivityNotFoundException.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmsSender {

    public static void sendSms(Context context, String sendTo, String text) {
        Uri smsTo = Uri.parse("smsto:" + sendTo);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsTo);
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
    }
}
