package com.ya.video.ya_util

import android.os.Build
import android.text.TextUtils
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class YaUtilPlugin: FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ya_util")
    channel.setMethodCallHandler(this)
    // The download manager is set up with the application context on each engine attach, and it
    // reports events on this same "ya_util" channel.
    M3u8DownManager.initManager(flutterPluginBinding.applicationContext, channel)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when(call.method) {
      "getPlatformVersion" -> onGetVersion(result)
      "downM3u8" -> downM3u8(call,result)
      else -> result.notImplemented()
    }
  }

  private fun downM3u8(call: MethodCall, result: Result) {
    val m3u8url = call.argument<String>("key_m3u8url")
    // isEmpty is true for both null and an empty string, so the !! below cannot throw.
    if (TextUtils.isEmpty(m3u8url)) {
      // 参数错误
      result.error("-1", "m3u8url 为null", null)
      return
    }

    M3u8DownManager.downM3u8(m3u8url!!)
    // The empty success only acknowledges that the task was started; progress and the outcome
    // arrive later as downStart, downProgress, downSuccess or downError on this channel.
    result.success("")
  }

  private fun onGetVersion(result: Result) {
    result.success("Android ${Build.VERSION.RELEASE}")
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }
}
