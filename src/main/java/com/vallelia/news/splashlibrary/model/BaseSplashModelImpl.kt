/*
 * Implements the splash model. getResponse posts a signed multipart form through OkGo and hands
 * the body or an error text to the HttpCallBack. saveCache and getCache store raw JSON and parse
 * it back into a BeanResponse through a CacheHelper that is created on first use. All requests
 * share one tag, so cancelRequest can drop any that are in flight, and DBClose closes the helper
 * only if a cache call created it.
 */
package com.vallelia.news.splashlibrary.model

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.HttpCallBack
import com.vallelia.news.splashlibrary.contract.SplashContract
import com.vallelia.news.splashlibrary.util.CacheHelper
import com.vallelia.news.splashlibrary.util.Constant
import com.vallelia.news.splashlibrary.util.SignUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.Response
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

class BaseSplashModelImpl : SplashContract.BaseSplashModel(){

    /**
     * Created lazily by whichever of saveCache or getCache runs first, and then shared by both.
     */
    private var cacheHelper: CacheHelper? = null
    private val tag = "SplashResponse"

    private var mVersion = ""

    override fun getResponse(context: Context, url: String, channel: String, packageName: String, version: String, callback: HttpCallBack) {
        this.mVersion =version
        try {
            // A new client is built for every call, with 4-second read, connect and write
            // timeouts.
            val builder = OkHttpClient.Builder()
            builder.readTimeout(4,TimeUnit.SECONDS)
            builder.connectTimeout(4,TimeUnit.SECONDS)
            builder.writeTimeout(4,TimeUnit.SECONDS)
            // The debug path logs the request inputs and full request and response bodies under
            // the DOSPLASH tag.
            if (Constant.DEBUG){
                Log.e("DOSPLASH", "channel:$channel version:$version packageName:$packageName")
                val loggingInterceptor = HttpLoggingInterceptor("DOSPLASH")       //日志拦截器 ：通过这个可以查看请求和返回数据
                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)                  //日志打印级别：请求和相应全部
                loggingInterceptor.setColorLevel(Level.INFO)
                builder.addInterceptor(loggingInterceptor)
            }

            // The same seconds value feeds the signature and is sent as appTime, so the two always
            // match.
            val timesTamp = System.currentTimeMillis() / 1000
            // The signature depends on the app id, the key and the timestamp, so the appId
            // parameter below must be the same id used here.
            val safeCode = SignUtil.makeSign("YOUR_APP_ID", "YOUR_APP_KEY", timesTamp)

            // Current epoch milliseconds are appended straight onto url with no separator, so
            // every request URL differs and url must already end where such a suffix fits.
            OkGo.post<String>(url+System.currentTimeMillis())	//请求方式和请求url
                .tag(tag)								//请求的 tag, 主要用于取消对应的请求
                .cacheMode(CacheMode.NO_CACHE)		    //缓存模式
                .retryCount(0)								//不自动重试
                .isMultipart(true)
                .params("appId", "YOUR_APP_ID")
                .params("appSign", safeCode)
                .params("appTime", timesTamp.toString())
                .params("channel", channel)
                .params("packageName", packageName)
                .params("version", version)
                .client(builder.build())
                .execute(object : StringCallback(){
                    // A success response whose body is null is still reported as a failure.
                    override fun onSuccess(response: Response<String>?) {
                        val body = response?.body()
                        if (body!=null){
                            callback.onSuccess(body)
                        }else{
                            callback.onFail("FaildException: response.body() is Null")
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // If the response or its exception is null, the message ends in "null".
                        callback.onFail("FaildException:code=" + response?.exception.toString())
                    }
                })

        } catch (e: UnsupportedEncodingException) {
            // Only encoding errors are caught here, so any other exception thrown while building
            // the request propagates to the caller.
            e.printStackTrace()
            callback.onFail("UnsupportedEncodingException:msg=" + e.message)
        }
    }

    override  fun cancelRequest() {
        // Cancels every in-flight request carrying this tag, which covers all getResponse calls
        // made through this class.
        OkGo.getInstance().cancelTag(tag)
    }


    /**
     * 将json缓存到本地数据库
     */
    override fun saveCache(context: Context, json:String):Boolean{
        // Returns false if creating the helper or storing the JSON throws, and true otherwise.
        var flag = true
        try {
            if (null == cacheHelper){
                cacheHelper = CacheHelper.getInstance(context,CacheHelper.DBNAME,null, CacheHelper.SQLVERSION)
            }
            cacheHelper!!.json = json
        } catch (e: Exception) {
            e.printStackTrace()
            flag = false
        }
        return flag
    }

    /**
     * 从本地数据库中读取json
     */
    override fun getCache(context: Context): BeanResponse? {
        // Helper creation sits outside the try, so a failure here propagates instead of yielding
        // null.
        if (null == cacheHelper){
            cacheHelper = CacheHelper.getInstance(context,CacheHelper.DBNAME,null,CacheHelper.SQLVERSION)
        }
        try {
            val gson = Gson()
            val json = cacheHelper!!.json
            // Returns null when nothing is cached or when parsing throws, for example on malformed
            // JSON.
            if (null!=json){
                val beanResponse = gson.fromJson(json, BeanResponse::class.java)
                return beanResponse
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Does nothing if neither cache method has run yet.
     */
    override fun DBClose(){
        if (null!=cacheHelper){
            cacheHelper!!.dbClose()
        }
    }
}
