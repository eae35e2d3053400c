/*
 * The callback contract a Tencent splash source reports to: click, dismissal, presentation, and
 * failure with a code and an optional message.
 */
package com.vallelia.news.splashlibrary.api

/**广点通开屏 Listener**/
interface TXSplashListener {
    fun onClick()

    fun onDismissed()

    fun onPresent()

    fun onFailed(code: String, msg: String?)
}
