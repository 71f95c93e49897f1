/*
 * Receives JPush broadcasts and branches on the intent action. Registration ids, custom messages,
 * rich-push callbacks and connection changes are only logged. A received notification is passed to
 * NotificationUtils.handlePushIntent, and an opened notification is passed with the context to
 * NotificationUtils.handleNotificationIntent. Any exception thrown while reading extras or
 * handling the intent is printed and swallowed, so nothing escapes onReceive.
 */
package com.evrora.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrora.Logger;
import com.evrora.manager.NotificationUtils;

public class JGPushReceiver extends BroadcastReceiver {

    private final String tag = "JGPushReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // Extras are read once here and used by the logging branches; an intent without extras
            // makes getString throw, which ends in the catch below.
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Logger.info(tag,"[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.info(tag,"[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.info(tag,"[MyReceiver] 接收到推送下来的通知");
                NotificationUtils.handlePushIntent(intent);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.info(tag,"[MyReceiver] 用户点击打开了通知");
                NotificationUtils.handleNotificationIntent(context, intent);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.info(tag,"[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The flag defaults to false when the extra is absent, so a missing value is
                // logged as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.error(tag,"[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Logger.info(tag,"[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
