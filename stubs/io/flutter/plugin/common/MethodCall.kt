// Stand-in for Flutter's MethodCall (the engine is not served).
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?) {
    /**
     * Arguments that are not a map give null or false here, whereas Flutter throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?

    fun hasArgument(key: String): Boolean = (arguments as? Map<*, *>)?.containsKey(key) == true
}
