/*
 * WebView with JavaScript turned on that reports page events to a single listener, and events are
 * dropped while no listener is set. Links the page opens are not loaded in the view. Each one goes
 * to the listener's onOpenUrl, which decides what to do with it.
 */
package com.brivivio.ratecalculator.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Tells its listener when a page finishes, fails, or a link is opened in it.
 */
@SuppressLint("SetJavaScriptEnabled")
class AppWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private var listener: WebViewListener? = null

    init {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                listener?.onOpenUrl(url)
                // Returning true stops the WebView from loading the link itself.
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                listener?.onPageFinished()
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                listener?.onLoadError()
            }
        }
    }

    fun loadPage(url: String, headers: Map<String, String>?, chromeClient: WebChromeClient) {
        webChromeClient = chromeClient
        // Null headers become an empty map. The chrome client is set before loading so that it
        // sees this page.
        loadUrl(url, headers ?: emptyMap())
    }

    fun setListener(listener: WebViewListener) {
        this.listener = listener
    }

    interface WebViewListener {
        fun onPageFinished()

        fun onLoadError()

        fun onOpenUrl(url: String)
    }
}
