/* Stand-in for the Tencent GDT SDK (com.qq.e, an ad service not served by any registry): an article of the content feed,
   holding the values it is built with. There is no content service, so exposure and click have nothing to report to. */
package com.qq.e.ads.contentad;

import android.view.View;

import com.qq.e.ads.ContentAdType;

import java.util.List;

public class ContentData implements ContentAdData {
    private final ContentType mContentType;
    private final String mTitle;
    private final String mFrom;
    private final String mElapseTime;
    private final String mLabel;
    private final List<String> mImages;

    public ContentData(ContentType contentType, String title, String from, String elapseTime, String label, List<String> images) {
        mContentType = contentType;
        mTitle = title;
        mFrom = from;
        mElapseTime = elapseTime;
        mLabel = label;
        mImages = images;
    }

    @Override
    public ContentAdType getType() {
        return ContentAdType.INFORMATION;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getElapseTime() {
        return mElapseTime;
    }

    public String getLabel() {
        return mLabel;
    }

    public List<String> getImages() {
        return mImages;
    }

    public void onExpouse(View view) {
    }

    public void onClick(View view) {
    }
}
