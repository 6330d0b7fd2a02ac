/*
 * Drives the phone-login plugin through its method channel against a PhoneNumberAuthHelper whose
 * state (sdkInfo, reporter, uiConfig, pageShown, customViews, carrierToken) the tests read and set
 * directly. Results reach Dart as events holding code, msg and data on the event channel and are
 * read from events.received. Setup listens to the event channel before init, so init's events have
 * a sink to land in.
 */
package com.dorrara.flutter.user

import cn.soltatec.ikm.activity.MainActivity
import com.alibaba.fastjson.JSON
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KbitFlutterUserPluginTest {
    private lateinit var messenger: BinaryMessenger
    private lateinit var events: BinaryMessenger.Events
    private lateinit var helper: PhoneNumberAuthHelper

    /** Starts the app, listens on the event channel and inits the plugin with an sdkKey. */
    @Before
    fun startApp() {
        // carrierToken is static on the helper and so carries over between tests; clearing it
        // makes each test start as if no SIM were present.
        PhoneNumberAuthHelper.carrierToken = null
        messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.binaryMessenger
        events = messenger.listen("phone_login_plugin_event_channel")
        call("init", mapOf("sdkKey" to "sdk-key"))
        // init must have created the helper instance, which the tests then inspect.
        helper = PhoneNumberAuthHelper.instance!!
    }

    private fun call(method: String, arguments: Any? = null) = messenger.call("phone_login_plugin_method_channel", method, arguments)

    private fun event(code: String, msg: String, data: Any? = null) = mapOf("code" to code, "msg" to msg, "data" to data)

    @Test
    fun initSetsTheSdkUpOrSendsTheMissingKeyEvent() {
        assertEquals("sdk-key", helper.sdkInfo)
        assertTrue(helper.reporter.isLoggerEnable)
        assertEquals(listOf("示例新闻提供认证服务"), helper.uiConfig!!.values["sloganText"])
        // A successful init sends no event.
        assertEquals(emptyList<Any>(), events.received)
        // An init without sdkKey is still answered but sends the 500000 event. After the stream is
        // cancelled there is no sink, and the same code comes back as the call's error instead,
        // even though this call carries a key.
        assertTrue(call("init").answered)
        assertEquals(listOf(event("500000", "无法获取初始化参数 sdkKey")), events.received)
        messenger.streamHandlers.getValue("phone_login_plugin_event_channel").onCancel(null)
        assertEquals("500000", call("init", mapOf("sdkKey" to "sdk-key")).errorCode)
    }

    @Test
    fun tokenRequestsFailWithoutASimAndGiveTheTokenWithOne() {
        // With no carrier token, getToken sends 600007; with a token it sends 600000 with the
        // token as data. checkVerifyEnable with type 2 sends a 600024 event, while preLogin and
        // checkVerifyEnable without a type are answered but add no events.
        assertTrue(call("getToken").answered)
        assertEquals(event("600007", "未检测到sim卡！⽤户检查 SIM 卡后重试"), events.received.last())
        PhoneNumberAuthHelper.carrierToken = "carrier-token"
        call("getToken")
        assertEquals(event("600000", "获取token成功！", "carrier-token"), events.received.last())
        call("checkVerifyEnable", mapOf("type" to 2))
        assertEquals("600024", (events.received.last() as Map<*, *>)["code"])
        val count = events.received.size
        assertTrue(call("preLogin", mapOf("timeOut" to 3000)).answered && call("checkVerifyEnable").answered)
        assertEquals(count, events.received.size)
    }

    @Test
    fun loginShowsThePageAndTheSwitchClosesIt() {
        assertTrue(call("login").answered)
        // login shows the auth page and sends 600001. A click on the custom switch view closes the
        // page, sends 60000201 and shows a toast.
        assertTrue(helper.pageShown)
        assertEquals(event("600001", "唤起授权页成功！"), events.received.last())
        helper.customViews.single().findViewById<android.view.View>(R.id.tv_switch)!!.performClick()
        assertFalse(helper.pageShown)
        assertEquals(event("60000201", "CODE_LOGIN"), events.received.last())
        assertEquals("其他登录方式", ShadowToast.getTextOfLatestToast())
        call("login")
        // quitLoginPage is answered and closes the page that the second login opened.
        assertTrue(call("quitLoginPage").answered)
        assertFalse(helper.pageShown)
    }

    @Test
    fun uiClicksReachDartAndThePrivacyCheckboxSetsTheCheckState() {
        // sdkApi is a private field, so it is read by reflection to see the check state that the
        // clicks set.
        val sdkApi = KbitFlutterUserPlugin::class.java.getDeclaredField("sdkApi")
        val plugin = (messenger.methodHandlers["phone_login_plugin_method_channel"] as KbitFlutterUserPlugin)
        val api = sdkApi.apply { isAccessible = true }.get(plugin) as SDKApi
        // A 700003 click whose JSON has isChecked true sets isCheck; unparseable JSON leaves it
        // unchanged. Every click is still forwarded as an event, and the 700002 click arrives with
        // msg "phone".
        helper.click("700003", """{"isChecked":true}""")
        assertTrue(api.isCheck)
        helper.click("700003", "not json")
        assertTrue(api.isCheck)
        helper.click("700002", null)
        assertEquals(listOf("700003", "700003", "700002"), events.received.map { (it as Map<*, *>)["code"] })
        assertEquals(event("700002", "phone"), events.received.last())
    }

    @Test
    fun setDebugModeSwitchesSdkLoggingAndAnswers() {
        // setDebugMode answers its debug argument as "result", or null when the argument is
        // absent, and sdk logging stays off in both cases.
        assertEquals(mapOf("result" to false), call("setDebugMode", mapOf("debug" to false)).value)
        assertFalse(helper.reporter.isLoggerEnable)
        assertEquals(mapOf("result" to null), call("setDebugMode").value)
        assertFalse(helper.reporter.isLoggerEnable)
    }

    @Test
    fun handleResultKeepsThePageOpenOnlyFor600001600026AndUnparseableResults() {
        // A separate SDKApi shares the helper and the sink, and handleResult always answers null.
        // The page stays up for unparseable text, which is reported as code -1, and for 600026;
        // 600002 and unknown codes close it, and an unknown code comes with the fixed
        // unknown-error msg.
        val api = SDKApi(helper, events, RuntimeEnvironment.getApplication())
        for ((ret, stays) in listOf("not json" to true, """{"code":"600026"}""" to true, """{"code":"600002"}""" to false, """{"code":"123"}""" to false)) {
            call("login")
            assertNull(api.handleResult(ret))
            assertEquals(stays, helper.pageShown)
        }
        // Each login adds a 600001 event, so those are filtered out before the result codes are
        // compared.
        assertEquals(listOf("-1", "600026", "600002", "123"), events.received.map { (it as Map<*, *>)["code"] }.filter { it != "600001" })
        assertEquals(event("123", "未知异常"), events.received.last())
    }

    @Test
    fun viewConfigIsFilledByFastjsonAndPrinted() {
        // fastjson fills the config through its setters, with "debug" landing in isDebug; toString
        // prints unset strings as 'null'.
        val config = JSON.parseObject("""{"debug":false,"navText":"登录","logBtnWidth":300,"dialogAlpha":0.5}""", PhoneLoginViewConfig::class.java)
        val text = config.toString()
        for (part in listOf("PhoneLoginViewConfig{isDebug=false,", "navText='登录'", "logBtnWidth=300", "dialogAlpha=0.5", "statusBarColor='null'", "appPrivacyColor='null'}")) {
            assertTrue(part, text.contains(part))
        }
    }
}
