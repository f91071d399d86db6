// Stand-in for the Flutter embedding's plug-in interface (the host program, not served by any registry).
package io.flutter.embedding.engine.plugins

import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
  class FlutterPluginBinding(val binaryMessenger: BinaryMessenger)

  fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding)
  fun onDetachedFromEngine(binding: FlutterPluginBinding)
}
