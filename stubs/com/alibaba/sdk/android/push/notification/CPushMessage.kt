// Stand-in for the Aliyun push SDK (not served): a pushed message.
package com.alibaba.sdk.android.push.notification

data class CPushMessage(val traceInfo: String?)
