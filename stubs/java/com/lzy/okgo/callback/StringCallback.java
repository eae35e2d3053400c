/* Stand-in for OkGo 3.x com.lzy.okgo.callback.StringCallback (not served by any registry): the body as a String;
 * onError prints the failure, as OkGo's does, so subclasses may call super.onError. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import okhttp3.ResponseBody;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    @Override
    public void onError(Response<String> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }
}
