/*
 * Starts the push plugin when the process starts, before any activity or engine exists.
 */
package cn.soltatec.ikm.activity

import android.app.Application
import com.dorrara.flutter.aliyun_push.AliyunPushPlugin

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AliyunPushPlugin.init(this)
    }
}
