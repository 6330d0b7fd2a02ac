/*
 * Wraps an Aliyun Log Service producer client in a process-wide singleton. getInstance(context)
 * creates the helper once and reads a device id, and setUp must succeed before statistics sends
 * anything, because statistics returns early while client is null. Logs are batched, persisted to
 * files under the app's files directory, uploaded, and each send result comes back through onCall.
 */
package com.dorrara.flutter.base

import android.content.Context
import android.os.Build
import android.util.Log
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerException
import java.security.NoSuchAlgorithmException

class LogHelper : LogProducerCallback {
    var client: LogProducerClient? = null
    private val mContext: Context
    var deviceId: String = ""
    var client_ip: String? = ""

    @Throws(NoSuchAlgorithmException::class)
    constructor(mContext: Context) {
        this.mContext = mContext
        // The device id is read once here; the constructor is declared to throw
        // NoSuchAlgorithmException.
        deviceId = DeviceIdUtils.getDeviceId(mContext)
    }

    @Throws(LogProducerException::class)
    fun setUp(
        endpoint: String,
        project: String,
        logStore: String,
        accessKeyId: String,
        accessKeySecret: String,
        securityToken: String,
        ip: String
    ) {
        // Any failure while building the config or client is logged and swallowed, leaving client
        // as it was, so statistics may silently do nothing.
        try {
            val config = LogProducerConfig(
                endpoint,
                project,
                logStore,
                accessKeyId,
                accessKeySecret,
                securityToken
            )
            /* 设置 tag 信息，此 tag 会附加在每条日志上 */
            config.topic = "TOPIC"
            config.addTag("device_system", "android")
            // A packet is sent on reaching 1 MiB (1048576 bytes), 1024 logs or 3000 ms, whichever
            // comes first, and buffered logs are capped at 64 MiB.
            config.packetLogBytes = 1024 * 1024
            config.packetLogCount = 1024
            config.packetTimeout = 3000
            config.maxBufferLimit = 64 * 1024 * 1024
            config.sendThreadCount = 5
            config.setPersistent(1)
            // Persisted logs go to log.dat in filesDir, limited to 10 files of 1 MiB each and
            // 65536 logs.
            config.persistentFilePath = mContext.filesDir.absolutePath + "/log.dat"
            config.setPersistentForceFlush(1)
            config.persistentMaxFileCount = 10
            config.persistentMaxFileSize = 1024 * 1024
            config.persistentMaxLogCount = 64 * 1024
            /* 根据上面的配置项，创建 LogProducerClient */
            client = LogProducerClient(config, this)
            // The ip is stored only after the client was built without throwing.
            client_ip = ip
        } catch (e: Exception) {
            Log.e("阿里云", e.message.toString())
        }
    }


    fun statistics(params: Map<String, String>?) {
        if (client == null) {
            return
        }
        var log = com.aliyun.sls.android.producer.Log()
        // A null or empty map still adds a log with no content.
        params?.forEach { (key, value) -> log.putContent(key, value) }
        client?.addLog(log)
    }

    fun getDefaultLog(): com.aliyun.sls.android.producer.Log {
        var log = com.aliyun.sls.android.producer.Log()
        log.putContent("device_uuid", deviceId)
        log.putContent("device_model", Build.MODEL)
        log.putContent("device_brand", Build.BRAND)
        log.putContent("device_system", "android")
        log.putContent("timestamp", (System.currentTimeMillis() / 1000).toString())
        // client_ip stays "" until a setUp call succeeds.
        log.putContent("client_ip", client_ip)
        return log
    }

    override fun onCall(resultCode: Int, reqId: String, errorMessage: String, logBytes: Int, compressedBytes: Int) {
        // Only the request id is logged, whatever resultCode reports.
        Log.e("阿里云", reqId)
    }

    companion object {
        private var instance: LogHelper? = null
        fun getInstance(): LogHelper? {
            return instance
        }

        fun setInstance(helper: LogHelper?) {
            instance = helper
        }

        @Throws(NoSuchAlgorithmException::class)
        fun getInstance(context: Context): LogHelper? {
            // Once an instance exists, later contexts are ignored and the first helper is
            // returned.
            return if (getInstance() != null) getInstance() else {
                setInstance(LogHelper(context))
                getInstance()
            }
        }
    }
}
