// Stand-in for Flutter's MethodChannel (the engine is not served): handlers and native-to-Dart
// calls go through the messenger, where the Dart side is played.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) messenger.methodHandlers.remove(name) else messenger.methodHandlers[name] = handler
    }

    /**
     * Unlike Flutter, which sends the call to Dart and can take a reply, this stub only records
     * it.
     */
    fun invokeMethod(method: String, arguments: Any?) {
        messenger.invoked.add(name to MethodCall(method, arguments))
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

        fun notImplemented()
    }
}
