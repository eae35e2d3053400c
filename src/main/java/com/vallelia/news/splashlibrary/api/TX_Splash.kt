/*
 * Shows a com.qq.e splash ad in the given container. The app id is passed to SplashAD along with
 * the ad position id, and click, dismiss, present and no-ad events are forwarded to a
 * TXSplashListener.
 */
package com.vallelia.news.splashlibrary.api

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class TX_Splash {
    private val SKIP_TEXT = "跳过 %d"
    /**
     * The listener must be non-null, because click, dismiss, present and no-ad events dereference
     * it with !! and would throw NullPointerException.
     */
    fun SplashTx(context: Context?, view: ViewGroup, skipBtn: TextView,appid: String?,adposid:String,listener: TXSplashListener?) {
        val splashAd = SplashAD(context?.let { it as Activity?},skipBtn, appid,adposid, object : SplashADListener{
            override fun onADClicked() {
                listener!!.onClick()
            }

            override fun onADDismissed() {
               listener!!.onDismissed()
            }

            override fun onADExposure() {

            }

            override fun onADPresent() {
                listener!!.onPresent()
            }

            override fun onADTick(millisUntilFinished: Long) {
                // The remaining time is shown in whole seconds, and halves round up, so 2500 ms
                // shows 3.
                val format = String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f))
                skipBtn.text = format
            }

            override fun onNoAD(adError: AdError?) {
                Log.e("TX","NOAD:${adError?.errorMsg}")
                listener!!.onFailed(adError?.errorCode.toString(),adError?.errorMsg)
            }

            // Loading is not reported, so the listener hears nothing until onPresent or onNoAD.
            override fun onADLoaded(expireTimestamp: Long) {

            }
        }, 5000)
        splashAd.fetchAndShowIn(view)
    }

}
