// Stand-in for cn.jpush.android.service.JPushMessageReceiver of the JPush SDK (not served by any
// registry): a BroadcastReceiver that turns the alias/tag results broadcast by JPushInterface
// (action cn.jpush.android.intent.RECEIVE_MESSAGE) into onAliasOperatorResult/onTagOperatorResult.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the alias and tag results broadcast by this stub's JPushInterface reach callbacks.
        // The SDK's receiver also reports notifications, messages and connection changes.
        if (!"cn.jpush.android.intent.RECEIVE_MESSAGE".equals(intent.getAction())) return;
        String operation = intent.getStringExtra("cn.jpush.android.OPERATION");
        int sequence = intent.getIntExtra("cn.jpush.android.SEQUENCE", 0);
        if ("alias".equals(operation)) {
            String alias = intent.getStringExtra("cn.jpush.android.ALIAS");
            onAliasOperatorResult(context, new JPushMessage(alias, null, sequence));
        } else if ("tags".equals(operation)) {
            ArrayList<String> list = intent.getStringArrayListExtra("cn.jpush.android.TAGS");
            Set<String> tags = list == null ? null : new HashSet<>(list);
            onTagOperatorResult(context, new JPushMessage(null, tags, sequence));
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
