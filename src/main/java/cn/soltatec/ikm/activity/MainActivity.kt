package cn.soltatec.ikm.activity

import android.os.Bundle
import com.dorrara.flutter.aliyun_push.AliyunPushPlugin
import com.dorrara.flutter.aliyun_push.mChannel
import com.dorrara.flutter.base.KbitFlutterBasePlugin
import com.dorrara.flutter.user.KbitFlutterUserPlugin
import com.dorrara.obs.ObsPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {

    /**
     * Attaches the app's plugins to the engine, as Flutter's generated plugin registrant does.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(AliyunPushPlugin())
        flutterEngine.plugins.add(KbitFlutterBasePlugin())
        flutterEngine.plugins.add(KbitFlutterUserPlugin())
        flutterEngine.plugins.add(ObsPlugin())
    }

    /**
     * A payload handed on by PushOpenActivity reaches Dart by the receiver's rule: only with both
     * "id" and "type".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("push_id")
        val type = intent.getStringExtra("push_type")
        if (id != null && type != null) {
            mChannel?.invokeMethod("onNotificationOpened", mapOf("id" to id, "type" to type))
        }
    }
}
