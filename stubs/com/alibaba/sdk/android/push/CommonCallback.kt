// Stand-in for the Aliyun push SDK (not served): the registration callback.
package com.alibaba.sdk.android.push

interface CommonCallback {
    fun onSuccess(response: String?)

    fun onFailed(errorCode: String?, errorMessage: String?)
}
