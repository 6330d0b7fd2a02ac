/*
 * Checks the app's start path under Robolectric: the Application's push init, MainActivity's
 * plugin attachment, and the hand-off from a notification tap through PushOpenActivity to
 * MainActivity, which forwards id and type to Dart. Each test builds real activities and then
 * inspects what the engine's messenger answered or sent to Dart.
 */
package cn.soltatec.ikm.activity

import android.content.Intent
import cn.soltatec.ikm.activity.ui.PushOpenActivity
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startAttachesTheFourPluginsAfterPushInit() {
        // The Application must be MainApplication, because the register_push check below depends
        // on its AliyunPushPlugin.init.
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        val messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.binaryMessenger
        // register_push only succeeds once the Application has run AliyunPushPlugin.init.
        assertEquals(32, (messenger.call("aliyun_push_method_channel", "register_push").value as String).length)
        // Each following line calls one plugin's channel, so a plugin that was not attached fails
        // its line; getVideoInfo with a url that is not a path only needs to be answered.
        assertTrue(messenger.call("kbit_flutter_base", "getPlatformVersion").value.toString().startsWith("Android "))
        messenger.listen("phone_login_plugin_event_channel")
        messenger.call("phone_login_plugin_method_channel", "init", mapOf("sdkKey" to "key"))
        assertEquals(mapOf("result" to true), messenger.call("phone_login_plugin_method_channel", "setDebugMode", mapOf("debug" to true)).value)
        assertTrue(messenger.call("obs", "getVideoInfo", mapOf("url" to "none")).answered)
    }

    @Test
    fun notificationTapWithIdAndTypeOpensMainActivityWhichTellsDart() {
        val intent = Intent().putExtra("title", "t").putExtra("id", "7").putExtra("type", "news")
        val tap = Robolectric.buildActivity(PushOpenActivity::class.java, intent).setup().get()
        val started = shadowOf(tap).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The whole flags value is compared, so FLAG_ACTIVITY_NEW_TASK must be the only flag set,
        // and the tap activity finishes itself after handing on.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
        assertTrue(tap.isFinishing)

        // MainActivity reads push_id and push_type, so the started intent must carry them;
        // single() also proves that nothing else reached Dart during start.
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        val (channel, call) = main.flutterEngine!!.binaryMessenger.invoked.single()
        assertEquals("aliyun_push_method_channel", channel)
        assertEquals("onNotificationOpened", call.method)
        assertEquals(mapOf("id" to "7", "type" to "news"), call.arguments)
    }

    @Test
    fun notificationTapWithoutTypeStartsNothing() {
        // Without "type", PushOpenActivity starts nothing and stays open.
        val tap = Robolectric.buildActivity(PushOpenActivity::class.java, Intent().putExtra("id", "7")).setup().get()
        assertNull(shadowOf(tap).nextStartedActivity)
        assertFalse(tap.isFinishing)
        // Only push_id is present, so MainActivity's check that both extras are non-null stops it
        // from calling Dart.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("push_id", "7")).setup().get()
        assertEquals(emptyList<Pair<String, MethodCall>>(), main.flutterEngine!!.binaryMessenger.invoked)
    }
}
