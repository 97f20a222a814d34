// Stand-in for Flutter's platform view registry, with the Dart side's part: creating a view by type.
package io.flutter.plugin.platform;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
  private final Map<String, PlatformViewFactory> factories = new HashMap<>();

  public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
    return factories.putIfAbsent(viewTypeId, factory) == null;
  }

  /** Dart side: creates a view of a registered type with its id and creation params. */
  public PlatformView createView(Context context, String viewTypeId, int viewId, Object creationParams) {
    return factories.get(viewTypeId).create(context, viewId, creationParams);
  }
}
