/*
 * Builds a UrlWebView for each platform view Flutter requests, decoding creation arguments with
 * the standard codec and passing them on as a string-keyed map.
 */
package com.example.url_plugin

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class UrlWebViewFlutterViewFactory(val messenger: BinaryMessenger)
    : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, id: Int, args: Any?): PlatformView {
        return UrlWebView(context,messenger, id, args as Map<String, Any>?)
    }
}
