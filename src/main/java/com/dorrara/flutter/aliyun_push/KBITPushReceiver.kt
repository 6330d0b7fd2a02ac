/*
 * Receives Aliyun push callbacks and forwards them to Dart as method calls on the shared mChannel.
 * Notification, in-app, removal and message events are sent 2 seconds later through the calling
 * thread's looper. Opened and no-action clicks are sent at once, after their JSON extras are
 * parsed and checked for both id and type.
 */
package com.dorrara.flutter.aliyun_push

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 阿里云推送
 */
class KBITPushReceiver : MessageReceiver() {

    /**
     * Every callback forwards through the shared mChannel, which is set up when the plugin
     * attaches to the engine; until then, as in a process started for a push alone, none is sent.
     */
    private val tag = "阿里推送"

    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?) {
        Log.e(tag, "onNotification: $title - $summary")
        // Looper.myLooper() must be non-null, so this callback needs a thread with a looper.
        // mChannel is read when the delayed task runs, not at this point.
        Handler(Looper.myLooper()!!).postDelayed({
            mChannel?.invokeMethod("onNotification", extraMap)
        }, 2000)

    }

    override fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {
        Log.e(tag, "onNotificationOpened: $title - $summary")
        // A null extraMap leaves this map empty, so nothing is sent.
        val ms = mutableMapOf<String, String?>()
        if (extraMap != null) {
            val maps = Gson().fromJson<Map<String, String>>(
                extraMap, object : TypeToken<Map<String, String>>() {}.type
            )
            ms.putAll(maps)
        }
        // Only payloads with both id and type are forwarded. xtitle and xcont are added last and
        // replace any payload keys of those names. For example, {"id":"5","type":"news"} with
        // title Hi and a null summary gives {id=5, type=news, xtitle=Hi, xcont=}.
        if (ms["id"] != null && ms["type"] != null) {
            val ms2 = mutableMapOf<String, String>()
            ms2.putAll(ms as Map<String, String>)
            ms2["xtitle"] = title ?: ""
            ms2["xcont"] = summary ?: ""
            mChannel?.invokeMethod("onNotificationOpened", ms2)
        }
    }

    override fun onNotificationClickedWithNoAction(
        context: Context?, title: String?, summary: String?, extraMap: String?
    ) {
        Log.e(tag, "onNotificationClickedWithNoAction: $title - $summary")
        val ms = mutableMapOf<String, String?>()
        if (extraMap != null) {
            val maps = Gson().fromJson<Map<String, String>>(
                extraMap, object : TypeToken<Map<String, String>>() {}.type
            )
            ms.putAll(maps)
        }
        if (ms["id"] != null && ms["type"] != null) {
            val ms2 = mutableMapOf<String, String>()
            ms2.putAll(ms as Map<String, String>)
            ms2["xtitle"] = title ?: ""
            ms2["xcont"] = summary ?: ""
            // Uses the same method name as an opened notification, so Dart handles both the same
            // way.
            mChannel?.invokeMethod("onNotificationOpened", ms2)
        }
    }

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: Map<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
        Log.e(tag, "onNotificationReceivedInApp: $title - $summary")
        Handler(Looper.myLooper()!!).postDelayed({
            mChannel?.invokeMethod("onNotificationReceivedInApp", extraMap)
        }, 2000)
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
        Log.e(tag, "onNotificationRemoved: $messageId")
        Handler(Looper.myLooper()!!).postDelayed({
            mChannel?.invokeMethod("onNotificationRemoved", messageId)
        }, 2000)
    }

    override fun onMessage(context: Context?, cPushMessage: CPushMessage?) {
        Log.e(tag, "onMessage: $cPushMessage")
        Handler(Looper.myLooper()!!).postDelayed({
            // Only the message's traceInfo is sent, or null when the message itself is null.
            mChannel?.invokeMethod("onMessage", cPushMessage?.traceInfo)
        }, 2000)
    }
}
