/*
 * Drives a splash-screen ad: it fetches an ad configuration through the model, picks one carousel
 * entry, and tells the view which third-party SDK or self-hosted image to show. `getResponse`
 * starts the flow and parses the reply. It either shows the fresh response, after caching its raw
 * JSON, or falls back to `cacheResponse`. `setResponseIndex` then `handleResponse` then a
 * `show*Self` method decide what is displayed. When the view reports a failed SDK through
 * `SDKFail`, `SDK_INDEX` moves to the next source and the same entry is evaluated again.
 * `onAttach` must run first so that `mView` and `mModel` are set.
 */
package com.vallelia.news.splashlibrary.presenter

import android.util.Log
import com.google.gson.Gson
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.HttpCallBack
import com.vallelia.news.splashlibrary.commUtils.PackageUtils
import com.vallelia.news.splashlibrary.contract.SplashContract.BaseSplashModel
import com.vallelia.news.splashlibrary.contract.SplashContract.BaseSplashPresenter
import com.vallelia.news.splashlibrary.contract.SplashContract.BaseSplashView
import com.vallelia.news.splashlibrary.model.BaseSplashModelImpl
import com.vallelia.news.splashlibrary.util.SPGlobalConfigMgr
import com.vallelia.news.splashlibrary.util.UMPostUtils

class BaseSplashPresenterImpl : BaseSplashPresenter() {
    private var mModel: BaseSplashModel? = null
    private var mView: BaseSplashView? = null
    /**
     * Last response in use; `cacheResponse` reuses it when set and only reads the stored cache
     * when it is null.
     */
    private var mResponse: BeanResponse? = null
    /**
     * Position in the entry's fallback chain of ad sources; it is reset to 0 by each new request
     * and by `onDetach`, and raised by `SDKFail`.
     */
    private var SDK_INDEX = 0

    override fun onAttach(viewBase: BaseSplashView) {
        this.mView = viewBase
        // The model is created only once per instance, so a repeated attach keeps any request
        // already in flight.
        if (mModel == null) {
            mModel = BaseSplashModelImpl()
        }
    }

    override fun onDetach() {
        try {
            if (mModel != null) {
                // Cancels the pending request and closes the model's database; the model is then
                // dropped, so a later `onAttach` builds a fresh one.
                mModel!!.cancelRequest()
                mModel!!.DBClose()
                mModel = null
            }
            SDK_INDEX = 0
        } catch (e: Exception) {
            e.printStackTrace()
            // Only the first stack frame is reported, as file, line and method in one analytics
            // event value.
            var stackTraceElement = e.stackTrace[0]
            var values = HashMap<String, String>()
            values["detachError"] = "File=" + stackTraceElement.fileName + "-Line=" + stackTraceElement.lineNumber + "-Method=" + stackTraceElement.methodName
            UMPostUtils.onEventMap(mView!!.context, "flash_failed", values)
        }
    }

