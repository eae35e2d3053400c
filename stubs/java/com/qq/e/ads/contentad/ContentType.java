/* Stand-in for the Tencent GDT SDK (com.qq.e, an ad service not served by any registry): the kind of a content feed article. */
package com.qq.e.ads.contentad;

public enum ContentType {
    ARTICLE, VIDEO
}
