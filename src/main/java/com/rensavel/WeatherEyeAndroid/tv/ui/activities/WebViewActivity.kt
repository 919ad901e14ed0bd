/*
 * Shows a single web page, whose URL is passed in URL_TO_LOAD_EXTRA, full screen with JavaScript
 * and DOM storage enabled. A progress bar stays up until a page finishes loading, and then the web
 * view replaces it.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity

import com.rensavel.WeatherEyeAndroid.tv.R

import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : FragmentActivity() {

    companion object {
        const val URL_TO_LOAD_EXTRA = "url_to_load_extra"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        // If the extra is missing, the !! at the load call throws, so every caller must supply the
        // URL.
        val urlToLoadFromExtras = intent.getStringExtra(URL_TO_LOAD_EXTRA)

        WebView.setWebContentsDebuggingEnabled(true)
        web_view.settings.javaScriptEnabled = true
        web_view.settings.loadWithOverviewMode = true
        web_view.settings.useWideViewPort = true
        web_view.settings.domStorageEnabled = true
        web_view.webViewClient = object : WebViewClient() {
            // This can fire on every navigation; later calls simply set the same visibilities
            // again.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                web_view.visibility = View.VISIBLE
                progress_bar.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false keeps every navigation, including link clicks, inside this
                // WebView instead of handing it to another app.
                return false
            }
        }
        web_view.loadUrl(urlToLoadFromExtras!!)
    }
}
