/*
 * Each run reposts itself on the view's handler after delayTime ms while time remains: starting at
 * 3, it runs down to 2, then 1, then 0, which ends the splash with mStateStr.
 */
package com.vallelia.news.splashlibrary.view

/**倒计时 Runnable: 每秒减一, 到 0 时按当前状态结束开屏**/
internal class SplashTimerRunnable(private val splashView: SplashView) : Runnable {
    override fun run() {
        splashView.duration = splashView.duration - 1
        if (splashView.duration > 0) {
            splashView.mHandler.postDelayed(this, splashView.delayTime.toLong())
        } else {
            splashView.callBack(splashView.mStateStr)
        }
    }
}
