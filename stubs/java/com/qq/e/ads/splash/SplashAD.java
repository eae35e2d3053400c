/* Stand-in for the Tencent GDT SDK (com.qq.e, an ad service not served by any registry): a splash ad request.
   There is no ad service behind it, so fetchAndShowIn answers onNoAD (5004, GDT's "no ad" code) on the main looper. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener mListener;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        mListener = listener;
    }

    /**
     * appId is dropped here, as are skipContainer and fetchDelay.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, skipContainer, posId, listener, fetchDelay);
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onNoAD(new AdError(5004, "没有广告")));
    }
}
