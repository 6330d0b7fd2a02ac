// Stand-in for the Aliyun push SDK (not served).
package com.alibaba.sdk.android.push.noonesdk

import android.content.Context
import com.alibaba.sdk.android.push.CloudPushService

object PushServiceFactory {
    internal var service = CloudPushService(null)

    fun init(context: Context) {
        service = CloudPushService(context.applicationContext)
    }

    fun getCloudPushService(): CloudPushService = service
}
