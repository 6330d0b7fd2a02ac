// Stand-in for the one-click phone login SDK (not served): the login page's look, kept by setter
// name, as no page is drawn.
package com.mobile.auth.gatewayauth

import android.widget.ImageView

class AuthUIConfig private constructor(val values: Map<String, List<Any?>>) {
    class Builder {
        private val values = LinkedHashMap<String, List<Any?>>()

        private fun set(name: String, vararg value: Any?) = apply { values[name] = value.toList() }

        fun setScreenOrientation(orientation: Int) = set("screenOrientation", orientation)
        fun setAppPrivacyOne(name: String, url: String) = set("appPrivacyOne", name, url)
        fun setAppPrivacyTwo(name: String, url: String) = set("appPrivacyTwo", name, url)
        fun setAppPrivacyThree(name: String, url: String) = set("appPrivacyThree", name, url)
        fun setAppPrivacyColor(baseColor: Int, color: Int) = set("appPrivacyColor", baseColor, color)
        fun setStatusBarColor(color: Int) = set("statusBarColor", color)
        fun setStatusBarUIFlag(flag: Int) = set("statusBarUIFlag", flag)
        fun setSwitchAccHidden(hidden: Boolean) = set("switchAccHidden", hidden)
        fun setLogBtnToastHidden(hidden: Boolean) = set("logBtnToastHidden", hidden)
        fun setLightColor(light: Boolean) = set("lightColor", light)
        fun setSloganTextSizeDp(size: Int) = set("sloganTextSizeDp", size)
        fun setWebNavTextSizeDp(size: Int) = set("webNavTextSizeDp", size)
        fun setNavTextColor(color: Int) = set("navTextColor", color)
        fun setNavText(text: String) = set("navText", text)
        fun setSloganText(text: String) = set("sloganText", text)
        fun setNavColor(color: Int) = set("navColor", color)
        fun setNavReturnImgPath(path: String) = set("navReturnImgPath", path)
        fun setLogoImgPath(path: String) = set("logoImgPath", path)
        fun setLogoScaleType(scaleType: ImageView.ScaleType) = set("logoScaleType", scaleType)
        fun setAuthPageActIn(enter: String, exit: String) = set("authPageActIn", enter, exit)
        fun setAuthPageActOut(enter: String, exit: String) = set("authPageActOut", enter, exit)
        fun setVendorPrivacyPrefix(prefix: String) = set("vendorPrivacyPrefix", prefix)
        fun setVendorPrivacySuffix(suffix: String) = set("vendorPrivacySuffix", suffix)
        fun setPageBackgroundPath(path: String) = set("pageBackgroundPath", path)
        fun setLogBtnBackgroundPath(path: String) = set("logBtnBackgroundPath", path)

        /**
         * create hands over the builder's own map, so setters called on the builder afterwards
         * still change this config, unlike the SDK, whose config keeps only what was set before
         * create.
         */
        fun create() = AuthUIConfig(values)
    }
}
