/*
 * Scans incoming SMS PDUs and, for each message body containing the app's sms_label string,
 * extracts a code with DateUtil2.extractCode and posts it on the EventBus under
 * EVENT_TAG_SMS_RECEIVER for any subscriber.
 */
package com.obdera.accmobile.login.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.obdera.gdjianli.R;

import app.login.ui.DateUtil2;

import org.simple.eventbus.EventBus;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Object[] pdus = bundle == null ? null : (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }

        // Each PDU is checked on its own, so a message split across several PDUs matches only if
        // one part holds the label.
        for (Object pdu : pdus) {
            byte[] bpdu = (byte[]) pdu;
            SmsMessage message = SmsMessage.createFromPdu(bpdu);
            String es = message.getMessageBody();
            if (es.contains(context.getString(R.string.sms_label))) {
                EventBus.getDefault().post(DateUtil2.extractCode(es), "EVENT_TAG_SMS_RECEIVER");
            }
        }
    }
}
