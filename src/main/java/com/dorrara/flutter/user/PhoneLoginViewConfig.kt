/*
 * Holds the appearance and behaviour settings for a phone-number login authorization page as one
 * mutable bean whose properties cover the status bar, navigation bar, logo, number field, login
 * button, switch button, slogan, privacy and protocol bar with its checkbox, dialog mode, the
 * privacy web page, and the page animations. The class has no logic of its own beyond toString, so
 * it imposes no call order. Any code reading it must handle null on every property. fastjson's
 * JSONField annotation is attached to a few of the properties.
 */
package com.dorrara.flutter.user

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every property is a nullable var initialised to null, so null is the only "not supplied" marker.
 * A reader must fall back to its own default rather than assume a value is present. That holds
 * even for debug, dialog, logoScaleType, navReturnScaleType, hiddenCustom and
 * customPageBackgroundLayout: their JSONField defaultValue does not change the Kotlin initializer,
 * so an instance made with the plain constructor still holds null there. Colours are not one type.
 * Some are String, for example statusBarColor, numberColor and appPrivacyColor. Others are Int,
 * for example protocolOneColor, protocolTwoColor and protocolColor. A value cannot be moved
 * between the two groups without converting it.
 */
class PhoneLoginViewConfig {
    /**调试开关*/
    @JSONField(defaultValue = "true")
    var debug: Boolean? = null

    /**授权页是否以弹窗模式展示*/
    @JSONField(defaultValue = "false")
    var dialog: Boolean? = null
    /**授权页状态栏颜色*/
    var statusBarColor: String? = null
    /**底部导航栏颜色*/
    var bottomNavColor: String? = null
    /**授权页状态栏是否为浅色模式*/
    var lightColor: Boolean? = null
    /**授权页是否全屏*/
    var statusBarHidden: Boolean? = null
    /**授权页SystemUI标志*/
    var statusBarUIFlag: Int? = null
    /**授权页导航栏颜色*/
    var navColor: String? = null
    /**授权页导航栏标题文字*/
    var navText: String? = null
    /**授权页导航栏标题文字颜色*/
    var navTextColor: String? = null
    /**返回按钮图标路径*/
    var navReturnImgPath: String? = null
    /**返回按钮图标宽*/
    var navReturnImgWidth: Int? = null
    /**返回按钮图标高*/
    var navReturnImgHeight: Int? = null
    /**返回按钮图标是否隐藏*/
    var navReturnHidden: Boolean? = null
    /**授权页导航栏是否隐藏*/
    var navHidden: Boolean? = null
    /**授权页logo图片路径*/
    var logoImgPath: String? = null
    /**授权页logo是否隐藏*/
    var logoHidden: Boolean? = null
    /**授权页本机号码字符颜色*/
    var numberColor: String? = null
    /**授权页本机号码字体大小*/
    var numberSize: Int? = null
    /**授权页切换按钮是否隐藏*/
    var switchAccHidden: Boolean? = null
    /**授权页切换按钮字符颜色*/
    var switchAccTextColor: String? = null
    /**授权页登录按钮字符*/
    var logBtnText: String? = null
    /**授权页登录按钮字符字体大小*/
    var logBtnTextSize: Int? = null
    /**授权页登录按钮字符颜色*/
    var logBtnTextColor: String? = null
    /**自定义协议1字符*/
    var protocolOneName: String? = null
    /**自定义协议1链接*/
    var protocolOneURL: String? = null
    /**自定义协议1字符颜色*/
    var protocolOneColor: Int? = null
    /**自定义协议2字符*/
    var protocolTwoName: String? = null
    /**自定义协议2链接*/
    var protocolTwoURL: String? = null
    /**自定义协议2字符颜色*/
    var protocolTwoColor: Int? = null
    /**基础协议字符颜色*/
    var protocolColor: Int? = null
    /**授权页协议展示位置*/
    var protocolLayoutGravity: Int? = null
    /**授权页协议文字对齐方式*/
    var protocolGravity: Int? = null
    /**授权页slogan文字*/
    var sloganText: String? = null
    /**授权页slogan字符颜色*/
    var sloganTextColor: String? = null
    /**授权页登录按钮背景路径*/
    var logBtnBackgroundPath: String? = null
    /**授权加载动画资源路径*/
    var loadingImgPath: String? = null
    /**授权页slogan相对于默认位置Y轴偏移量*/
    var sloganOffsetY: Int? = null
    /**授权页logo相对于默认位置Y轴偏移量*/
    var logoOffsetY: Int? = null
    /**授权页logo图片缩放类型*/
    @JSONField(defaultValue = "CENTER_CROP")
    var logoScaleType: String? = null
    /**授权页导航栏图片返回按钮缩放类型*/
    @JSONField(defaultValue = "CENTER_CROP")
    var navReturnScaleType: String? = null
    /**授权页本机号码相对于默认位置Y轴偏移量*/
    var numFieldOffsetY: Int? = null
    /**授权页本机号码栏相对于默认位置横向x轴偏移量*/
    var numberFieldOffsetX: Int? = null
    /**授权页本机号码栏对齐方式*/
    var numberLayoutGravity: Int? = null
    /**授权页切换按钮相对于默认位置Y轴偏移量*/
    var switchOffsetY: Int? = null
    /**授权页登录按钮相对于默认位置竖屏Y轴偏移量*/
    var logBtnOffsetY: Int? = null

