// Stand-in for the Flutter engine's messenger (no registry we reach serves the engine): it carries
// method calls between the platform and the Dart side by channel name, as objects, with no byte codec.
package io.flutter.plugin.common;

import android.os.Looper;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class BinaryMessenger {
  final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
  private final Map<String, Consumer<MethodCall>> dartHandlers = new HashMap<>();

  /** A call that the platform makes with invokeMethod; as in Flutter, only on the main thread. */
  void sendToDart(String channel, MethodCall call) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("invokeMethod must run on the main thread");
    }
    dartHandlers.getOrDefault(channel, unheard -> {}).accept(call);
  }

  /** Dart side: calls a method on a channel; with no handler set it is answered notImplemented. */
  public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = platformHandlers.get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      handler.onMethodCall(new MethodCall(method, arguments), result);
    }
  }

  /** Dart side: receives each call that the platform makes on a channel. */
  public void setDartHandler(String channel, Consumer<MethodCall> handler) {
    dartHandlers.put(channel, handler);
  }
}
