/*
 * Maps TT splash SDK callbacks onto SplashView. A loaded ad view replaces the contents of the
 * view's other layout and stops its countdown. Errors and timeouts both go through sdkFail, while
 * skip, time-over and click each end the splash in their own way. Every callback except time-over
 * posts a Umeng event.
 */
package com.vallelia.news.splashlibrary.view

import android.util.Log
import android.view.View
import api.txSplash.Splash_API_TT
import com.vallelia.news.splashlibrary.util.UMPostUtils
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**穿山甲开屏 Listener**/
internal class TTSplashListener(internal val splashView: SplashView, private val isClick: AtomicReference<Boolean?>) : Splash_API_TT.SplashListener {
    override fun onLoaged(mSplashView: View) {
        UMPostUtils.onEvent(splashView.context, "tt_pullsucceed")
        splashView.mHandler.removeCallbacks(splashView.timerRunnable)
        // removeAllViews runs first so a repeated load does not stack two ad views.
        splashView.mOtherLayout.removeAllViews()
        splashView.mOtherLayout.addView(mSplashView)
        splashView.setBottomLayout()
    }

    override fun onClicked(view: View?, type: Int) {
        isClick.set(true)
        UMPostUtils.onEvent(splashView.context, "tt_click")
        // isClick is set before this post, so a time-over that arrives in the meantime does not
        // also report success.
        splashView.mHandler.postDelayed(TTSplashClickRunnable(this), 500L)
    }

    override fun onShow(view: View?, type: Int) {
        UMPostUtils.onEvent(splashView.context, "tt_show")
    }

    override fun onError(code: Int, message: String?) {
        Log.e("DOSPLASH", "TTFail:$code:$message")
        val map = HashMap<String, String>()
        map["error"] = "$code:$message"
        UMPostUtils.onEventMap(splashView.context, "tt_pullfailed", map)
        sdkFail()
    }

    override fun onSkip() {
        // isSkip is set before callBack, so a later time-over sees the skip and stays silent.
        splashView.isSkip = true
        UMPostUtils.onEvent(splashView.context, "flash_skip")
        splashView.callBack("SplashSkip")
    }

    override fun onTimeout() {
        Log.e("DOSPLASH", "TTTimeout")
        val map = HashMap<String, String>()
        map["error"] = "timeout"
        UMPostUtils.onEventMap(splashView.context, "tt_pullfailed", map)
        sdkFail()
    }

    override fun onTimeOver() {
        // Success is reported only if the user neither clicked nor skipped; a null isClick counts
        // as not clicked.
        if (isClick.get() != true && !splashView.isSkip) {
            splashView.callBack("SplashSuccess")
        }
    }

    private fun sdkFail() {
        // This is the same 2-second rule as the Baidu listener: at duration 2 another source is
        // still tried, and at 1 or 0 an error is reported.
        if (splashView.duration >= 2) {
            splashView.presenter?.SDKFail()
        } else {
            splashView.onError("TTFail Time is less than 2 seconds")
        }
    }
}
