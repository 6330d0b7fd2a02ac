// Stand-in for the one-click phone login SDK (a sign-in service, not served). This machine has no
// SIM card or carrier: token requests fail with 600007 unless a test has set carrierToken. Results
// reach the TokenResultListener as the SDK's JSON.
package com.mobile.auth.gatewayauth

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import org.json.JSONObject

class PhoneNumberAuthHelper private constructor(private val context: Context?) {
    private var tokenListener: TokenResultListener? = null
    private var clickListener: AuthUIControlClickListener? = null
    private val xmlConfigs = ArrayList<AuthRegisterXmlConfig>()
    val reporter = PnsReporter()
    var sdkInfo: String? = null
        private set
    var uiConfig: AuthUIConfig? = null
        private set
    var pageShown = false
        private set

    /** The views of the registered custom layouts on the page last shown. */
    val customViews = ArrayList<View>()

    companion object {
        /** The carrier's token for this device; null while there is no SIM card. */
        var carrierToken: String? = null
        var instance: PhoneNumberAuthHelper? = null
            private set

        @JvmStatic
        fun getInstance(context: Context?, listener: TokenResultListener): PhoneNumberAuthHelper =
            (instance ?: PhoneNumberAuthHelper(context).also { instance = it }).also { it.tokenListener = listener }
    }

    fun setAuthSDKInfo(info: String?) {
        sdkInfo = info
    }

    fun setUIClickListener(listener: AuthUIControlClickListener) {
        clickListener = listener
    }

    /** What the SDK's page does when the user taps control [code]. */
    fun click(code: String, jsonObj: String?) = clickListener?.onClick(code, context, jsonObj)

    fun checkEnvAvailable(type: Int) = answer(if (carrierToken == null) "600007" else "600024", null)

    fun getVerifyToken(timeout: Int) = answer(if (carrierToken == null) "600007" else "600000", carrierToken)

    fun getLoginToken(context: Context, timeout: Int) {
        pageShown = true
        customViews.clear()
        for (config in xmlConfigs) {
            val view = LayoutInflater.from(context).inflate(config.layoutId, null)
            customViews.add(view)
            config.delegate.rootView = view
            config.delegate.onViewCreated(view)
        }
        answer("600001", null)
    }

    fun quitLoginPage() {
        pageShown = false
    }

    fun hideLoginLoading() {}

    fun removeAuthRegisterXmlConfig() = xmlConfigs.clear()

    fun removeAuthRegisterViewConfig() {}

    fun addAuthRegisterXmlConfig(config: AuthRegisterXmlConfig) {
        xmlConfigs.add(config)
    }

    fun setAuthUIConfig(config: AuthUIConfig) {
        uiConfig = config
    }

    private fun answer(code: String, token: String?) {
        val ret = JSONObject().put("code", code).put("token", token).toString()
        if (code == "600007") tokenListener?.onTokenFailed(ret) else tokenListener?.onTokenSuccess(ret)
    }
}
