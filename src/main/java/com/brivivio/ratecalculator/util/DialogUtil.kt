/*
 * Shows the share dialog, whose only item is sharing to WeChat.
 */
package com.brivivio.ratecalculator.util

import android.app.AlertDialog
import android.content.Context
import com.brivivio.ratecalculator.listener.BaseDialogListener
import com.brivivio.ratecalculator.listener.ShareDialogListener
import com.brivivio.violationquery.R

object DialogUtil {

    /**
     * 分享弹窗: choosing WeChat hands on to the listener's shareToWX
     */
    fun showShareDialog(context: Context, listener: BaseDialogListener) {
        // setItems closes the dialog on a tap, so with a listener that is not a
        // ShareDialogListener the item only closes it.
        AlertDialog.Builder(context)
                .setTitle(R.string.share)
                .setItems(arrayOf(context.getString(R.string.share_to_wechat))) { _, _ ->
                    (listener as? ShareDialogListener)?.shareToWX()
                }
                .show()
    }
}
