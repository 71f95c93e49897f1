/*
 * Registers the test instance on the default EventBus around each test, so events the page bridge
 * posts are collected in events. Every WebView engine callback is called on the shadow's stored
 * clients, and the screen's reaction is checked right after. Back navigation is driven by setting
 * the shadow's canGoBack and counting its goBack calls.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.http.JsInteration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app browser on the About page's privacy page: the page title and progress, a followed
 * link and back, opening the page in another browser, and the page's "KWallet" bridge. (The
 * WebView engine's callbacks are played by the test: Robolectric has no engine.)
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebActivityTest extends StartedApp {
    /**
     * The latest element is the most recent event.
     */
    private final List<EventMessage> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Registering before and unregistering after each test keeps the bus from delivering to an
        // instance whose test has ended.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
    }

    /**
     * With EventBus's default thread mode the call runs on the posting thread, so an event is
     * already in the list when onMessage returns.
     */
    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event);
    }

    @Test
    public void thePrivacyPageBrowses() throws Exception {
        AboutActivity about = AboutActivityTest.openAbout();
        AboutActivityTest.tap(about.getWindow().getDecorView(), about.getString(R.string.legislation));
        WebActivity web = startNext(WebActivity.class);
        WebView page = web.findViewById(R.id.webview);
        ShadowWebView engine = Shadows.shadowOf(page);

        // Progress 40 keeps the bar visible, and 100 hides it.
        engine.getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, web.findViewById(R.id.progress_bar).getVisibility());
        engine.getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, web.findViewById(R.id.progress_bar).getVisibility());
        engine.getWebChromeClient().onReceivedTitle(page, "Privacy Policy");
        assertEquals("Privacy Policy", web.getSupportActionBar().getTitle());

        String link = "file:///android_asset/PrivacyPolicy.htm#contact";
        // True means the screen's client handled the link itself, by loading it in the same view,
        // as the last loaded URL shows.
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(link, engine.getLastLoadedUrl());
        // The browser_open menu item hands the current link to an ACTION_VIEW intent for another
        // browser.
        Shadows.shadowOf(web).clickMenuItem(R.id.browser_open);
        Intent outside = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(link, outside.getDataString());

        ((JsInteration) engine.getJavascriptInterface(JsInteration.JS_NAME)).onMessage("hello");
        // The bridge posts the page's text as an EventMessage, which must carry what 38 and the
        // text as obj.
        assertEquals(38, events.get(events.size() - 1).what);
        assertEquals("hello", events.get(events.size() - 1).obj);

        // While the page has history, back goes back once in the page. Without history, back
        // finishes the screen.
        engine.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, engine.getGoBackInvocations());
        engine.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
