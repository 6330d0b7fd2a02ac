/*
 * Bridges Flutter to a phone-number auth SDK, using a method channel for commands and an event
 * channel for asynchronous outcomes. Dart must listen on the event channel before calling init.
 * init builds the PhoneNumberAuthHelper and an SDKApi around the current event sink, and registers
 * token and UI-click listeners that report through that sink. Every other command is forwarded to
 * that SDKApi, so it must follow a successful init; most reply success(null) at once, while the
 * real results arrive as events.
 */
package com.dorrara.flutter.user

import android.content.Context
import android.util.Log
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONException
import org.json.JSONObject

class KbitFlutterUserPlugin : FlutterPlugin, MethodCallHandler, StreamHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private var mChannel: MethodChannel? = null
  private var eChannel : EventChannel? = null

  private var mContext: Context? = null

  private val TAG = "阿里一键登录Plugin"
  private val METHOD_CHANNEL = "phone_login_plugin_method_channel"
  private val EVENT_CHANNEL = "phone_login_plugin_event_channel"
  /**
   * Set by onListen and cleared by onCancel; init reads it to decide whether it may run.
   */
  private var events: EventSink? = null

  /**
   * Null until init runs; the command branches dereference it with !!, so calling them first
   * throws NullPointerException.
   */
  private var sdkApi: SDKApi? = null
  private var token: String? = null


  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    mChannel = MethodChannel(flutterPluginBinding.binaryMessenger, METHOD_CHANNEL)
    eChannel = EventChannel(flutterPluginBinding.binaryMessenger, EVENT_CHANNEL)
    mChannel!!.setMethodCallHandler(this)
    eChannel!!.setStreamHandler(this)

    mContext = flutterPluginBinding.applicationContext
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "init" -> {
        // init runs only once Dart is listening on the event channel, since every init outcome,
        // including the missing-key error, is sent through events; the reply only completes the
        // call, or carries the error when init did not run.
        if (events != null) {
          try {
            this.init(call)
            result.success(null)
          } catch (e: Exception) {
            e.printStackTrace()
            result.error("500000", e.message, null)
          }
        } else {
          result.error("500000", "未监听事件通道", null)
        }
      }

      "getToken" ->{
        sdkApi!!.getToken()
        result.success(null)
      }

      "checkVerifyEnable" ->{
        sdkApi!!.checkVerifyEnable(call)
        result.success(null)
      }

      "preLogin" ->{
        sdkApi!!.preLogin(call)
        result.success(null)
      }

      "login" ->{
        sdkApi!!.login()
        result.success(null)
      }

      "setDebugMode" ->{
        // SDKApi receives the result here and so owns the reply for this call.
        sdkApi!!.setDebugMode(call, result)
      }
      "quitLoginPage" ->{
        sdkApi!!.quitLoginPage()
        result.success(null)
      }

      else -> {
        // An unknown method name throws instead of replying notImplemented.
        throw IllegalArgumentException("$TAG" + "未实现方法: ${call.method}")
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    mChannel!!.setMethodCallHandler(null)
    eChannel!!.setStreamHandler(null)
  }

  override fun onListen(arguments: Any?, eventSink: EventSink?) {
    // Only the first sink is kept; a further onListen while one is stored is ignored.
    if (events == null && eventSink != null) {
      events = eventSink
    }
  }

  override fun onCancel(arguments: Any?) {
    if (events != null) {
      events = null
    }
  }

  private fun init(call: MethodCall) {
    // This single map is reused by the click listener below, which overwrites and resends it on
    // every click.
    val result: MutableMap<String, Any?> = HashMap()
    if (!call.hasArgument("sdkKey")) {
      result["code"] = "500000"
      result["msg"] = "无法获取初始化参数 sdkKey"
      result["data"] = null
      // The missing key is reported as an event and init returns normally, so the method call
      // still replies success(null).
      events!!.success(result)
      return
    }
    val sdkKey = call.argument<String>("sdkKey")

    /**
     * 通过PhoneNumberAuthHelper实例获取SDK接口进行所有操作
     */
    val mPhoneNumberAuthHelper =
      PhoneNumberAuthHelper.getInstance(mContext, object : TokenResultListener {
        override fun onTokenSuccess(ret: String) {
          Log.d(TAG, "onTokenSuccess:$ret")
          // These callbacks dereference sdkApi, which is assigned only after getInstance returns
          // below.
          token = sdkApi!!.handleResult(ret)
        }

        override fun onTokenFailed(ret: String) {
          Log.d(TAG, "onTokenFailed:$ret")
          sdkApi!!.handleResult(ret)
        }
      })

    /**
     * SDK鉴权 sdkKey
     */
    mPhoneNumberAuthHelper.setAuthSDKInfo(sdkKey)

    // SDKApi gets the sink held now; a later cancel and re-listen changes events but not this
    // copy.
    sdkApi = SDKApi(mPhoneNumberAuthHelper, this.events!!, mContext!!)

    Log.d(TAG, "初始化")

    // Starts unchecked; only a click with code 700003 updates it below.
    sdkApi!!.isCheck = false

    mPhoneNumberAuthHelper.reporter.isLoggerEnable = true // 获取日志Tag接口，获取其他接口耗时等信息

    sdkApi!!.configLoginTokenPort(call)

    mPhoneNumberAuthHelper.setUIClickListener(object : AuthUIControlClickListener {
      override fun onClick(code: String?, context: Context?, jsonObj: String?) {
        Log.e(
          TAG,
          "OnUIControlClick:code=$code, jsonObj=" + (jsonObj ?: "")
        )
        if ("700003" == code) {
          Log.e(TAG, "点击隐私协议")
          try {
            // Malformed jsonObj or a missing isChecked key raises JSONException, which is caught
            // and leaves isCheck unchanged.
            val jsonObject = JSONObject(jsonObj)
            val isChecked = jsonObject.getBoolean("isChecked")
            sdkApi!!.isCheck = isChecked
          } catch (e: JSONException) {
            e.printStackTrace()
          }
        }
        // Every click, including 700003, is forwarded with the raw code and msg "phone".
        result["code"] = code
        result["msg"] = "phone"
        result["data"] = null
        events!!.success(result)
      }
    })
  }



}
