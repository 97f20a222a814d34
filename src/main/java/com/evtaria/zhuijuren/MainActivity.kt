/*
 * Hosts the Flutter UI and, once the activity is created, sets up the Umeng SDK: it
 * pre-initialises first, then initialises for a phone device type with the same key and channel.
 */
package com.evtaria.zhuijuren

import android.os.Bundle
import com.umeng.commonsdk.UMConfigure
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity: FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY","channel");
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","channel",UMConfigure.DEVICE_TYPE_PHONE,"");
    }
}
