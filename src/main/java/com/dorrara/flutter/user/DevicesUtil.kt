/*
 * Converts between dp and px using the context's display density, and reads the default display's
 * size in pixels or in dp.
 */
package com.dorrara.flutter.user

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object DevicesUtil {

    fun dp2px(context: Context, dipValue: Float): Int {
        try {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds positive values to the nearest integer: 10dp at
            // density 2.75 gives 27.5 + 0.5 = 28px.
            return (dipValue * scale + 0.5f).toInt()
        } catch (exception: Exception) {
        }
        // If reading the density throws, the dp value is returned truncated and unscaled.
        return dipValue.toInt()
    }

    fun px2dp(context: Context, px: Float): Int {
        try {
            val density = context.resources.displayMetrics.density
            // 100px at density 2.75 is 36.36; adding 0.5 and truncating gives 36dp.
            return (px / density + 0.5f).toInt()
        } catch (exception: Exception) {
        }
        return px.toInt()
    }


    fun getPhoneWidthPixels(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        val display = wm.defaultDisplay
        // If there is no default display, dm keeps its freshly constructed values, so 0 is
        // returned.
        display?.getMetrics(dm)
        return dm.widthPixels
    }

    fun getPhoneWidthDp(context: Context): Int {
        val phoneWidthPixels: Int = getPhoneWidthPixels(context)
        return px2dp(context, phoneWidthPixels.toFloat())
    }

    fun getPhoneHeightPixels(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        val display = wm.defaultDisplay
        display?.getMetrics(dm)
        return dm.heightPixels
    }

    fun getPhoneHeightDp(context: Context): Int {
        val phoneHeightPixels = getPhoneHeightPixels(context)
        return px2dp(context, phoneHeightPixels.toFloat())
    }

}
