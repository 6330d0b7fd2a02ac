/*
 * Checks the base plugin's answers on the kbit_flutter_base channel and the screen conversions of
 * DevicesUtil, starting MainActivity first so the plugin is attached.
 */
package com.dorrara.flutter.base

import android.os.Build
import android.provider.Settings
import cn.soltatec.ikm.activity.MainActivity
import com.dorrara.flutter.user.DevicesUtil
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class KbitFlutterBasePluginTest {
    private lateinit var messenger: BinaryMessenger
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.binaryMessenger
    }

    private fun call(method: String) = messenger.call("kbit_flutter_base", method).value

    @Test
    fun platformVersion() {
        assertEquals("Android ${Build.VERSION.RELEASE}", call("getPlatformVersion"))
    }

    @Test
    fun deviceIdIsTheMd5OfAndroidIdOrOfTheBuildFallback() {
        // With no ANDROID_ID set, the id comes from a build-based fallback; it must be 32
        // lowercase hex characters and the same on every call.
        val fallback = call("getDeviceId") as String
        assertTrue(fallback.matches(Regex("[0-9a-f]{32}")))
        assertEquals(fallback, call("getDeviceId"))
        // ANDROID_ID is written through Settings.System under the Secure key name. The answer must
        // then switch to the fixed digest expected for "abc" and so differ from the fallback.
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "abc")
        assertEquals("900150983cd24fb0d6963f7d28e17f72", call("getDeviceId"))
        assertNotEquals(fallback, call("getDeviceId"))
    }

    @Test
    fun navToSettingOpensThisAppsDetails() {
        assertEquals("success", call("navToSetting"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.action)
        // The package in the data URI is the app's own, so the settings page opens for this app.
        assertEquals("package:cn.soltatec.ikm.activity", intent.dataString)
    }

    @Test
    fun navToNotificationSettingOpensThisAppsNotifications() {
        assertEquals("success", call("navToNotificationSetting"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        assertEquals("cn.soltatec.ikm.activity", intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
        // Both the platform extra key and the plain "app_package" key must carry the package name.
        assertEquals("cn.soltatec.ikm.activity", intent.getStringExtra("app_package"))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun devicesUtilConvertsAndMeasuresTheScreen() {
        // The qualifiers give density 3. So 10dp gives 30px, 9.2dp gives 27.6 and is expected as
        // 28, which is nearest rounding, and 31px gives 10.33 and is expected as 10. The 360x640dp
        // screen is 1080x1920px.
        assertEquals(30, DevicesUtil.dp2px(app, 10f))
        assertEquals(28, DevicesUtil.dp2px(app, 9.2f))
        assertEquals(10, DevicesUtil.px2dp(app, 31f))
        assertEquals(1080, DevicesUtil.getPhoneWidthPixels(app))
        assertEquals(1920, DevicesUtil.getPhoneHeightPixels(app))
        assertEquals(360, DevicesUtil.getPhoneWidthDp(app))
        assertEquals(640, DevicesUtil.getPhoneHeightDp(app))
    }
}
