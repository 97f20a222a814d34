// Stand-in for the Flutter engine, the host that runs the app's Dart side (no registry we reach serves
// it): it holds the messenger, the platform view registry and the plugins. Nothing is rendered.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterEngine {
  private final BinaryMessenger dartExecutor = new BinaryMessenger();
  private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
  private final PluginRegistry plugins;

  public FlutterEngine(Context context) {
    plugins = new PluginRegistry(
        new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor, platformViewRegistry));
  }

  public BinaryMessenger getDartExecutor() {
    return dartExecutor;
  }

  public PlatformViewRegistry getPlatformViewRegistry() {
    return platformViewRegistry;
  }

  public PluginRegistry getPlugins() {
    return plugins;
  }

  public void destroy() {
    plugins.removeAll();
  }
}
