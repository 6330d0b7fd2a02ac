/*
 * Opens from a tapped system push notification, starts MainActivity with the push id and type as
 * push_id and push_type, and closes itself; a notification without both keys leaves this activity
 * open.
 */
package cn.soltatec.ikm.activity.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
import cn.soltatec.ikm.activity.MainActivity
import com.alibaba.sdk.android.push.AndroidPopupActivity

class PushOpenActivity : AndroidPopupActivity() {

    companion object {
        const val TAG = "PushOpenActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // super.onCreate runs after requestWindowFeature because window features must be requested
        // before the window content is set up.
        super.onCreate(savedInstanceState)
    }

    //系统消息
    override fun onSysNoticeOpened(title: String, summary: String, extraMap: Map<String, String>) {
        Log.e(TAG, "onSysNoticeOpened")
        Log.e(TAG, "onSysNoticeOpened: $title - $summary - $extraMap")
        if (extraMap["id"] != null && extraMap["type"] != null) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("push_id", extraMap["id"])
            intent.putExtra("push_type", extraMap["type"])
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }

    }
}
