package com.ixlerix.puzzview.activitys

import android.app.Application
import android.content.Context

/**
 * The application object, kept for code that runs outside an activity.
 */
var context: Context? = null
private var application: Application? = null

fun getApplication(): Application? = application

class PuzzApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        application = this
        context = this
    }
}
