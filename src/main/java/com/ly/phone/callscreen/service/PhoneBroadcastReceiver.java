/*
 * Turns any broadcast it receives into one of three app broadcasts, chosen by the current call
 * state from TelephonyManager rather than by any state extra in the intent. Ringing sends
 * "INCOMMING_CALL" carrying the "incoming_number" extra. Off-hook sends "OFFHOOK_CALL". Idle sends
 * "END_CALL".
 */
package com.ly.phone.callscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The state is read live when the broadcast is received, so it reflects the state at that
        // moment even if the broadcast describes an earlier change.
        switch (telManager.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                Log.i("来电广播", "CALL_STATE_RINGING");
                Intent ringingIntent = new Intent("INCOMMING_CALL");
                // Copies the number from the incoming intent; it is null when that intent has no
                // such extra.
                ringingIntent.putExtra("incoming_number", intent.getStringExtra("incoming_number"));
                // Only the ringing broadcast is limited to this app's package; the off-hook and
                // idle broadcasts are sent without a package.
                ringingIntent.setPackage(context.getPackageName());
                context.sendBroadcast(ringingIntent);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.i("来电广播", "CALL_STATE_OFFHOOK");
                Intent offhookIntent = new Intent("OFFHOOK_CALL");
                context.sendBroadcast(offhookIntent);
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                Log.i("来电广播", "CALL_STATE_IDLE");
                Intent idleIntent = new Intent("END_CALL");
                context.sendBroadcast(idleIntent);
                break;
            default:
                break;
        }

    }
}
