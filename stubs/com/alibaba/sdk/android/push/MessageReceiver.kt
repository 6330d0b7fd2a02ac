// Stand-in for the Aliyun push SDK (not served): no push service sends broadcasts here, so the
// start and the tests call these callbacks as the SDK would.
package com.alibaba.sdk.android.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alibaba.sdk.android.push.notification.CPushMessage

abstract class MessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}

    open fun onNotification(context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?) {}

    open fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {}

    open fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {}

    open fun onNotificationReceivedInApp(
        context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?,
        openType: Int, openActivity: String?, openUrl: String?
    ) {}

    open fun onNotificationRemoved(context: Context?, messageId: String?) {}

    open fun onMessage(context: Context?, cPushMessage: CPushMessage?) {}
}