    /**
     * Login button width as a nullable Int, unlike its neighbours it carries no doc comment. No
     * unit is stated anywhere in the class, so the unit is whatever the code that consumes this
     * config assumes. Null means the width was not set.
     */
    var logBtnWidth: Int? = null

    /**
     * Login button height, paired with logBtnWidth above. It is also a nullable Int with no stated
     * unit, and it is left null when not supplied.
     */
    var logBtnHeight: Int? = null
    /**授权页登录按钮相对于默认位置横向X轴偏移量*/
    var logBtnOffsetX: Int? = null
    /**授权页登录按钮左右边距*/
    var logBtnMarginLeftAndRight: Int? = null
    /**授权页登录按钮位置对齐*/
    var logBtnLayoutGravity: Int? = null
    /**授权页隐私协议相对于默认位置竖屏x轴偏移量*/
    var privacyOffsetX: Int? = null
    /**授权页隐私协议相对于默认位置Y轴偏移量*/
    var privacyOffsetY: Int? = null
    /**协议栏checkbox宽*/
    var checkBoxWidth: Int? = null
    /**协议栏checkbox高*/
    var checkBoxHeight: Int? = null
    /**授权页checkbox是否隐藏*/
    var checkboxHidden: Boolean? = null
    /**授权页导航栏文字字体大小*/
    var navTextSize: Int? = null
    /**授权页logo图片宽*/
    var logoWidth: Int? = null
    /**授权页logo图片高*/
    var logoHeight: Int? = null
    /**授权页切换按钮字符字体大小*/
    var switchAccTextSize: Int? = null
    /**授权页切换按钮字符*/
    var switchAccText: String? = null
    /**授权页slogan字符字体大小*/
    var sloganTextSize: Int? = null
    /**授权页slogan是否隐藏*/
    var sloganHidden: Boolean? = null
    /**未选中图标路径 */
    var uncheckedImgPath: String? = null
    /**选中图标路径*/
    var checkedImgPath: String? = null
    /**授权页协议栏是否默认点击*/
    var privacyState: Boolean? = null
    /**协议字体大小*/
    var privacyTextSize: Int? = null
    /**运营商协议栏以外的文字边距*/
    var privacyMargin: Int? = null
    /**协议栏开头文字*/
    var privacyBefore: String? = null
    /**协议最末尾文字*/
    var privacyEnd: String? = null
    /**运营商协议栏开头部分文字*/
    var vendorPrivacyPrefix: String? = null
    /**运营商协议栏末尾部分*/
    var vendorPrivacySuffix: String? = null
    /**是否隐藏自定义布局*/
    @JSONField(defaultValue = "false")
    var hiddenCustom: Boolean? = null
    /**弹窗模式下dialog宽*/
    var dialogWidth: Int? = null
    /**弹窗模式下dialog高*/
    var dialogHeight: Int? = null
    /**弹窗模式下dialog相对于默认位置X轴偏移量*/
    var dialogOffsetX: Int? = null
    /**弹窗模式下dialog相对于默认位置Y轴偏移量*/
    var dialogOffsetY: Int? = null
    /**弹窗模式下是否置于控件底部*/
    var dialogBottom: Boolean? = null
    /**
     * 点击一键登录按钮且协议栏未选择时，是否隐藏toast提示
     */
    var logBtnToastHidden: Boolean? = null
    /**
     * 授权页进入动画*/
    var authPageActIn: String? = null
    /**
     * 授权页退出动画
     */
    var authPageActOut: String? = null
    /**
     * 竖（ActivityInfo.SCREEN_ORIENTATION_PORTRAIT）和横屏（ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE）切换
     */
    var screenOrientation: Int? = null
    /**
     * 授权页背景路径
     */
    var pageBackgroundPath: String? = null
    /**
     * 隐私协议状态栏颜色
     */
    var webViewStatusBarColor: String? = null
    /**
     * 隐私协议导航栏颜色
     */
    var webNavColor: String? = null
    /**
     * 隐私协议导航栏标题文字颜色
     */
    var webNavTextColor: String? = null
    /**
     * 隐私协议导航栏标题文字大小
     */
    var webNavTextSize: Int? = null
    /**
     * 隐私协议页返回图标路径
     */
    var webNavReturnImgPath: String? = null
    /**
     * 弹窗模式下背景透明度，范围0 - 1
     */
    var dialogAlpha: Float? = null
    /**
     * 是否使用自定义页面背景布局
     */
    @JSONField(defaultValue = "false")
    var customPageBackgroundLayout: Boolean? = null
    /**
     * First of three trailing String properties without doc comments. They sit apart from the
     * protocolOne and protocolTwo group, and toString prints them last, each wrapped in single
     * quotes like the other String fields.
     */
    var appPrivacyOne: String? = null
    /**
     * Second of the trailing undocumented String properties, declared and printed right after
     * appPrivacyOne.
     */
    var appPrivacyTwo: String? = null
    /**
     * A String, whereas protocolOneColor, protocolTwoColor and protocolColor are Int. A caller
     * filling both groups must supply each in its own type and not copy one into the other without
     * conversion.
     */
    var appPrivacyColor: String? = null

