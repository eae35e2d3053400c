/* Stand-in for the Tencent GDT SDK (com.qq.e, an ad service not served by any registry): the content feed request.
   There is no content service behind it, so loadAD answers onNoContentAD(5004, GDT's "no ad" code) on the main looper. */
package com.qq.e.ads.contentad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class ContentAD {
    private final ContentADListener mListener;

    public ContentAD(Context context, String posId, ContentADListener listener) {
        mListener = listener;
    }

    /**
     * page, channel and isManualOperation are ignored here, unlike in the SDK.
     */
    public void loadAD(int page, int channel, boolean isManualOperation) {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onNoContentAD(5004));
    }

    public interface ContentADListener {
        void onADVideoLoaded(ContentAdData data);

        void onContentADLoaded(List<ContentAdData> list);

        void onNoContentAD(int errorCode);

        void onContentADError(ContentAdData data, int errorCode);

        void onContentADStatusChanged(ContentAdData data);
    }
}
