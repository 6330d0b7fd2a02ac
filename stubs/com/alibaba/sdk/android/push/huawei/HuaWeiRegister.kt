// Stand-in for the Aliyun push SDK's Huawei registration (not served): it keeps what it was handed.
package com.alibaba.sdk.android.push.huawei

import android.app.Application

object HuaWeiRegister {
    var handed: List<Any?>? = null

    fun register(application: Application) {
        handed = listOf(application)
    }
}
