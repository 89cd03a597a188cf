/*
 * Dialog in the app's dialog style that shows the saving layout. Its content is set in onCreate,
 * so the layout loads when the dialog is first shown.
 */
package com.ixlerix.puzzview.activitys.aduview

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.ixlerix.puzzview.R

class SavingDialog : Dialog {

    public constructor(context: Context) : super(context, R.style.dilaog_styles) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_saveing_view)
    }


}
