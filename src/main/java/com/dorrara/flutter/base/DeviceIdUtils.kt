/*
 * Derives a device identifier as a 32-character lowercase hex MD5 digest. getDeviceId hashes the
 * Android ID when one is returned; otherwise it hashes a UUID built from the lengths of the Build
 * properties, so every device sharing those values gets the same fallback. md5 does the hashing
 * and hex encoding on both paths.
 */
package com.dorrara.flutter.base

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import java.security.MessageDigest
import java.util.UUID

object DeviceIdUtils {

    // Fallback id built from the lengths of the build properties
    private val uuid: String
        get() {
            // Each term appends one digit (length mod 10), so the string is "35" plus twelve
            // digits; a BOARD 13 characters long adds "3".
            val m_szDevIDShort = "35" +
                    Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                    Build.DEVICE.length % 10 +
                    Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                    Build.ID.length % 10 + Build.MANUFACTURER.length % 10 +
                    Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +
                    Build.TAGS.length % 10 + Build.TYPE.length % 10 +
                    Build.USER.length % 10

            // Both hash codes are Ints widened with sign extension to fill the two 64-bit halves
            // of the UUID.
            val uuid = UUID(m_szDevIDShort.hashCode().toLong(), "kbit".hashCode().toLong())
            return uuid.toString()
        }

    fun getSerial(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Build.getSerial()
        } else {
            Build.SERIAL
        }
    }

    fun getAndroidId(context: Context): String {
        return Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    fun getDeviceId(context: Context): String {
        val androidId = getAndroidId(context)
        return if (!TextUtils.isEmpty(androidId)) md5(androidId) else md5(uuid)
    }

    fun md5(content: String): String {
        return MessageDigest.getInstance("MD5")
            .digest(content.toByteArray())
            .let {
                StringBuilder(it.size * 2).apply {
                    for (b in it) {
                        // Bytes widen with sign extension, so -1 becomes "ffffffff". The padding
                        // step turns 0x0a into "0a", and the last-two-characters step cuts any
                        // value to two digits, giving "ff" for -1.
                        val hex: String = Integer.toHexString(b.toInt())
                            .let { _hex -> if (b < 0x10) "0$_hex" else _hex }
                            .let { _hex -> _hex.substring(_hex.length - 2) }
                        append(hex)
                    }
                }
            }.toString()
    }
}
