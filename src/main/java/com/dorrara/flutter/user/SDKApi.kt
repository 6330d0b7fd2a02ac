/*
 * Bridges Flutter method-channel calls to a PhoneNumberAuthHelper for one-tap phone-number login.
 * Calls such as login, getToken and checkVerifyEnable only start work on the helper and return
 * nothing. The outcome later arrives as a JSON string, which handleResult turns into a map with
 * code, msg and data and pushes to Dart through the shared EventSink. configLoginTokenPort
 * installs the custom layout and page texts on the helper, so it has to run before login for them
 * to apply. The same EventSink also carries the custom "switch login method" click event.
 */
package com.dorrara.flutter.user

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * helper, events and context are held for the life of the object. events is the only route by
 * which results reach Dart, apart from setDebugMode, which replies directly through its Result.
 */
class SDKApi(private val helper: PhoneNumberAuthHelper, private val events: EventChannel.EventSink, private val context: Context) {

    var isCheck = false

    companion object {
        /**
         * Never read.
         */
        private const val TAG = "阿里一键登录Plugin"
    }

    fun checkVerifyEnable(call: MethodCall) {
        // When the type argument is missing this gives null, and then no environment check is
        // started at all.
        val verifyType = call.argument<Int>("type")
        verifyType?.let {
            helper.checkEnvAvailable(it)
        }
    }

    // 获取token
    fun getToken() {
        // The verify token is not returned by this call.
        helper.getVerifyToken(5000)
    }

    // 登录
    fun login() {
        isCheck = false
        // isCheck is reset so each login starts from false. The login token is not returned by
        // this call.
        helper.getLoginToken(context, 5000)
    }

    // 调试模式
    fun setDebugMode(call: MethodCall, r: MethodChannel.Result) {
        // If debug is absent, the logger setting is left unchanged, but the reply still goes out
        // with result set to null.
        val debug = call.argument<Boolean>("debug")
        debug?.let {
            helper.reporter.setLoggerEnable(it)
        }
        val map = HashMap<String, Any?>()
        map["result"] = debug
        r.success(map)
    }

    // 自定义UI
    fun configLoginTokenPort(call: MethodCall) {
        configBuilder(call)
    }

    // 退出自定义登录页面
    fun quitLoginPage() {
        helper.quitLoginPage()
    }

    // 只读取超时参数，不做其他处理
    fun preLogin(call: MethodCall) {
        val timeOut = call.argument<Int>("timeOut") ?: 5000
    }

