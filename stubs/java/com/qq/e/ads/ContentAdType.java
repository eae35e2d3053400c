/* Stand-in for the Tencent GDT SDK (com.qq.e, an ad service not served by any registry): the kind of a content feed item. */
package com.qq.e.ads;

public enum ContentAdType {
    AD, INFORMATION
}
