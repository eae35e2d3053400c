/*
 * A Runnable that reports a click outcome through the listener's splash view.
 */
package com.vallelia.news.splashlibrary.view

/**穿山甲Click Runnable**/
internal class TTSplashClickRunnable(private val owner: TTSplashListener) : Runnable {
    override fun run() {
        owner.splashView.callBack("SplashClick")
    }
}
