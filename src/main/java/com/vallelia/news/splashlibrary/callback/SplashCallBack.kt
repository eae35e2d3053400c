/*
 * Reports a splash request's success or failure and the user's skip or ad click.
 */
package com.vallelia.news.splashlibrary.callback

interface SplashCallBack {

    /**
     * 是否请求成功
     */
    fun onSuccess()

    /**
     * 是否请求失败
     */
    fun onFailed()

    /**
     * 点击跳过
     */
    fun onSkip()

    /**
     * 点击启动页广告
     */
    fun onClick()

}
