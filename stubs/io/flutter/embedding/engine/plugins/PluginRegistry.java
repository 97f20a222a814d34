// Stand-in for the Flutter engine's plugin registry: attaches each plugin to the engine and, if
// ActivityAware, to the activity, and detaches them again.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
  private final List<FlutterPlugin> plugins = new ArrayList<>();
  private final FlutterPlugin.FlutterPluginBinding binding;
  private ActivityPluginBinding activityBinding;

  public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
    this.binding = binding;
  }

  /**
   * A second plugin of the same class is added again; Flutter's registry skips it.
   */
  public void add(FlutterPlugin plugin) {
    plugins.add(plugin);
    plugin.onAttachedToEngine(binding);
    if (activityBinding != null && plugin instanceof ActivityAware) {
      ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
  }

  /**
   * Plugins added earlier aren't attached to the activity here, unlike Flutter.
   */
  public void attachToActivity(Activity activity) {
    activityBinding = new ActivityPluginBinding(activity);
  }

  public void removeAll() {
    for (FlutterPlugin plugin : plugins) {
      if (activityBinding != null && plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
      plugin.onDetachedFromEngine(binding);
    }
    plugins.clear();
  }
}
