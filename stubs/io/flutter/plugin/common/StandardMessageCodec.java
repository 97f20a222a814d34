// Stand-in for Flutter's StandardMessageCodec: the messenger stand-in passes objects, so nothing is encoded.
package io.flutter.plugin.common;

public class StandardMessageCodec {
  public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
