/*
 * Turns Baidu splash SDK callbacks into analytics events and SplashView state changes. The isClick
 * reference is set on click and read on dismissal, so a clicked ad does not also report success.
 */
package com.vallelia.news.splashlibrary.view

import android.util.Log
import api.txSplash.Splash_API_BD
import com.vallelia.news.splashlibrary.util.UMPostUtils
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**百度开屏 Listener**/
internal class BDSplashListener(private val splashView: SplashView, private val isClick: AtomicReference<Boolean?>) : Splash_API_BD.SplashListener {
    override fun onFailed(message: String?) {
        Log.e("DOSPLASH", "BDFail:$message")
        val map = HashMap<String, String>()
        map["error"] = "$message"
        UMPostUtils.onEventMap(splashView.context, "bd_pullfailed", map)
        // With 2 or more seconds of countdown left, the presenter is asked to try another source;
        // otherwise the view reports an error. For example, duration 3 leads to SDKFail and
        // duration 1 to onError. If presenter is null, nothing happens on the first branch.
        if (splashView.duration >= 2) {
            splashView.presenter?.SDKFail()
        } else {
            splashView.onError("BDFail Time is less than 2 seconds")
        }
    }

    override fun onPresent() {
        UMPostUtils.onEvent(splashView.context, "bd_show")
        // The countdown stops once the ad shows, so from then on the SDK's dismiss or landing-page
        // callbacks end the splash instead of the timer.
        splashView.mHandler.removeCallbacks(splashView.timerRunnable)
        splashView.setBottomLayout()
    }

    override fun onLpClosed() {
        // Closing the landing page after a click ends the splash as a click.
        splashView.callBack("SplashClick")
    }

    override fun onDismissed() {
        // Skipped or clicked splashes end elsewhere, so only an untouched dismissal reports
        // success; a null isClick counts as not clicked.
        if (isClick.get() != true && !splashView.isSkip) {
            splashView.callBack("SplashSuccess")
        }
    }

    override fun onClick() {
        isClick.set(true)
        UMPostUtils.onEvent(splashView.context, "bd_click")
    }
}
