/*
 * Connects a Flutter engine to native Android. On attach it opens the "url_plugin" method channel,
 * which answers only a platform-version query, and registers a factory so Dart can embed native
 * web views under the type in urlWebViewID. Each embedded view then talks over its own channel,
 * built by the factory on the same binary messenger. The engine and activity bindings are kept in
 * fields.
 */
package com.example.url_plugin

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class UrlPlugin :
    FlutterPlugin,
    MethodCallHandler,
    ActivityAware  {
    private lateinit var channel: MethodChannel
    companion object{
        /**
         * Dart must request a platform view with exactly this string, or the factory registered
         * below is not used.
         */
        const val urlWebViewID="plugins.flutter.io/url_webview_view"
    }
    var flutterPluginBinding: FlutterPluginBinding ? =null

    var binding:ActivityPluginBinding? =null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        this.flutterPluginBinding =flutterPluginBinding
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "url_plugin")
        channel.setMethodCallHandler(this)
        flutterPluginBinding.platformViewRegistry.registerViewFactory(urlWebViewID, UrlWebViewFlutterViewFactory(flutterPluginBinding.binaryMessenger))
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            // The reply is "Android " followed by the OS release string, for example "Android 13".
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the channel handler is cleared here; the view factory registration is left as it
        // is.
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.binding = binding
    }

    override fun onDetachedFromActivity() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

    }

    override fun onDetachedFromActivityForConfigChanges() {

    }
}