    override fun getResponse() {
        // A new request always starts from the first ad source of the chosen entry.
        SDK_INDEX = 0
        // The endpoint can be overridden with the `splash.url` system property; the request also
        // sends the channel, package name and version code.
        mModel!!.getResponse(mView!!.context, System.getProperty("splash.url", "https://screen.api.example:421/SupportService/GetScreenSupports?time="), PackageUtils.getUmengChannel(mView!!.context), mView!!.context.packageName, PackageUtils.getVersionCode(mView!!.context).toString(), object : HttpCallBack {
            override fun onSuccess(responseJson: String) {
                if (mView != null) {
                    if (responseJson != "") {
                        try {
                            UMPostUtils.onEvent(mView!!.context, "flash_pullsucceed")
                            val gson = Gson()
                            mResponse = gson.fromJson(responseJson, BeanResponse::class.java)
                            // Evaluated before the status switch because it also records the
                            // current version code on first run.
                            var NewUser: Boolean = isNewUser()
                            when (mResponse!!.statusCode) {
                                200 -> {
                                    // Only a 200 reply is written to the cache, so the cache
                                    // always holds the last successful raw JSON.
                                    mModel!!.saveCache(mView!!.context, responseJson)
                                    successResponse(mResponse!!)
                                }
                                // With this status, a user for whom `isNewUser` is false gets the
                                // cached response, and any other user gets an error.
                                4022044 -> if (!NewUser) {
                                    mResponse = null
                                    cacheResponse()
                                } else {
                                    mView!!.onError("AD SWITCH OFF")
                                }
                                else -> {
                                    val map: MutableMap<String, String> = HashMap()
                                    map["error"] = "Response: code:" + mResponse!!.statusCode.toString() + " msg:" + mResponse!!.errorMsg
                                    UMPostUtils.onEventMap(mView!!.context, "flash_pullfailed", map)
                                    // The failed response is cleared so that `cacheResponse` loads
                                    // the stored cache instead of reusing it.
                                    mResponse = null
                                    cacheResponse()
                                }
                            }
                        } catch (e: Exception) {
                            val map: MutableMap<String, String> = HashMap()
                            map["error"] = e.message.toString()
                            UMPostUtils.onEventMap(mView!!.context, "flash_pullfailed", map)
                            Log.e("DOSPLASH", "JSONException:" + e.message)
                            // If parsing failed after `mResponse` was assigned, `cacheResponse`
                            // reuses that parsed value rather than the stored cache.
                            cacheResponse()
                        }
                    } else {
                        val map: MutableMap<String, String> = HashMap()
                        map["error"] = " ResponseJson is NULL"
                        UMPostUtils.onEventMap(mView!!.context, "flash_pullfailed", map)
                        Log.e("DOSPLASH", "ResponseJson is NULL")
                        cacheResponse()
                    }
                } else {
                    mView!!.onError("onSuccess View  Is NULL")
                }
            }

            override fun onFail(errMsg: String) {
                if (mView != null) {
                    val map: MutableMap<String, String> = HashMap()
                    map["error"] = errMsg
                    UMPostUtils.onEventMap(mView!!.context, "flash_pullfailed", map)
                    Log.e("DOSPLASH", errMsg)
                    cacheResponse()
                } else {
                    mView!!.onError("onFail View  Is NULL")
                }
            }
        })
    }

    /**
     * onSuccess ，sure the latest response。
     *
     * @param response bean
     */
    private fun successResponse(response: BeanResponse) {
        try {
            setResponseIndex(response, false)
        } catch (e: Exception) {
            e.printStackTrace()
            mView!!.onError(e.message.toString())
        }
    }

    private fun cacheResponse() {
        // Falls back to the model's stored cache only when no response is held and both the view
        // and the model are attached.
        if (mResponse == null) mResponse = if (mView != null) if (mModel != null) mModel!!.getCache(mView!!.context) else null else null
        if (mResponse != null) setResponseIndex(mResponse!!, true) else mView!!.onError("NoCache") // has no cache
    }

    /**
     * Picks the carousel entry from the persisted index and wraps it to 0 when it is past the end.
     * For example, with 3 entries and a stored index of 3, entry 0 is used and 1 is stored. The
     * index is advanced only when the entry's ad switch is open.
     */
    private fun setResponseIndex(response: BeanResponse, isCache: Boolean) {
        if (response.data.size > 0) {
            var lbIndex = SPGlobalConfigMgr.getLunBoIndex(mView!!.context)
            if (lbIndex > response.data.size - 1) {
                lbIndex = 0
            }
            val swtich = response.data[lbIndex].isAdIsOpen
            if (swtich) {
                SPGlobalConfigMgr.setLunBoIndex(mView!!.context, lbIndex + 1)
                handleResponse(response, lbIndex, SDK_INDEX, isCache)
            } else {
                mView!!.onError("AD Switch Close")
            }
        } else {
            mView!!.onError("Data Size IS 0")
        }
    }

    override fun SDKFail() {
        // The next call to `handleResponse` uses this as the position in the entry's source chain.
        SDK_INDEX = SDK_INDEX + 1
        // the next source of the same carousel entry: step back the index setResponseIndex advanced
        SPGlobalConfigMgr.setLunBoIndex(mView!!.context, SPGlobalConfigMgr.getLunBoIndex(mView!!.context) - 1)
        cacheResponse()
    }

    /**
     * new User or old User
     *
     * @return true is new User；false is Old  Use
     */
    private fun isNewUser(): Boolean {
        // Returns true when no version flag is stored yet (the flag -1), and stores the current
        // version code in that case. Otherwise it returns whether the stored code is at least the
        // current one; for example, stored 5 and current 6 gives false.
        var result: Boolean = true
        val spVerFlag = SPGlobalConfigMgr.getVersionFlag(mView!!.context)
        if (spVerFlag == -1) {
            SPGlobalConfigMgr.setVersionFlag(mView!!.context, PackageUtils.getVersionCode(mView!!.context))
        } else {
            result = spVerFlag >= PackageUtils.getVersionCode(mView!!.context)
        }
        return result
    }

