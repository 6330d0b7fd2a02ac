/*
 * Exercises the push plugin through its method channel and through KBITPushReceiver: register_push
 * answers, vendor registrations, notification channels, the kept event sink and how receiver
 * callbacks reach Dart. Each test first starts MainActivity so the plugin is attached and mChannel
 * refers to the engine's messenger. toDart lists what was sent to Dart as channel, method and
 * arguments, in send order.
 */
package com.dorrara.flutter.aliyun_push

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import cn.soltatec.ikm.activity.MainActivity
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AliyunPushPluginTest {
    private lateinit var messenger: BinaryMessenger
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.binaryMessenger
    }

    private fun call(method: String, arguments: Any? = null) = messenger.call("aliyun_push_method_channel", method, arguments)

    private fun toDart() = messenger.invoked.map { (channel, call) -> listOf(channel, call.method, call.arguments) }

    @Test
    fun registerPushAnswersTheKeptDeviceIdOrTheFailureText() {
        // A second call must give the same id, so the device id is kept. After a CloudPushService
        // built with null is swapped in, registration fails and the answer becomes the fixed
        // failure text.
        val id = call("register_push").value
        assertEquals(id, call("register_push").value)
        PushServiceFactory.service = CloudPushService(null)
        assertEquals("注册失败", call("register_push").value)
    }

    @Test
    fun vendorRegistrationsGetTheCallsCredentials() {
        call("register_mi", mapOf("xiao_mi_id" to "mi-id", "xiao_mi_key" to "mi-key"))
        assertEquals(listOf(app, "mi-id", "mi-key"), MiPushRegister.handed)
        // register_oppo is expected to hand the app to HuaWeiRegister as well, so handed is
        // cleared first; that way the check below depends on this call alone.
        HuaWeiRegister.handed = null
        call("register_oppo", mapOf("app_key" to "oppo-key", "app_secret" to "oppo-secret"))
        assertEquals(listOf(app, "oppo-key", "oppo-secret"), OppoRegister.handed)
        assertEquals(listOf(app), HuaWeiRegister.handed)
        // Cleared again so the next assertion proves that register_hw by itself set it.
        HuaWeiRegister.handed = null
        call("register_hw")
        assertEquals(listOf(app), HuaWeiRegister.handed)
        call("register_vivo")
        assertEquals(listOf(app), VivoRegister.handed)
    }

    @Test
    fun notificationChannelIsNamedByChannelIdOrTheAppName() {
        // Without channel_id, the channel id falls back to the app name, "ikm" here. The "news"
        // channel must have high importance, lights and vibration.
        call("init_notification_channel", mapOf("channel_id" to "news"))
        call("init_notification_channel")
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val news = manager.getNotificationChannel("news")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, news.importance)
        assertTrue(news.shouldShowLights() && news.shouldVibrate())
        assertEquals("ikm", manager.getNotificationChannel("ikm").name)
    }

    @Test
    fun listeningKeepsTheSink() {
        // assertSame requires the plugin's eSink to be the very sink object the listener was
        // given, not an equal copy.
        assertSame(messenger.listen("aliyun_push_event_channel"), eSink)
    }

    @Test
    fun receiverCallbacksReachDartTwoSecondsLater() {
        val receiver = KBITPushReceiver()
        receiver.onNotification(app, "t", "s", mapOf("k" to "v"))
        receiver.onNotificationReceivedInApp(app, "t", "s", mapOf("k" to "w"), 1, null, null)
        receiver.onNotificationRemoved(app, "m1")
        receiver.onMessage(app, CPushMessage("trace"))
        // Receiver callbacks are posted with a two-second delay: after 1999 ms nothing has reached
        // Dart, and one more millisecond releases all four in call order. The arguments are the
        // extras map for the two notification callbacks, the message id for removal and the value
        // the CPushMessage was built with.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999))
        assertEquals(emptyList<Any>(), toDart())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        val channel = "aliyun_push_method_channel"
        assertEquals(
            listOf(
                listOf(channel, "onNotification", mapOf("k" to "v")),
                listOf(channel, "onNotificationReceivedInApp", mapOf("k" to "w")),
                listOf(channel, "onNotificationRemoved", "m1"),
                listOf(channel, "onMessage", "trace")
            ), toDart()
        )
    }

    @Test
    fun receiverSendsNothingWhileNoEngineIsAttached() {
        // With mChannel null the receiver has nowhere to send, so even after the full two seconds
        // nothing reaches Dart, and neither callback may throw.
        mChannel = null
        KBITPushReceiver().onNotificationOpened(app, "title", "body", """{"id":"1","type":"news"}""")
        KBITPushReceiver().onMessage(app, CPushMessage("trace"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(emptyList<Any>(), toDart())
    }

    @Test
    fun openedNotificationsReachDartOnlyWithIdAndType() {
        // Opened and clicked notifications reach Dart at once, with no looper idling, as
        // onNotificationOpened, and only when the JSON extras hold both id and type. The map keeps
        // every JSON key and adds xtitle and xcont, with a null title or body sent as "". Id 3 has
        // no type and the null-extras call has no JSON, so neither sends anything.
        val receiver = KBITPushReceiver()
        receiver.onNotificationOpened(app, "title", null, """{"id":"1","type":"news","x":"y"}""")
        receiver.onNotificationClickedWithNoAction(app, null, "body", """{"id":"2","type":"video"}""")
        receiver.onNotificationOpened(app, "title", "body", """{"id":"3"}""")
        receiver.onNotificationClickedWithNoAction(app, "title", "body", null)
        val channel = "aliyun_push_method_channel"
        assertEquals(
            listOf(
                listOf(channel, "onNotificationOpened", mapOf("id" to "1", "type" to "news", "x" to "y", "xtitle" to "title", "xcont" to "")),
                listOf(channel, "onNotificationOpened", mapOf("id" to "2", "type" to "video", "xtitle" to "", "xcont" to "body"))
            ), toDart()
        )
    }
}
