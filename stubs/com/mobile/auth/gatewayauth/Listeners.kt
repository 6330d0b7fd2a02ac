// Stand-in for the one-click phone login SDK (not served): its callbacks.
package com.mobile.auth.gatewayauth

import android.content.Context

interface TokenResultListener {
    fun onTokenSuccess(ret: String)

    fun onTokenFailed(ret: String)
}

interface AuthUIControlClickListener {
    fun onClick(code: String?, context: Context?, jsonObj: String?)
}
