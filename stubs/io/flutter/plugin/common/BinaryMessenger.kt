// Stand-in for Flutter's BinaryMessenger (the engine is not served). Messages are not encoded: the
// channels register here, and the start and the tests play the Dart side through call, listen and
// invoked.
package io.flutter.plugin.common

class BinaryMessenger {
    val methodHandlers = HashMap<String, MethodChannel.MethodCallHandler>()
    val streamHandlers = HashMap<String, EventChannel.StreamHandler>()

    /** What native code invoked on each channel, in order, as Dart receives it. */
    val invoked = ArrayList<Pair<String, MethodCall>>()

    /** Dart calls [method] on [channel]; the reply fills in when native code answers. */
    fun call(channel: String, method: String, arguments: Any? = null): Reply {
        val reply = Reply()
        val handler = methodHandlers[channel] ?: return reply.also { it.notImplemented() }
        try {
            handler.onMethodCall(MethodCall(method, arguments), reply)
        } catch (e: RuntimeException) {
            // As Flutter does, an exception in the handler reaches Dart as an error reply.
            reply.error("error", e.message, null)
        }
        return reply
    }

    /** Dart listens on [channel]; what native code sends there collects in the returned events. */
    fun listen(channel: String, arguments: Any? = null): Events =
        Events().also { streamHandlers.getValue(channel).onListen(arguments, it) }

    class Reply : MethodChannel.Result {
        var answered = false
        var value: Any? = null
        var errorCode: String? = null

        /**
         * A second answer overwrites the first here; Flutter throws IllegalStateException instead.
         */
        override fun success(result: Any?) {
            answered = true
            value = result
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            answered = true
            this.errorCode = errorCode
            value = errorMessage
        }

        override fun notImplemented() = error("notImplemented", null, null)

        override fun toString() = if (errorCode == null) "$value" else "error $errorCode: $value"
    }

    class Events : EventChannel.EventSink {
        val received = ArrayList<Any?>()

        override fun success(event: Any?) {
            // Flutter encodes an event when it is sent, so a map changed later is not seen again.
            received.add(if (event is Map<*, *>) HashMap(event) else event)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            received.add("error $errorCode: $errorMessage")
        }

        /**
         * Flutter tells Dart the stream ended; here nothing is recorded.
         */
        override fun endOfStream() {}
    }
}
