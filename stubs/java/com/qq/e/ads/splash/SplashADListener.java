/* Stand-in for the Tencent GDT SDK (com.qq.e, an ad service not served by any registry): splash ad callbacks. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onNoAD(AdError adError);

    void onADLoaded(long expireTimestamp);
}
