/*
 * Receives SMS Retriever broadcasts, takes the first six-digit run from the message and posts it
 * on two event buses. The SMSRetrieverEvent goes to the bus that PhoneValidationActivity.onEvent
 * listens on, and a bundle keyed "code" goes out under "login_sms_retriever". A single shared
 * instance is created lazily under a class lock.
 */
package com.quanerex.android.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.events2.EventBus;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import legacy.EventBusFacade;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SMSBroadcastReceiverHandler extends BroadcastReceiver {

    private static SMSBroadcastReceiverHandler instance;

    private void extractCode(final String message) {
        if (message == null) {
            Log.d("SMS message", "is null");
        } else {
            // Takes the first run of six digits; for example, "Code 123456 expires" yields
            // "123456", and "1234567" yields "123456".
            final Matcher matcher = Pattern.compile("([0-9]{6})").matcher(message);

            if (matcher.find()) {
                String code = matcher.group(0);
                EventBusFacade.defaultInstance().post(new SMSRetrieverEvent(code));
                Bundle eventBundle = new Bundle();
                eventBundle.putString("code", code);
                EventBus.post("login_sms_retriever", eventBundle);
            } else {
                Log.d("LoginByPhone: SMS", "doesn't match a code");
            }
        }
    }

    public static SMSBroadcastReceiverHandler getInstance() {
        synchronized (SMSBroadcastReceiverHandler.class) {
            if (instance == null) {
                instance = new SMSBroadcastReceiverHandler();
            }
            return instance;
        }
    }

    public void stopRetriever(final Context context) {
        SmsRetriever.getClient(context).startSmsRetriever();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Other actions are ignored; a missing extras bundle or status is logged, and a non-zero
        // status (not success) is logged as a timeout.
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            final Bundle extras = intent.getExtras();
            final Status status = extras == null ? null
                : (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
            if (status == null) {
                Log.e("SMS status", "null");
            } else {
                if (status.getStatusCode() == 0) {
                    final String message =
                        (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    extractCode(message);
                } else {
                    Log.d("SMS code detection", "timeout");
                }
            }
        }
    }

    /**
     * Inner (non-static) class, so each event also refers to the receiver instance that created
     * it.
     */
    public class SMSRetrieverEvent {
        private final String code;

        SMSRetrieverEvent(final String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
