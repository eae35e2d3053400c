/*
 * Inflates a splash layout into the builder's ViewGroup and reports one outcome (success, fail,
 * skip or click) to the builder's callback. show() checks the network, asks the presenter for a
 * response and posts timerRunnable on the main handler. The presenter then either calls showImg
 * and sets a click handler, or calls showOtherSDK, which loads a third-party splash into
 * mOtherLayout. Every outcome goes through callBack, which stops the timer, dispatches by string,
 * detaches the presenter and clears the handler. The isSkip and click flags stop a dismissed GDT
 * ad from reporting success after a skip or a click has already been reported.
 */
package com.vallelia.news.splashlibrary.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import api.txSplash.Splash_API_BD
import api.txSplash.Splash_API_TT
import api.txSplash.Splash_API_TX
import api.webview.API_WebView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.vallelia.news.splashlibrary.R
import com.vallelia.news.splashlibrary.commUtils.NetWorkUtils
import com.vallelia.news.splashlibrary.commUtils.PackageUtils
import com.vallelia.news.splashlibrary.contract.SplashContract
import com.vallelia.news.splashlibrary.presenter.BaseSplashPresenterImpl
import com.vallelia.news.splashlibrary.util.Constant
import com.vallelia.news.splashlibrary.util.UMPostUtils

import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * 开屏View
 */
class SplashView(private val splashBuilder: SplashViewBuilder) : SplashContract.BaseSplashView {
    /**开屏View**/
    private lateinit var mSpView: View
    /**广告Image**/
    private lateinit var mGGImg: ImageView
    /**广告Target**/
    private var target: Target<Drawable>? = null
    /**公司Image**/
    internal lateinit var mIdoImg: ImageView
    /**下方Layout**/
    private lateinit var mBottomLayout: LinearLayout
    /**其他广告Layout**/
    internal lateinit var mOtherLayout: ViewGroup
    /**下方AppIcon**/
    private lateinit var mAppIcon: ImageView
    /**下方AppName**/
    private lateinit var mAppName: TextView
    /**Timer Delay**/
    internal val delayTime = 1000
    /**SkipBtn**/
    internal lateinit var mSkipBtn: TextView
    /**Duration**/
    internal var duration = 6
        set(duration) {
            // Setting this before initView has assigned mSkipBtn throws, because the lateinit
            // field is still empty; the initial 6 does not go through the setter.
            field = duration
            // For example, a duration of 3 shows "跳过 3" on the skip button.
            mSkipBtn.text = String.format("跳过 %d", duration)
        }

    /**State Text**/
    internal var mStateStr = "SplashSuccess"
    /**Handler**/
    internal val mHandler = Handler()
    /**
     * It is removed from mHandler in callBack and when a GDT ad presents, so it stops being posted
     * once an outcome is reported or the SDK takes over timing.
     */
    internal val timerRunnable = SplashTimerRunnable(this)

    /**
     * Its null initializer runs before the init block, so initView always creates a presenter
     * here.
     */
    internal var presenter: BaseSplashPresenterImpl? = null

    /**Inflate**/
    private lateinit var mInflater: LayoutInflater

    /**
     * Construction alone inflates the layout and adds it to the builder's viewGroup; show() must
     * still be called to start loading.
     */
    init {
        initView()
    }

    /**
     * This initializer runs after init; it is set only by the skip button and read by the GDT
     * onDismissed handler.
     */
    internal var isSkip = false

    /**
     * The views are looked up before onAttach, so presenter callbacks can use them, and addView
     * comes last.
     */
    private fun initView() {
        if (presenter == null) presenter = BaseSplashPresenterImpl()
        mInflater = LayoutInflater.from(splashBuilder.context)
        // Inflating with a null root ignores the layout root's own layout_* attributes, so addView
        // applies default parameters.
        mSpView = mInflater.inflate(R.layout.splash_layout, null)
        mAppIcon = mSpView.findViewById(R.id.bottom_appIcon)
        // Uses the context getter, which needs a non-null builder context.
        mAppIcon.setImageBitmap(PackageUtils.getAppIcon(context, context.packageName))
        mGGImg = mSpView.findViewById(R.id.GGImg)
        mIdoImg = mSpView.findViewById(R.id.idoImg)
        mAppName = mSpView.findViewById(R.id.bottom_appName)
        mSkipBtn = mSpView.findViewById(R.id.skipText)
        mBottomLayout = mSpView.findViewById(R.id.bottomLayout)
        mOtherLayout = mSpView.findViewById(R.id.otherLayout)
        setSkipBtn()
        mAppName.text = PackageUtils.getAppName(context)
        // When isShowIcon is true, only the company image is shown, and the app name keeps the
        // layout's visibility.
        if (!splashBuilder.isShowIcon) {
            mIdoImg.visibility = View.GONE
            mAppName.visibility = View.VISIBLE
        } else {
            mIdoImg.visibility = View.VISIBLE
        }
        presenter?.onAttach(this)
        val viewGroup = splashBuilder.viewGroup
        viewGroup.addView(mSpView)
    }

