package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** Registers the app's plugins with the engine; FlutterActivity finds this class by name. */
public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new com.example.url_plugin.UrlPlugin());
    flutterEngine.getPlugins().add(new com.ya.video.ya_util.YaUtilPlugin());
  }
}
