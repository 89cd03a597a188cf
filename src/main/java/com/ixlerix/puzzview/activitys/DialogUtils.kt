package com.ixlerix.puzzview.activitys

import android.app.AlertDialog
import android.content.Context

object DialogUtils {

    interface IDialog {
        fun cancel()
    }

    fun decisionDialog(context: Context, iDialog: IDialog) {
        AlertDialog.Builder(context)
            .setTitle("Privacy Policy")
            .setMessage("Please read and accept the privacy policy to use this app.")
            .setPositiveButton("Accept", null)
            .setNegativeButton("Decline") { _, _ -> iDialog.cancel() }
            .show()
    }
}
