/*
 * Stand-in for the ad SDK's ShowIntentAds: an ad service is not rebuilt here. It shows no ad and
 * lets the screens that call it run.
 */
package com.kvanmes.healtalers.view

import android.app.Activity

class ShowIntentAds(activity: Activity) {
    fun startAdsActivity() {}

    fun setOnStop(activity: Activity) {}
}
