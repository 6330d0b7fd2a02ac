// Stand-in for the Aliyun push SDK (not served): the activity a tapped notification opens. Its
// intent carries "title", "summary" and the notification's extras as further string extras.
package com.alibaba.sdk.android.push

import android.app.Activity
import android.os.Bundle

abstract class AndroidPopupActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val extraMap = HashMap<String, String>()
        for (key in extras.keySet()) {
            val value = extras.getString(key)
            if (key != "title" && key != "summary" && value != null) extraMap[key] = value
        }
        onSysNoticeOpened(extras.getString("title") ?: "", extras.getString("summary") ?: "", extraMap)
    }

    abstract fun onSysNoticeOpened(title: String, summary: String, extraMap: Map<String, String>)
}
