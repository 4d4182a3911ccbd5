/*
 * Shows a web page inside the app, with a header title and a back button, for a name and address
 * passed as intent extras under NAME and URL. onCreate reads the extras, configures the WebView
 * and loads the page, and onStart reports a screen view to the application's analytics tracker.
 * Back presses, from the header button or the device, step back through the page history before
 * the activity closes.
 */
package com.sysavan.afgeprijsd.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView

import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.application.NoFoodWastedApp
import com.google.android.gms.analytics.HitBuilders

class ActivityWebview : Activity() {

    private var typeface: Typeface? = null
    private lateinit var btn_back: ImageButton
    private lateinit var title: TextView
    private lateinit var webview: WebView


    /**
     * Sends a screen view named LOGTAG each time the activity becomes visible again, using the
     * tracker held by NoFoodWastedApp.
     */
    override fun onStart() {
        val application = application as NoFoodWastedApp
        val mTracker = application.defaultTracker
        mTracker.setScreenName(LOGTAG)
        mTracker.send(HitBuilders.ScreenViewBuilder().build())
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val extras = intent.extras
        // The views are bound before the try block, so the back button and onBackPressed still
        // work when the extras are missing and page setup fails.
        this.btn_back = findViewById(R.id.activity_webview_back_btn)
        this.title = findViewById(R.id.activity_webview_header_title)
        this.webview = findViewById(R.id.activity_webview_webiew)
        // Any failure in here, such as a missing extras bundle or NAME value, is only logged; the
        // title and page then stay empty while the activity stays open.
        try {
            this.typeface = Typeface.createFromAsset(this.assets, "fonts/brandon.otf")
            this.title.setTypeface(this.typeface)
            this.title.text = extras!!.getString(NAME)!!.uppercase(java.util.Locale.getDefault())
            var loadUrl = extras[URL] as String
            if (!loadUrl.contains("http")) {
                loadUrl = "http://"+loadUrl
            }
            this.webview.settings.builtInZoomControls = true
            this.webview.settings.javaScriptEnabled = true
            this.webview.settings.defaultZoom = WebSettings.ZoomDensity.FAR
            this.webview.settings.setSupportZoom(true)
            this.webview.settings.domStorageEnabled = true
            this.webview.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            // Pages are always fetched from the network rather than from the WebView cache.
            this.webview.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
            this.webview.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            this.webview.settings.useWideViewPort = true
            this.webview.loadUrl(loadUrl)
            this.webview.webViewClient = object: WebViewClient() {
                // Links with http or https load inside this WebView; other schemes such as mailto:
                // or tel: go out through ACTION_VIEW.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url)
                        return false
                    }
                    // Non-web schemes are handed to other apps; with none installed the page stays
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.btn_back.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
    }

    /**
     * With history present, each back press returns one page, and the activity only closes once
     * the first loaded page is showing.
     */
    override fun onBackPressed() {
        if (this.webview.canGoBack()) {
            this.webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private val LOGTAG = "ActivityWebview"
        /**
         * Keys callers put in the intent: NAME becomes the header title, uppercased in the default
         * locale, and URL is the address to load.
         */
        val NAME = "webview_name"
        val URL = "webview_url"
    }
}
