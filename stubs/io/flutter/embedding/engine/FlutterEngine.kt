// Stand-in for the Flutter engine (not served): no Dart runs; its messenger lets the start and the
// tests play the Dart side of each channel.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine(context: Context) {
    val binaryMessenger = BinaryMessenger()
    val plugins = Plugins(FlutterPlugin.FlutterPluginBinding(context.applicationContext, binaryMessenger))

    class Plugins(private val binding: FlutterPlugin.FlutterPluginBinding) {
        val attached = ArrayList<FlutterPlugin>()

        // A plugin class already added attaches again here; Flutter's engine skips it with a
        // warning.
        fun add(plugin: FlutterPlugin) {
            attached.add(plugin)
            plugin.onAttachedToEngine(binding)
        }
    }
}
