/*
 * Bridges Flutter calls on the "obs" method channel to ObsHelper and to local media inspection,
 * and streams progress back over the "obs_progress_listener" event channel. onAttachedToEngine
 * must run first, since it creates both channels and registers this object as their handler. The
 * sink set by onListen is shared state: each upload call reads it at the moment it is dispatched.
 * Photo and video queries are answered here as maps of size, duration, MIME type and format, or
 * null when inspection fails.
 */
package com.dorrara.obs

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** OBS plugin. */
class ObsPlugin : FlutterPlugin, MethodCallHandler, EventChannel.StreamHandler {
    private lateinit var channel: MethodChannel
    private lateinit var eventChannel: EventChannel

    /**
     * Holds the Dart listener's sink between onListen and onCancel; null while nothing listens, so
     * uploads started then get a null sink.
     */
    private var eventSink: EventChannel.EventSink? = null

    var TAG = "ObsPlugin"

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "obs")
        eventChannel =
            EventChannel(flutterPluginBinding.binaryMessenger, "obs_progress_listener")

        channel.setMethodCallHandler(this)
        eventChannel.setStreamHandler(this)
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        when (call.method) {
            "obsInit" -> {
                // Each argument is read as Any and stringified, so a missing key arrives as the
                // text "null" rather than as a Kotlin null.
                val endPoint = call.argument<Any>("endPoint").toString()
                val accessKey = call.argument<Any>("accessKey").toString()
                val secretKey = call.argument<Any>("secretKey").toString()
                val securityToken = call.argument<Any>("securityToken").toString()
                val configParams = call.argument<Map<String, Any>>("configParams")
                result.success(
                    ObsHelper.obsInit(
                        endPoint,
                        accessKey,
                        secretKey,
                        securityToken,
                        configParams
                    )
                )
            }
            "obsLoggingConfig" -> {
                val level = call.argument<Int>("level")
                val fileRolloverCount = call.argument<Int>("fileRolloverCount")
                val fileSize = call.argument<Int>("fileSize")
                val fileDir = call.argument<String>("fileDir")
                ObsHelper.obsLoggingConfig(level, fileRolloverCount, fileSize, fileDir)
                result.success(Unit)
            }
            "obsEnableLog" -> {
                // Only a Boolean true enables logging; a missing key or any other value gives
                // false.
                val enable = call.argument<Any>("enable") == true
                result.success(ObsHelper.obsEnableLog(enable))
            }

            "obsUploadFile" -> {
                val bucketName = call.argument<Any>("bucketName").toString()
                val objectName = call.argument<Any>("objectName").toString()
                val localFile = call.argument<Any>("localFile").toString()
                // The sink is passed by value at call time, so a listener attached after this call
                // is not seen by this upload.
                result.success(ObsHelper.obsUploadFile(bucketName, objectName, localFile, eventSink))
            }
            "obsUploadFileCheckPoint" -> {
                val bucketName = call.argument<Any>("bucketName").toString()
                val objectName = call.argument<Any>("objectName").toString()
                val localFile = call.argument<Any>("localFile").toString()
                // Defaults apply only when the key is absent: 10 * 1024 * 1024 = 10,485,760 bytes
                // per part, and 5 tasks.
                val partSize = call.argument<Int>("partSize") ?: 10 * 1024 * 1024
                val taskNum = call.argument<Int>("taskNum") ?: 5
                result.success(
                    ObsHelper.obsUploadFileCheckPoint(
                        bucketName,
                        objectName,
                        localFile,
                        partSize,
                        taskNum,
                        eventSink
                    )
                )
            }
            "obsUploadUrl" -> {
                val bucketName = call.argument<Any>("bucketName").toString()
                val objectName = call.argument<Any>("objectName").toString()
                val url = call.argument<Any>("url").toString()
                result.success(ObsHelper.obsUploadUrl(bucketName, objectName, url))
            }
            "obsClose" -> {
                result.success(ObsHelper.obsClose())
            }
            "getPhotoInfo" -> {
                // A missing url becomes an empty path, which then falls through to the failure
                // handling inside the info methods.
                val url: String = call.argument("url") ?: ""
                Log.d("图片路径", "onMethodCall: path $url")

                result.success(getPhotoInfo(url))
            }
            "getVideoInfo" -> {
                val url: String = call.argument("url") ?: ""
                Log.d("视频路径", "onMethodCall: path $url")

                result.success(getVideoInfo(url))
            }
            else -> {
                // Any method name not matched above is reported back to Dart as not implemented.
                result.notImplemented()
            }
        }
    }

    /**
     * Clearing both handlers stops further calls and stream events from reaching this instance
     * after detachment.
     */
    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
    }

    override fun onListen(arguments: Any?, events: EventSink?) {
        eventSink = events!!
    }

    /**
     * Dropping the sink makes later uploads receive null instead of a closed sink.
     */
    override fun onCancel(obj: Any?) {
        eventSink = null
    }

    /**
     * Reads only the image header, so no pixel memory is allocated; the map is returned on success
     * and null only if an exception escapes.
     */
    fun getPhotoInfo(path: String): Map<String, Any>? {
        var infoDic: MutableMap<String, Any>? = null
        try {
            val options = BitmapFactory.Options()
            // With this flag decodeFile returns no bitmap and only fills outWidth, outHeight and
            // outMimeType.
            options.inJustDecodeBounds = true

            BitmapFactory.decodeFile(path, options)

            val width = options.outWidth
            val height = options.outHeight
            val mimeType = options.outMimeType

            // The format is the text after the last dot: "dir/pic.jpg" gives "jpg"; with no dot
            // lastIndexOf is -1, so substring(0) yields the whole path.
            val format = path.substring(path.lastIndexOf(".") + 1)

            infoDic = HashMap()
            infoDic["width"] = width
            infoDic["height"] = height
            infoDic["mimeType"] = mimeType
            infoDic["format"] = format

            Log.d("图片信息", "onMethodCall: infoDic $infoDic ")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return infoDic

    }

    /**
     * Returns duration, MIME type and format, or null when the source cannot be opened or reports
     * no duration.
     */
    fun getVideoInfo(path: String?): Map<String, Any?>? {

        val retriever = MediaMetadataRetriever()
        var infoDic: MutableMap<String, Any?>? = null
        try {
            retriever.setDataSource(path)

            val durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            // Maps the reported MIME type to an extension, for example "video/mp4" to "mp4".
            val format = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            // Duration metadata is in milliseconds; multiplying by 1000 gives microseconds, so
            // 2500 becomes 2,500,000.
            val duration: Long = durationString!!.toLong() * 1000

            infoDic = HashMap()
            infoDic["duration"] = duration
            infoDic["mimeType"] = mimeType
            infoDic["format"] = format

            Log.d("视频信息", "onMethodCall: infoDic $infoDic ")

        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            // Release runs on every path so the retriever's native resources are freed, and its
            // own failure cannot replace the result.
            try {
                retriever.release()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }

        return infoDic

    }
}
