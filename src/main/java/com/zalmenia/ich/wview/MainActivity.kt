/*
 * Shows one JavaScript WebView. A URL saved by an earlier run loads at once. Otherwise a worker
 * thread stores the advertising ID and asks FireConfigs for the switch and link, and if enabled
 * builds, saves and loads the URL.
 */
package com.zalmenia.ich.wview

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.concurrent.thread

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        val savedUrl = FireConfigs.getSavedUrl(this)
        if (!savedUrl.isNullOrEmpty()) return webView.loadUrl(savedUrl)
        thread {
            // Must come before generateUrl, which puts the saved GID into the URL's query.
            FireConfigs.saveGID(AdvertisingIdClient.getAdvertisingIdInfo(this).id, this)
            FireConfigs { ENABLE, LINK, _, _ ->
                if (ENABLE) {
                    val url = generateUrl(this, LINK)
                    FireConfigs.saveUrl(url, this)
                    webView.loadUrl(url)
                }
            }
        }
    }
}
