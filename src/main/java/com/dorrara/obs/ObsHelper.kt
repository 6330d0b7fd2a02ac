package com.dorrara.obs

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.obs.services.LogConfigurator
import com.obs.services.ObsClient
import com.obs.services.ObsConfiguration
import com.obs.services.model.ProgressListener
import com.obs.services.model.PutObjectRequest
import com.obs.services.model.UploadFileRequest
import io.flutter.plugin.common.EventChannel.EventSink
import java.io.File
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.logging.Level

/**
 * OBS uploads for ObsPlugin. Android refuses network work on the main thread, so each request runs
 * on a worker thread while the caller waits for its outcome; progress events are posted to the main
 * thread, where Flutter wants them. An upload answers the object's URL, or null when it fails.
 */
object ObsHelper {
    private const val TAG = "ObsHelper"
    private val worker = Executors.newCachedThreadPool()
    private var obsClient: ObsClient? = null

    /**
     * [configParams] names ObsConfiguration's options, e.g. "pathStyle" for setPathStyle; an enum
     * option takes the constant's name.
     */
    fun obsInit(
        endPoint: String,
        accessKey: String,
        secretKey: String,
        securityToken: String,
        configParams: Map<String, Any>?
    ): Boolean {
        try {
            val config = ObsConfiguration()
            config.endPoint = endPoint
            configParams?.forEach { (name, value) ->
                val setter = config.javaClass.methods.first {
                    it.name == "set" + name.replaceFirstChar(Char::uppercase) && it.parameterTypes.size == 1
                }
                val type = setter.parameterTypes[0]
                setter.invoke(
                    config,
                    if (type.isEnum) type.enumConstants.first { (it as Enum<*>).name == value.toString() } else value
                )
            }
            obsClient = ObsClient(accessKey, secretKey, securityToken, config)
            return true
        } catch (e: Exception) {
            Log.e(TAG, "obsInit: $e")
            return false
        }
    }

    /** [level] is a java.util.logging level value, e.g. 800 for INFO. */
    fun obsLoggingConfig(level: Int?, fileRolloverCount: Int?, fileSize: Int?, fileDir: String?) {
        level?.let { LogConfigurator.setLogLevel(Level.parse(it.toString())) }
        fileRolloverCount?.let { LogConfigurator.setLogFileRolloverCount(it) }
        fileSize?.let { LogConfigurator.setLogFileSize(it) }
        fileDir?.let { LogConfigurator.setLogFileDir(it) }
    }

    fun obsEnableLog(enable: Boolean): Boolean {
        if (enable) LogConfigurator.enableLog() else LogConfigurator.setLogLevel(LogConfigurator.OFF)
        return enable
    }

    fun obsUploadFile(bucketName: String, objectName: String, localFile: String, eventSink: EventSink?): String? =
        work {
            val request = PutObjectRequest(bucketName, objectName, File(localFile))
            eventSink?.let { request.progressListener = progress(objectName, it) }
            obsClient!!.putObject(request).objectUrl
        }

    /** Uploads in parts; the checkpoint file beside [localFile] lets a broken upload resume. */
    fun obsUploadFileCheckPoint(
        bucketName: String,
        objectName: String,
        localFile: String,
        partSize: Int,
        taskNum: Int,
        eventSink: EventSink?
    ): String? = work {
        val request = UploadFileRequest(bucketName, objectName, localFile, partSize.toLong(), taskNum, true)
        eventSink?.let { request.progressListener = progress(objectName, it) }
        obsClient!!.uploadFile(request).objectUrl
    }

    fun obsUploadUrl(bucketName: String, objectName: String, url: String): String? = work {
        URL(url).openStream().use { obsClient!!.putObject(bucketName, objectName, it).objectUrl }
    }

    fun obsClose(): Boolean {
        val client = obsClient ?: return false
        obsClient = null
        return try {
            client.close()
            true
        } catch (e: Exception) {
            Log.e(TAG, "obsClose: $e")
            false
        }
    }

    private fun progress(objectName: String, eventSink: EventSink) = ProgressListener { status ->
        val event = mapOf("objectName" to objectName, "progress" to status.transferPercentage)
        Handler(Looper.getMainLooper()).post { eventSink.success(event) }
    }

    private fun <T> work(task: () -> T): T? = try {
        worker.submit(Callable(task)).get()
    } catch (e: Exception) {
        Log.e(TAG, "OBS request failed: ${e.cause ?: e}")
        null
    }
}