    /**
     * Replaces any earlier listener; showImg calls it again with the same behaviour.
     */
    private fun setSkipBtn() {
        mSkipBtn.setOnClickListener {
            isSkip = true
            UMPostUtils.onEvent(context, "flash_skip")
            callBack("SplashSkip")
        }
    }

    /**
     * The timer is removed first so it cannot fire after an outcome. An unknown string dispatches
     * nothing but still detaches. There is no guard against repeat calls: each call dispatches
     * again.
     */
    internal fun callBack(msg: String) {
        mHandler.removeCallbacks(timerRunnable)
        when (msg) {
            "SplashSuccess" -> splashBuilder.callBack.onSuccess()
            "SplashFail" -> splashBuilder.callBack.onFailed()
            "SplashSkip" -> splashBuilder.callBack.onSkip()
            "SplashClick" -> splashBuilder.callBack.onClick()
        }
        detach()
    }

    /**
     * Clearing every handler message here also drops a pending GDT click callback. A failure is
     * reported as "detachError", using the file, line and method of the top stack frame.
     */
    private fun detach() {
        try {
            presenter?.onDetach()
            mHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
            val element = e.stackTrace[0]
            val map = HashMap<String, String>()
            map["detachError"] = "File=${element.fileName}-Line=${element.lineNumber}-Method=${element.methodName}"
            UMPostUtils.onEventMap(context, "flash_failed", map)
        }
    }

    /**
     * 显示开屏
     */
    fun show() {
        // When offline, the code fails at once without asking the presenter.
        if (NetWorkUtils.isNetworkAvailable(context)) {
            presenter!!.getResponse()
            // post runs the timer on the main thread's next loop pass rather than at once.
            mHandler.post(timerRunnable)
        } else {
            UMPostUtils.onEvent(context, "no_internet")
            Log.e("DOSPLASH", "No NetWork")
            callBack("SplashFail")
        }
    }

    /**
     * An unknown flag does nothing. A missing SDK instance hands control to presenter.SDKFail. The
     * GDT and Baidu paths share isClick.
     */
    override fun showOtherSDK(flag: String) {
        val isClick = AtomicReference<Boolean?>(false)
        when (flag) {
            "GDT", "FIRST_GDT" -> {
                val instance = Splash_API_TX.getInstance()
                if (instance != null) {
                    instance.SplashTx(splashBuilder.context, mOtherLayout, mSkipBtn, splashBuilder.txNativePosID,
                        object : Splash_API_TX.SplashListener {
                            override fun onLoaded() {
                                UMPostUtils.onEvent(context, "gdt_pullsucceed")
                            }

                            // The splash timer stops here, so the GDT ad controls its own display
                            // time.
                            override fun onPresent() {
                                mHandler.removeCallbacks(timerRunnable)
                                mSkipBtn.visibility = View.VISIBLE
                                setBottomLayout()
                            }

                            // Success is reported only if neither a click nor a skip already
                            // reported an outcome.
                            override fun onDismissed() {
                                UMPostUtils.onEvent(context, "gdt_show")
                                if (isClick.get() != true && !isSkip) {
                                    callBack("SplashSuccess")
                                }
                            }

                            override fun onFailed(code: String, msg: String) {
                                Log.e("DOSPLASH", "GDTFail:$code:$msg")
                                val map = HashMap<String, String>()
                                map["error"] = "$code:$msg"
                                UMPostUtils.onEventMap(context, "gdt_pullfailed", map)
                                // For example, with duration 1, onError reports "SplashFail"; with
                                // 2 or more, presenter.SDKFail is left to decide.
                                if(duration >= 2){
                                    presenter?.SDKFail()
                                }else{
                                    onError("GdtFail Time is less than 2 seconds")
                                }
                            }

                            // The flag is set before the delay, so a dismiss within the 500 ms
                            // cannot report success. If another outcome detaches first, the
                            // delayed click is cleared.
                            override fun onClick() {
                                isClick.set(true)
                                UMPostUtils.onEvent(context, "gdt_click")
                                mHandler.postDelayed({
                                    Log.e("DOSPLASH", "onClick")
                                    callBack("SplashClick")
                                }, 500L)
                            }
                        }
                    )
                } else {
                    Log.e("DOSPLASH", "No GDT SDK")
                    presenter?.SDKFail()
                }
            }
            "TOUTIAO" -> {
                val instance = Splash_API_TT.getInstance()
                if (instance != null) {
                    // Toutiao gets its own click flag, separate from isClick.
                    val isTtClick = AtomicReference<Boolean?>(false)
                    instance.LoadSplash(splashBuilder.context, splashBuilder.ttAppId, splashBuilder.ttNativePosID, Constant.DEBUG, TTSplashListener(this, isTtClick))
                } else {
                    Log.e("DOSPLASH", "No JRTT SDK")
                    presenter?.SDKFail()
                }
            }
            "BAIDU" -> {
                val instance = Splash_API_BD.getInstance()
                if (instance != null) {
                    // BDSplashListener shares isClick with this call.
                    instance.LoadSplash(splashBuilder.context, mOtherLayout, splashBuilder.bdAppId, splashBuilder.bdNativePosID, BDSplashListener(this, isClick))
                } else {
                    presenter?.SDKFail()
                }
            }
        }
    }