    /**
     * parse response to show which SDK
     *
     * @param response bean
     */
    private fun handleResponse(response: BeanResponse, position: Int, sdkIndex: Int, isCache: Boolean) {
        try {
            // The `adSupportType` chooses the path: a single named SDK, an ordered SDK sequence,
            // or the old-style self ad for any other value.
            when (response.data[position].adSupportType) {
                "FIRST_GDT", "TOUTIAO", "GDT", "BAIDU" -> {
                    if (isCache) {
                        UMPostUtils.onEvent(mView!!.context, "flash_cache_sdk")
                    } else {
                        UMPostUtils.onEvent(mView!!.context, "flash_pullsucceedsdk")
                    }
                    // After `SDKFail` raises `sdkIndex` past the number of carousel entries, the
                    // single-SDK path falls back to the old-style self ad.
                    if (sdkIndex > response.data.size - 1) {
                        showOldSelf(response, position)
                    } else {
                        mView!!.showOtherSDK(response.data[position].adSupportType)
                    }
                }
                "THREE_PARTY_SEQUENCE" -> {
                    // The sequence is read as a list of SDK names, and `sdkIndex` selects the
                    // current one. For example, with two names, after two `SDKFail` calls
                    // `sdkIndex` is 2 and the new-style self ad is shown.
                    val sequenceList = response.data[position].extendDataMap["sequence"] as ArrayList<String>
                    if (sdkIndex < sequenceList.size) {
                        if (isCache) {
                            UMPostUtils.onEvent(mView!!.context, "flash_cache_sdk")
                        } else {
                            UMPostUtils.onEvent(mView!!.context, "flash_pullsucceedsdk")
                        }
                        mView!!.showOtherSDK(sequenceList.get(sdkIndex))
                    } else {
                        showNewSelf(response, position)
                    }
                }
                else -> {
                    showOldSelf(response, position)
                }
            }
        } catch (e: Exception) {
            // Missing keys or a bad cast in either self-ad builder also end here, because they are
            // called inside this try.
            e.printStackTrace()
            mView!!.onError(e.message.toString())
        }

    }

    private fun showOldSelf(response: BeanResponse, position: Int) {
        val oldSelfDataMap: HashMap<String, String> = response.data[position].oldSelfDataMap
        // The first six characters of `adVid` are passed to the view as the position tag for the
        // click and the image; this needs `adVid` to be at least six characters long.
        val pos = response.data[position].adVid!!.substring(0, 6)
        val mtImage = oldSelfDataMap["mtImage"]!!
        val newSelfmtUrl = oldSelfDataMap["mtUrl"]!!
        val mtPackageName = oldSelfDataMap["mtPackageName"]
        // An `mtType` of "OPEN" sets a click that opens `mtUrl`; any other value sets a download
        // click, which also needs `mtName`, `mtPackageName` and `mtIcon`.
        if (oldSelfDataMap["mtType"] == "OPEN") {
            mView!!.setOpenClick(newSelfmtUrl, position, pos)
        } else {
            mView!!.setDownloadClick(newSelfmtUrl, oldSelfDataMap["mtName"]!!, mtPackageName!!, oldSelfDataMap["mtIcon"]!!, position, pos)
        }
        mView!!.showImg(mtImage, pos)
    }

    private fun showNewSelf(response: BeanResponse, position: Int) {

        // New-style self-ad fields come from the "self" map inside `extendDataMap`, not from
        // `oldSelfDataMap`.
        val newSelfDataMap: Map<String, String> = response.data[position].extendDataMap["self"] as Map<String, String>
        val pos = response.data[position].adVid!!.substring(0, 6)
        val newSelfmtImage = newSelfDataMap["mtImage"]
        val newSelfmtUrl = newSelfDataMap["mtUrl"]
        val newSelfmtPackageName = newSelfDataMap["mtPackageName"]
        if (newSelfDataMap["mtType"] == "OPEN") {
            mView!!.setOpenClick(newSelfmtUrl!!, position, pos)
        } else {
            mView!!.setDownloadClick(newSelfmtUrl!!, newSelfDataMap["mtName"]!!, newSelfmtPackageName!!, newSelfDataMap["mtIcon"]!!, position, pos)
        }

        // Unlike the old-style path, this logs an analytics event before the image is shown.
        UMPostUtils.onEvent(mView!!.context, "flash_ziying_show")
        mView!!.showImg(newSelfmtImage!!, pos)
    }


}
