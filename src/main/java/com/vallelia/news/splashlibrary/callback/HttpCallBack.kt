package com.vallelia.news.splashlibrary.callback

/**
 * BaseSplashModelImpl sends non-null bodies to onSuccess and other outcomes to onFail.
 */
interface HttpCallBack {
    /**
     * 请求成功
     * responseJson: 返回的数据
     */
    fun onSuccess(responseJson: String)

    /**
     * 请求失败
     * errMsg: 错误信息
     */
    fun onFail(errMsg: String)

}
