/*
 * Exposed to WebView JavaScript under JS_NAME; each message string is reposted on EventBus as
 * EventMessage 38.
 */
package com.evrora.http;

import android.webkit.JavascriptInterface;

import com.evrora.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * js交互实现类
 */
public class JsInteration {
    public final static String JS_NAME = "KWallet";

    @JavascriptInterface//一定要加上此注解
    public void onMessage(String data) {
        EventBus.getDefault().post(new EventMessage(38, data));
    }

}
