/*
 * Starts SocketService for any broadcast it receives, whatever the intent's action or extras.
 */
package com.evrora.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrora.service.SocketService;

public class MainReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SocketService.start(context);
    }
}
