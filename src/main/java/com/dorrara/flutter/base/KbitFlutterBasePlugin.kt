/*
 * Exposes a Flutter method channel named kbit_flutter_base that returns the Android release string
 * or the device id from DeviceIdUtils, or opens this app's system settings screens.
 * onAttachedToEngine must run first, because it sets the lateinit channel and context that every
 * handler reads. Settings screens are started from the application context, which is why each
 * intent carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.dorrara.flutter.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class KbitFlutterBasePlugin : FlutterPlugin, MethodCallHandler {
    // The MethodChannel that will the communication between Flutter and native Android
    //
    // This local reference serves to register the plugin with the Flutter Engine and unregister it
    // when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel

    private lateinit var context: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "kbit_flutter_base")
        context = flutterPluginBinding.applicationContext
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Unknown method names get notImplemented; the two navigation calls reply "success" only
        // after startActivity returns without throwing.
        when(call.method){
            "getPlatformVersion"-> result.success("Android ${Build.VERSION.RELEASE}")
            "getDeviceId"-> result.success(DeviceIdUtils.getDeviceId(context))
            "navToSetting"->{
                navToSetting()
                result.success("success")
            }
            "navToNotificationSetting"->{
                navToNotificationSetting()
                result.success("success")
            }
            else-> result.notImplemented()
        }
    }

    /**
     * Only the handler is cleared; the channel field keeps its reference.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }


   private  fun navToNotificationSetting() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Both the android.provider extras and the app_package/app_uid extras go on one intent. If
        // starting it throws, the same intent, still holding those extras, is retargeted to the
        // app details screen.
        try { // 跳转通知设置
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.applicationInfo.packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", context.applicationInfo.uid)
            intent.putExtra("app_package", context.applicationInfo.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 跳转到应用详情
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.putExtra("package", context.applicationInfo.packageName)
            intent.data = Uri.parse("package:" + context.applicationInfo.packageName)
            // This second start is not guarded, so a failure here propagates out of onMethodCall.
            context.startActivity(intent)
        }

    }

     /**
      * Opens the app details page directly, with no fallback.
      */
     private fun navToSetting() {
        val uri = Uri.parse("package:" + context.applicationInfo.packageName)
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
