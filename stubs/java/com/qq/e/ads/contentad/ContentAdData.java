/* Stand-in for the Tencent GDT SDK (com.qq.e, an ad service not served by any registry): an item of the content feed, an article (ContentData) or an ad (NativeMediaADData). */
package com.qq.e.ads.contentad;

import com.qq.e.ads.ContentAdType;

public interface ContentAdData {
    ContentAdType getType();
}
