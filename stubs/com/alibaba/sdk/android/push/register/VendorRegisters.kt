// Stand-in for the Aliyun push SDK's vendor registrations (not served): each keeps what it was
// handed.
package com.alibaba.sdk.android.push.register

import android.content.Context

object MiPushRegister {
    var handed: List<Any?>? = null

    fun register(context: Context, appId: String?, appKey: String?) {
        handed = listOf(context, appId, appKey)
    }
}

object OppoRegister {
    var handed: List<Any?>? = null

    fun register(context: Context, appKey: String?, appSecret: String?) {
        handed = listOf(context, appKey, appSecret)
    }
}

object VivoRegister {
    var handed: List<Any?>? = null

    fun register(context: Context) {
        handed = listOf(context)
    }
}
