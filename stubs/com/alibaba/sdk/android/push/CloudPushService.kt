// Stand-in for the Aliyun push SDK (not served): registration answers on this device alone, with a
// device id made once and kept for the install.
package com.alibaba.sdk.android.push

import android.content.Context
import java.util.UUID

class CloudPushService internal constructor(private val appContext: Context?) {
    var deviceId: String? = null
        private set

    fun register(context: Context, callback: CommonCallback) {
        if (appContext == null) {
            callback.onFailed("init", "PushServiceFactory.init has not run")
            return
        }
        val prefs = appContext.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE)
        val id = prefs.getString("device_id", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("device_id", it).apply() }
        deviceId = id
        callback.onSuccess(id)
    }
}
