package com.ixlerix.puzzview.activitys

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
