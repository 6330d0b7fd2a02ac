package com.dorrara.flutter.aliyun_push

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

/**
 * 手机信令通道
 */
lateinit var eSink: EventChannel.EventSink

/**
 * 方法通道
 */
var mChannel: MethodChannel? = null

/**
 * 事件通道
 */
lateinit var eChannel: EventChannel
