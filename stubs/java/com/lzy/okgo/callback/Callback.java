/* Stand-in for OkGo 3.x com.lzy.okgo.callback.Callback (not served by any registry): converts the OkHttp
 * response off the main thread, then hears the result on the main thread. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
