/*
 * Bridges Aliyun push to Flutter. The host app must call init with its Application first. When the
 * plugin attaches, it creates a method channel and an event channel and keeps them in shared
 * top-level variables, which KBITPushReceiver also reads. Dart calls on the method channel choose
 * a vendor registration or create a notification channel. OPPO and Huawei registration use the
 * Application from init, while the other registrations use the engine's context.
 */
package com.dorrara.flutter.aliyun_push

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** AliyunPushPlugin */
class AliyunPushPlugin : FlutterPlugin, MethodCallHandler, StreamHandler {
    companion object {
        /**
         * Set only by init. registerOPPO and registerHW read it, so calling them before init
         * throws UninitializedPropertyAccessException.
         */
        lateinit var application: Application

        /**
         * Must run with the Application before any push registration, since it both stores the
         * Application and initialises the push SDK with its context.
         */
        fun init(app: Application) {
            this.application = app
            PushServiceFactory.init(application.applicationContext)
        }
    }

    // 上下文
    private lateinit var app: Context
    private val TAG = "AliyunPushPlugin"

    /**
     * Assigns the shared mChannel and eChannel, so KBITPushReceiver can forward events only after
     * this has run. The channel names must match those used on the Dart side.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.app = binding.applicationContext
        mChannel = MethodChannel(binding.binaryMessenger, "aliyun_push_method_channel")
        mChannel!!.setMethodCallHandler(this)
        eChannel = EventChannel(binding.binaryMessenger, "aliyun_push_event_channel")
        eChannel.setStreamHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        mChannel!!.setMethodCallHandler(null)
    }

    /**
     * Dispatches on the method name; an unknown name is only logged.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            //注册推送
            "register_push" -> register(result)
            //注册小米推送
            "register_mi" -> registerMI(call)
            //注册Oppo推送
            "register_oppo" -> registerOPPO(call)
            //注册华为推送
            "register_hw" -> registerHW()
            //注册 vivo 推送
            "register_vivo" -> registerVIVO()
            //初始化通知渠道
            "init_notification_channel" -> initNotificationChannel(call.argument<String?>("channel_id"))
            //如果上述方法都没有找到, 则提示
            else -> Log.e(TAG, "onMethodCall: 没有方法: " + call.method + " 的实现")
        }
    }

    /**
     * 注册推送
     * @param result Result
     */
    private fun register(result: Result) {
        Log.e(TAG, "注册推送")
        // The callback answers the Dart call once: with the device ID on success. On failure it
        // also answers through success, with the fixed text 注册失败, so Dart sees no error and has to
        // compare the returned string.
        PushServiceFactory.getCloudPushService().register(app, object : CommonCallback {
            override fun onSuccess(response: String?) {
                Log.e(TAG, "onSuccess: 推送注册成功")
                Log.e(
                    TAG,
                    "设备ID: " + PushServiceFactory.getCloudPushService().deviceId
                )
                result.success(PushServiceFactory.getCloudPushService().deviceId)
            }

            override fun onFailed(eCode: String?, eMsg: String?) {
                Log.e(TAG, "onFailed: 推送注册失败: $eCode - $eMsg")
                result.success("注册失败")
            }
        })
    }

    /**
     * 初始化通知服务
     * @param [channelId] String?
     */
    private fun initNotificationChannel(channelId: String?) {
        // Below Android 8.0 (API 26) this log is all that happens, because notification channels
        // do not exist there.
        Log.e("渠道", channelId ?: app.getString(R.string.app_name))
        // 通知渠道的id
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上需要特殊处理
            val mNotificationManager =
                app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // A null channel_id falls back to the app_name string, which also serves as the
            // visible name and description.
            val id = channelId ?: app.getString(R.string.app_name)
            // 用户可以看到的通知渠道的名字.
            val name: CharSequence = app.getString(R.string.app_name)
            // 用户可以看到的通知渠道的描述
            val description: String = app.getString(R.string.app_name)
            // High importance lets notifications on this channel make sound and show as heads-up.
            // Once a channel with this id exists, later calls cannot change its importance, lights
            // or vibration.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(id, name, importance)
            // 配置通知渠道的属性
            mChannel.description = description

            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true)
            // Alternating wait and vibrate durations in milliseconds: 100 ms wait, 200 ms
            // vibration, 300 ms pause, and so on.
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            //最后在notificationmanager中创建该通知渠道
            mNotificationManager.createNotificationChannel(mChannel)
        }

    }

    /**
     * 注册 VIVO 推送
     */
    private fun registerVIVO() {
        VivoRegister.register(app)
    }

    /**
     * 注册 OPPO 推送
     * 注册的同时加上 华为推送 的注册
     */
    private fun registerOPPO(call: MethodCall) {
        // Uses the Application from init rather than the engine context. app_key and app_secret
        // come from the Dart arguments and are null if absent.
        OppoRegister.register(
            application,
            call.argument("app_key"),
            call.argument("app_secret")
        ) // 初始化
        HuaWeiRegister.register(application) // 初始化
    }

    /**
     * 注册HW推送
     */
    private fun registerHW() {
        HuaWeiRegister.register(application) // 初始化
    }

    /**
     * 注册小米推送
     */
    private fun registerMI(call: MethodCall) {
        // 注册MiPush推送, 参数: xiaomiAppId, xiaomiAppKey
        MiPushRegister.register(
            app,
            call.argument("xiao_mi_id"),
            call.argument("xiao_mi_key")
        );
    }

    /**
     * Stores the sink in the shared eSink only when one is given; onCancel leaves the stored sink
     * in place.
     */
    override fun onListen(arguments: Any?, events: EventSink?) {
        events?.let { eSink = it }
    }

    override fun onCancel(arguments: Any?) {

    }

}
