/* Stand-in for the Tencent GDT SDK (com.qq.e, an ad service not served by any registry): an ad of the content feed,
   holding the values it is built with (adPatternType 2 is a video ad). There is no video player or ad server, so play()
   only marks it playing and tells the listener; binding, volume, exposure and click have nothing to drive or report to. */
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;

public class NativeMediaADData implements ContentAdData {
    private final String mTitle;
    private final String mIconUrl;
    private final int mAdPatternType;
    private final boolean mVideoLoaded;
    private boolean mPlaying;
    private MediaListener mMediaListener;

    public NativeMediaADData(String title, String iconUrl, int adPatternType, boolean videoLoaded) {
        mTitle = title;
        mIconUrl = iconUrl;
        mAdPatternType = adPatternType;
        mVideoLoaded = videoLoaded;
    }

    @Override
    public ContentAdType getType() {
        return ContentAdType.AD;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getAdPatternType() {
        return mAdPatternType;
    }

    public boolean isVideoLoaded() {
        return mVideoLoaded;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Nothing clears mPlaying, so isPlaying() stays true after play(). onVideoStart fires at once
     * on the calling thread, not when playback starts.
     */
    public void play() {
        mPlaying = true;
        if (mMediaListener != null) {
            mMediaListener.onVideoStart();
        }
    }

    public void setMediaListener(MediaListener listener) {
        mMediaListener = listener;
    }

    public void bindView(MediaView mediaView, boolean useDefaultController) {
    }

    public void setVolumeOn(boolean volumeOn) {
    }

    public void onExposured(View view) {
    }

    public void onClicked(View view) {
    }
}