    /**
     * Builds a single-line dump by plain string concatenation over the declared properties, in an
     * order that differs from declaration. For example, sloganTextColor precedes sloganText,
     * protocolGravity follows privacyState, and hiddenCustom comes near the end. String-typed
     * properties are wrapped in single quotes, and Int, Float and Boolean ones are not. Kotlin
     * concatenation turns null into the text null, so an unset String prints as 'null' and cannot
     * be told apart from the literal string "null". For example, with logBtnText unset and
     * logBtnTextSize 18, the output contains logBtnText='null', logBtnTextSize=18.
     */
    override fun toString(): String {
        // Several labels differ from the property names: debug prints as isDebug, dialog as
        // isDialog, lightColor as isLightColor, statusBarHidden as isStatusBarHidden, and
        // hiddenCustom as isHiddenCustom. A search for a property name in logs will miss those
        // keys.
        return "PhoneLoginViewConfig{" +
                "isDebug=" + debug +
                ", isDialog=" + dialog +
                ", statusBarColor='" + statusBarColor + '\'' +
                ", bottomNavColor='" + bottomNavColor + '\'' +
                ", isLightColor=" + lightColor +
                ", isStatusBarHidden=" + statusBarHidden +
                ", statusBarUIFlag=" + statusBarUIFlag +
                ", navColor='" + navColor + '\'' +
                ", navText='" + navText + '\'' +
                ", navTextColor='" + navTextColor + '\'' +
                ", navReturnImgPath='" + navReturnImgPath + '\'' +
                ", navReturnImgWidth=" + navReturnImgWidth +
                ", navReturnImgHeight=" + navReturnImgHeight +
                ", navReturnHidden=" + navReturnHidden +
                ", navHidden=" + navHidden +
                ", logoImgPath='" + logoImgPath + '\'' +
                ", logoHidden=" + logoHidden +
                ", numberColor='" + numberColor + '\'' +
                ", numberSize=" + numberSize +
                ", switchAccHidden=" + switchAccHidden +
                ", switchAccTextColor='" + switchAccTextColor + '\'' +
                ", logBtnText='" + logBtnText + '\'' +
                ", logBtnTextSize=" + logBtnTextSize +
                ", logBtnTextColor='" + logBtnTextColor + '\'' +
                ", protocolOneName='" + protocolOneName + '\'' +
                ", protocolOneURL='" + protocolOneURL + '\'' +
                ", protocolOneColor=" + protocolOneColor +
                ", protocolTwoName='" + protocolTwoName + '\'' +
                ", protocolTwoURL='" + protocolTwoURL + '\'' +
                ", protocolTwoColor=" + protocolTwoColor +
                ", protocolColor=" + protocolColor +
                ", protocolLayoutGravity=" + protocolLayoutGravity +
                ", sloganTextColor='" + sloganTextColor + '\'' +
                ", sloganText='" + sloganText + '\'' +
                ", logBtnBackgroundPath='" + logBtnBackgroundPath + '\'' +
                ", loadingImgPath='" + loadingImgPath + '\'' +
                ", sloganOffsetY=" + sloganOffsetY +
                ", logoOffsetY=" + logoOffsetY +
                ", logoScaleType='" + logoScaleType + '\'' +
                ", navReturnScaleType='" + navReturnScaleType + '\'' +
                ", numFieldOffsetY=" + numFieldOffsetY +
                ", numberFieldOffsetX=" + numberFieldOffsetX +
                ", numberLayoutGravity=" + numberLayoutGravity +
                ", switchOffsetY=" + switchOffsetY +
                ", logBtnOffsetY=" + logBtnOffsetY +
                ", logBtnWidth=" + logBtnWidth +
                ", logBtnHeight=" + logBtnHeight +
                ", logBtnOffsetX=" + logBtnOffsetX +
                ", logBtnMarginLeftAndRight=" + logBtnMarginLeftAndRight +
                ", logBtnLayoutGravity=" + logBtnLayoutGravity +
                ", privacyOffsetX=" + privacyOffsetX +
                ", privacyOffsetY=" + privacyOffsetY +
                ", checkBoxWidth=" + checkBoxWidth +
                ", checkBoxHeight=" + checkBoxHeight +
                ", checkboxHidden=" + checkboxHidden +
                ", navTextSize=" + navTextSize +
                ", logoWidth=" + logoWidth +
                ", logoHeight=" + logoHeight +
                ", switchAccTextSize=" + switchAccTextSize +
                ", switchAccText='" + switchAccText + '\'' +
                ", sloganTextSize=" + sloganTextSize +
                ", sloganHidden=" + sloganHidden +
                ", uncheckedImgPath='" + uncheckedImgPath + '\'' +
                ", checkedImgPath='" + checkedImgPath + '\'' +
                ", privacyState=" + privacyState +
                ", protocolGravity=" + protocolGravity +
                ", privacyTextSize=" + privacyTextSize +
                ", privacyMargin=" + privacyMargin +
                ", privacyBefore='" + privacyBefore + '\'' +
                ", privacyEnd='" + privacyEnd + '\'' +
                ", vendorPrivacyPrefix='" + vendorPrivacyPrefix + '\'' +
                ", vendorPrivacySuffix='" + vendorPrivacySuffix + '\'' +
                ", dialogWidth=" + dialogWidth +
                ", dialogHeight=" + dialogHeight +
                ", dialogBottom=" + dialogBottom +
                ", dialogOffsetX=" + dialogOffsetX +
                ", dialogOffsetY=" + dialogOffsetY +
                ", pageBackgroundPath='" + pageBackgroundPath + '\'' +
                ", webViewStatusBarColor='" + webViewStatusBarColor + '\'' +
                ", webNavColor='" + webNavColor + '\'' +
                ", webNavTextColor='" + webNavTextColor + '\'' +
                ", webNavTextSize=" + webNavTextSize +
                ", webNavReturnImgPath='" + webNavReturnImgPath + '\'' +
                ", authPageActIn='" + authPageActIn + '\'' +
                ", authPageActOut='" + authPageActOut + '\'' +
                ", screenOrientation=" + screenOrientation +
                ", logBtnToastHidden=" + logBtnToastHidden +
                ", dialogAlpha=" + dialogAlpha +
                ", customPageBackgroundLayout=" + customPageBackgroundLayout +
                ", isHiddenCustom=" + hiddenCustom +
                ", appPrivacyOne='" + appPrivacyOne + '\'' +
                ", appPrivacyTwo='" + appPrivacyTwo + '\'' +
                ", appPrivacyColor='" + appPrivacyColor + '\'' +
                '}'
    }
}
