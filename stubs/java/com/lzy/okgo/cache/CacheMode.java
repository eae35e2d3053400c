/* Stand-in for OkGo 3.x com.lzy.okgo.cache.CacheMode (not served by any registry): only the mode the splash
 * library uses. NO_CACHE: always ask the network (the request carries Cache-Control: no-cache). */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
