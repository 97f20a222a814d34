/*
 * Backs one embedded Flutter web view. A WebView is built lazily in getView, with JavaScript and
 * DOM storage on, and loads the "url" argument given at creation. Its client checks every resource
 * request and, when the URL contains ".mp4" or ".m3u8", sends it to Flutter as "getVideoUrl"; it
 * also sends "onPageFinished" after each page load. Flutter can call "changeUrl" to load another
 * page. The channel name is fixed, not derived from the view id.
 */
package com.example.url_plugin

import android.content.Context
import android.os.Handler
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class UrlWebView(val context:Context,messenger: BinaryMessenger,id:Int, val  args:Map<String,Any>?):PlatformView, MethodChannel.MethodCallHandler {

    private var urlWebView: WebView? =null

    private  val methodChannel: MethodChannel

    /**
     * Built on the thread that constructs this view; shouldInterceptRequest runs on a WebView
     * background thread, so channel calls are posted here first.
     */
    private  val handler :Handler = Handler()

    /**
     * The WebView is built and loads the "url" from args on the first call, and is reused after that.
     */
    override fun getView(): View? {
        if (urlWebView == null) {
            urlWebView = WebView(context)
            urlWebView?.settings?.javaScriptEnabled = true
            urlWebView?.settings?.domStorageEnabled=true

            urlWebView?.webViewClient = object : WebViewClient() {
                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    val url= request?.url?.toString()
                    if (url?.contains(".mp4")==true||url?.contains(".m3u8")==true) {
                        handler.post{
                            methodChannel.invokeMethod("getVideoUrl",url)
                        }
                    }

                    // Returning the default response lets the WebView load the resource itself;
                    // detection only reports the URL.
                    return super.shouldInterceptRequest(view, request)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    methodChannel.invokeMethod("onPageFinished",null)
                }
            }
            args?.let {
                // If args exists but has no "url" key, the cast of null to String throws.
                urlWebView?.loadUrl(it["url"] as String)
            }
        }
        return  urlWebView
    }

    override fun dispose() {
        methodChannel.setMethodCallHandler(null);
        urlWebView?.destroy()
    }

    init {
        methodChannel= MethodChannel(messenger, "com.url.plugin.webview")
        methodChannel.setMethodCallHandler(this)
    }


    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method=="changeUrl"){
            val url= call.arguments
            if (url is String){
                // Before getView has built the WebView this does nothing, yet the call still
                // replies success.
                urlWebView?.loadUrl(url)
            }
            result.success(null)
        } else {
            result.notImplemented()
        }
    }
}
