/*
 * Shows a web page, given as the intent's data URI, inside a WebView with JavaScript, DOM storage,
 * geolocation and a JavaScript bridge turned on. Progress and the page title drive the progress
 * bar and the action bar title. Every link is kept inside the same WebView, and downloads are
 * passed on to another app. Back, whether from the key or the home button, steps through the page
 * history before closing the activity.
 */
package com.evrora.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.WebViewBinding
import com.evrora.http.JsInteration
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity<WebViewBinding>() {
    companion object {
        /**
         * The URL travels as the intent data, which initViews reads back. FLAG_ACTIVITY_NEW_TASK
         * lets callers start it from a context that is not an activity.
         */
        fun start(context: Context, mUrl: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.data = Uri.parse(mUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private var url: String? = null


    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        // Without data there is nothing to load, so the activity closes before any WebView setup.
        if (intent.data == null) {
            finish()
            return
        }
        webview.setBackgroundColor(Color.TRANSPARENT)
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        url = intent.dataString
        webview.settings.defaultTextEncodingName = "utf-8"
        webview.settings.javaScriptEnabled = true
        webview.isHorizontalScrollBarEnabled = false
        webview.isVerticalScrollBarEnabled = false
        webview.webViewClient = UrlLoadingClient()
        webview.webChromeClient = object : WebChromeClient() {

            // At 100 the page is done and the bar is hidden. Any lower value shows the bar and
            // sets its progress.
            override fun onProgressChanged(webView: WebView, i: Int) {
                super.onProgressChanged(webView, i)
                if (progress_bar != null) {
                    progress_bar.visibility = if (i == 100) View.GONE else View.VISIBLE
                    progress_bar.progress = i
                }
            }

            override fun onReceivedTitle(webView: WebView, s: String) {
                super.onReceivedTitle(webView, s)
                supportActionBar!!.title = s
            }
        }
        // The download URL is handed to whatever app handles ACTION_VIEW. If none can be started,
        // the exception is only printed and the page stays as it is.
        webview.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        webview.settings.savePassword = false

        val personUseragent = webview.settings.userAgentString
        // The existing agent is kept and a suffix is added, so a server can tell requests from
        // this WebView apart.
        val userAgent = personUseragent + "; MYAPP"
        webview.settings.userAgentString = userAgent

        webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        webview.settings.setDatabaseEnabled(true)

        // Geolocation data is kept in the app's private "database" directory.
        val dir = applicationContext.getDir("database", Context.MODE_PRIVATE)

        val databaseFormatDirPath = dir.path

        webview.settings.setGeolocationEnabled(true)

        webview.settings.setGeolocationDatabasePath(databaseFormatDirPath)

        webview.settings.domStorageEnabled = true

        // the page's "KWallet" bridge (JsInteration): its messages go out as event 38
        webview.addJavascriptInterface(JsInteration(), JsInteration.JS_NAME)

        // Loading comes last so that the first page already has these settings, clients and the
        // bridge in place.
        webview.loadUrl(url)
    }

    override fun onBackPressed() {
        // A page with history goes back one step. Only when there is none does the activity close.
        if (webview.canGoBack()) {
            webview.goBack()
        } else
            super.onBackPressed()
    }

    class UrlLoadingClient : WebViewClient() {


        /**
         * Returning true after loading the URL here keeps every navigation in this WebView instead
         * of leaving it to the system.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

    }


    override fun getLayoutId(): Int = R.layout.activity_web

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.webview_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes through onBackPressed, so it steps back through the page history too.
            android.R.id.home -> onBackPressed()
            R.id.browser_open -> try {
                val intent = Intent(Intent.ACTION_VIEW)
                // Opens the page currently shown, which may differ from the starting URL after
                // navigation.
                intent.data = Uri.parse(webview.url)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return false
    }

    override fun isToolbarEnabled(): Boolean = true
}