    /**
     * Both listeners return false, so Glide still sets the image or handles the failure itself. A
     * failed load only logs and reports no outcome.
     */
    override fun showImg(url: String, id: String) {
        val builder = Glide.with(context)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    Log.e("DOSPLASH", context.getString(R.string.loadimgerror).toString())
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The skip button appears only once an image is ready, and the show event
                    // records the ad id.
                    mSkipBtn.visibility = View.VISIBLE
                    mIdoImg.visibility = View.GONE
                    setSkipBtn()
                    setBottomLayout()
                    val map1 = HashMap<String, String>()
                    map1["AdId"] = id
                    UMPostUtils.onEventMap(context, "flash_show", map1)
                    try {
                        // Any non-bitmap resource is treated as a GIF and played once; another
                        // drawable type throws ClassCastException, which is caught and printed.
                        if (resource !is BitmapDrawable) {
                            val drawable = resource as GifDrawable?
                            drawable?.setLoopCount(1)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    mStateStr = "SplashSuccess"
                    return false
                }
            })

        // The returned target is kept in the target field.
        target = builder.into(mGGImg)
    }

    /**
     * The click event maps the index string to the id: index 2 with id "a" gives {"2": "a"}.
     */
    override fun setDownloadClick(
        fileUrl: String,
        titleName: String,
        packageName: String,
        iconUrl: String,
        index: Int,
        id: String
    ) {
        mGGImg.setOnClickListener {
            val map1 = HashMap<String, String>()
            map1[index.toString()] = id
            UMPostUtils.onEventMap(context, "flash_click", map1)
            // The outcome is reported before the browser opens, so the callback runs first.
            callBack("SplashClick")
            NetWorkUtils.startBrowserByRI(splashBuilder.context, fileUrl)
        }
    }

    /**
     * Opens the in-app web view when API_WebView is present and falls back to an external browser
     * otherwise.
     */
    override fun setOpenClick(url: String, index: Int, id: String) {
        mGGImg.setOnClickListener {
            val map1 = HashMap<String, String>()
            map1[index.toString()] = id
            UMPostUtils.onEventMap(context, "flash_click", map1)
            callBack("SplashClick")
            if (API_WebView.getInstance() != null) {
                API_WebView.getInstance().startWebViewActivity(splashBuilder.context, url)
            } else {
                NetWorkUtils.startBrowserByRI(splashBuilder.context, url)
            }
        }
    }

    /**
     * The getter is evaluated on each access; a null builder context throws NullPointerException.
     */
    override val context: Context get() {
        return splashBuilder.context!!.applicationContext
    }

    /**
     * A message logged here is also sent with the "flash_failed" event before the view fails and
     * detaches.
     */
    override fun onError(msg: String) {
        Log.e("DOSPLASH", msg)
        val map = HashMap<String, String>()
        map["error"] = msg
        UMPostUtils.onEventMap(context, "flash_failed", map)
        callBack("SplashFail")
    }

    /**
     * Only hides the bottom layout; nothing here shows it again.
     */
    internal fun setBottomLayout() {
        if (splashBuilder.isFullShow) {
            mBottomLayout.visibility = View.GONE
        }
    }
}
