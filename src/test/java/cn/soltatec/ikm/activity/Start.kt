package cn.soltatec.ikm.activity

import android.graphics.Bitmap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric, its host here: Android creates the Application and launches
 * MainActivity, whose engine attaches the plugins; then Dart's side makes a call on each plugin's
 * channel and prints what comes back. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!
        val dart = engine.binaryMessenger
        println("application: " + RuntimeEnvironment.getApplication().javaClass.name)
        println("plugins: " + engine.plugins.attached.map { it.javaClass.simpleName })
        println("register_push -> " + dart.call("aliyun_push_method_channel", "register_push"))
        println("getPlatformVersion -> " + dart.call("kbit_flutter_base", "getPlatformVersion"))
        println("getDeviceId -> " + dart.call("kbit_flutter_base", "getDeviceId"))
        val login = dart.listen("phone_login_plugin_event_channel")
        dart.call("phone_login_plugin_method_channel", "init", mapOf("sdkKey" to "example-key"))
        dart.call("phone_login_plugin_method_channel", "getToken")
        println("getToken -> event " + login.received.last())
        val photo = File("target/start-photo.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("getPhotoInfo -> " + dart.call("obs", "getPhotoInfo", mapOf("url" to photo.path)))
    }
}
