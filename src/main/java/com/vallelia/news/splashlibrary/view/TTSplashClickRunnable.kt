package com.vallelia.news.splashlibrary.view

/**穿山甲Click Computer**/
internal class SplashViewShowOtherSDKOnClickedClosure2x1(private val owner: SplashViewShowOtherSDKClosure2) : Runnable {
    override fun run() {
        owner.splashView.callBack("SplashClick")
    }
}
