/*
 * Declares the abstract roles of the splash screen. A presenter is attached to and detached from a
 * view. A model requests the backend with channel, package and version, and it saves or reads back
 * cached JSON. A view shows an image, sets open or download click targets, switches to another
 * SDK, or reports an error.
 */
package com.vallelia.news.splashlibrary.contract

import android.content.Context
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.HttpCallBack

interface SplashContract {

    abstract class BaseSplashPresenter  {
        // 绑定、解绑 View层
        abstract fun onAttach(viewBase: SplashContract.BaseSplashView)
        abstract fun onDetach()
        abstract fun SDKFail()
        abstract fun getResponse()

    }
    /**
     * getResponse returns nothing, so its outcome reaches the caller only through the
     * HttpCallBack.
     */
    abstract class BaseSplashModel  {
        // 请求后台
        abstract fun getResponse(context: Context, url:String, channel: String, packageName: String, version :String, callback: HttpCallBack)

        abstract fun cancelRequest()

        // 缓存数据到数据库
        abstract fun saveCache(context: Context , json:String):Boolean

        // 读取缓存
        abstract fun getCache(context: Context): BeanResponse?

        abstract fun DBClose()
    }

    interface BaseSplashView {

        val context: Context

        /**
         * 显示图片
         */
        abstract fun showImg(url:String , id:String)

        /**
         * 打开网页
         */
        abstract fun setOpenClick(url:String , index:Int, id: String)
        /**
         * 下载点击
         */
        abstract fun setDownloadClick(fileUrl: String, titleName:String, packageName:String, iconUrl:String, index:Int, id: String)

        abstract fun showOtherSDK(flag:String)

        abstract fun onError(msg: String)

    }

}
