package com.evtaria.zhuijuren

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric

/** Starts MainActivity as the app starts and plays the Dart side of its channels. */
class DartSide {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val engine = controller.get().flutterEngine!!
    val received = mutableListOf<MethodCall>()

    fun listen(channel: String) = engine.dartExecutor.setDartHandler(channel) { received.add(it) }

    /** The answer as success's value, "error CODE: MESSAGE" or "notImplemented". */
    fun call(channel: String, method: String, arguments: Any? = null): Any? {
        var answer: Any? = "unanswered"
        engine.dartExecutor.invokeFromDart(channel, method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error $errorCode: $errorMessage" }
            override fun notImplemented() { answer = "notImplemented" }
        })
        return answer
    }
}