    /**
     * Returns the token only for code 600000, otherwise null, and emits exactly one event per
     * call. Example: {"code":"600000","token":"t1"} yields an event with data t1 and code 600000,
     * closes the login page and returns t1.
     */
    fun handleResult(retJson: String?): String? {
        // The loading indicator is hidden first so it goes away whatever the outcome.
        helper.hideLoginLoading()
        var token: String? = null
        val map = HashMap<String, Any?>()
        // data is put in up front so every event carries the key. It stays null unless the success
        // branch overwrites it.
        map["data"] = token
        var ret: TokenRet
        try {
            ret = JSON.parseObject(retJson, TokenRet::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            // Input that cannot be parsed becomes a synthetic code -1, which the when below maps
            // to its own message without closing the page.
            ret = TokenRet()
            ret.code = "-1"
        }
        map["code"] = ret.code
        // Codes 600001, 600026 and -1 leave the login page open. Every other listed code, and any
        // code not listed, closes it.
        when (ret.code) {
            "600000" -> {
                token = ret.token
                map["msg"] = "获取token成功！"
                map["data"] = token
                helper.quitLoginPage()
            }
            "600001" -> map["msg"] = "唤起授权页成功！"
            "600002" -> {
                map["msg"] = "唤起授权⻚失败！建议切换到其他登录⽅式"
                helper.quitLoginPage()
            }
            "600004" -> {
                map["msg"] = "获取运营商配置信息失败！创建⼯单联系⼯程师"
                helper.quitLoginPage()
            }
            "600005" -> {
                map["msg"] = "⼿机终端不安全！切换到其他登录⽅式"
                helper.quitLoginPage()
            }
            "600007" -> {
                map["msg"] = "未检测到sim卡！⽤户检查 SIM 卡后重试"
                helper.quitLoginPage()
            }
            "600008" -> {
                map["msg"] = "蜂窝⽹络未开启！⽤户开启移动⽹络后重试"
                helper.quitLoginPage()
            }
            "600009" -> {
                map["msg"] = "⽆法判断运营商! 创建⼯单联系⼯程师"
                helper.quitLoginPage()
            }
            "600010" -> {
                map["msg"] = "未知异常创建！⼯单联系⼯程师"
                helper.quitLoginPage()
            }
            "600011" -> {
                map["msg"] = "获取token失败！切换到其他登录⽅式"
                helper.quitLoginPage()
            }
            "600012" -> {
                map["msg"] = "预取号失败！"
                helper.quitLoginPage()
            }
            "600013" -> {
                map["msg"] = "运营商维护升级！该功能不可⽤创建⼯单联系⼯程师"
                helper.quitLoginPage()
            }
            "600014" -> {
                map["msg"] = "运营商维护升级！该功能已达最⼤调⽤次创建⼯单联系⼯程师"
                helper.quitLoginPage()
            }
            "600015" -> {
                map["msg"] = "接⼝超时！切换到其他登录⽅式"
                helper.quitLoginPage()
            }
            "600017" -> {
                map["msg"] = "AppID、Appkey解析失败! 秘钥未设置或者设置错误，请先检查秘钥信息，如果⽆法解决问题创建⼯单联系⼯程师"
                helper.quitLoginPage()
            }
            "600021" -> {
                map["msg"] = "点击登录时检测到运营商已切换！⽤户退出授权⻚，重新登录"
                helper.quitLoginPage()
            }
            "600023" -> {
                map["msg"] = "加载⾃定义控件异常！检查⾃定义控件添加是否正确"
                helper.quitLoginPage()
            }
            "600024" -> {
                map["msg"] = "终端环境检查⽀持认证"
                helper.quitLoginPage()
            }
            "600025" -> {
                map["msg"] = "终端检测参数错误检查传⼊参数类型与范围是否正确"
                helper.quitLoginPage()
            }
            "600026" -> map["msg"] = "授权⻚已加载时不允许调⽤加速或预取号接⼝检查是否有授权⻚拉起后，去调⽤preLogin或者accelerateAuthPage的接⼝，该⾏为不允许"
            "-1" -> map["msg"] = "TokenRet序列化异常！"
            else -> {
                map["msg"] = "未知异常"
                helper.quitLoginPage()
            }
        }
        // Sent for every code, failures included, so Dart has to inspect code rather than expect
        // an error callback.
        events.success(map)
        return token
    }

    private fun configBuilder(call: MethodCall) {
        // Clearing earlier registrations first keeps repeated calls from stacking a second copy of
        // the custom layout.
        helper.removeAuthRegisterXmlConfig()
        helper.removeAuthRegisterViewConfig()
        helper.addAuthRegisterXmlConfig(AuthRegisterXmlConfig.Builder().setLayout(R.layout.custom_switch_other, object : AbstractPnsViewDelegate() {
            override fun onViewCreated(view: View) {
                // One map is created per view creation and reused for each click, with data fixed
                // at null.
                val map = HashMap<String, Any?>()
                map["data"] = null
                findViewById(R.id.tv_switch).setOnClickListener {
                    helper.quitLoginPage()
                    Toast.makeText(getContext(), "其他登录方式", Toast.LENGTH_SHORT).show()
                    map["msg"] = "CODE_LOGIN"
                    // This code matches none of the codes in handleResult, so Dart can tell the
                    // switch click apart from a token result.
                    map["code"] = "60000201"
                    events.success(map)
                }
            }
        }).build())

        // The image, background and animation settings below take resource names as strings, not R
        // ids.
        val authUIConfig = AuthUIConfig.Builder()
                .setScreenOrientation(if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    // Only API level 26 gets SCREEN_ORIENTATION_BEHIND. Every other level gets
                    // sensor-driven portrait.
                    ActivityInfo.SCREEN_ORIENTATION_BEHIND
                } else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                .setAppPrivacyOne("《示例新闻隐私政策》", "https://h5.news.example/art-76882.html?is_hide_download=1&is_hide_foot=1")
                .setAppPrivacyTwo("《示例新闻用户使用协议》", "https://h5.news.example/art-132925.html?is_hide_download=1&is_hide_foot=1")
                .setAppPrivacyThree("《示例新闻网络服务使用协议》", "https://h5.news.example/art-132948.html?is_hide_download=1&is_hide_foot=1")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#FF40C4FF"))
                .setStatusBarColor(Color.WHITE)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_FULLSCREEN)
                .setSwitchAccHidden(true) // 隐藏一键登录界面的的切换账号按钮
                .setLogBtnToastHidden(false)
                .setLightColor(true)
                .setSloganTextSizeDp(14)
                .setWebNavTextSizeDp(20)
                .setNavTextColor(Color.parseColor("#FF1970AD"))// 蓝色 #FF1970AD
                .setNavText("一键登录")
                .setSloganText("示例新闻提供认证服务")
                .setNavColor(Color.WHITE)
                .setNavText("")
                .setNavReturnImgPath("icon_back")
                .setLogoImgPath("dssb_icon")
                .setLogoScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogBtnBackgroundPath("login_btn_bg")
                .create()
        helper.setAuthUIConfig(authUIConfig)
    }
}
