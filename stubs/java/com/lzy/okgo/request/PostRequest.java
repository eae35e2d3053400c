/* Stand-in for OkGo 3.x com.lzy.okgo.request.PostRequest (not served by any registry): the builder members the
 * splash library calls; execute() builds the OkHttp request (multipart or url-encoded form) and hands it to OkGo. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Holds only string parameters, unlike OkGo's PostRequest, which also takes files and raw string
 * or JSON bodies; execute sends a multipart body only when isMultipart is set and parameters
 * exist, otherwise a url-encoded form, then enqueues it through OkGo.
 */
public class PostRequest<T> {
    private final String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private Object mTag;
    private CacheMode mCacheMode = CacheMode.NO_CACHE;
    private int mRetryCount = 3;
    private boolean mIsMultipart;
    private OkHttpClient mClient;

    public PostRequest(String url) {
        mUrl = url;
    }

    public PostRequest<T> tag(Object tag) {
        mTag = tag;
        return this;
    }

    public PostRequest<T> cacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    public PostRequest<T> retryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        mIsMultipart = isMultipart;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public PostRequest<T> client(OkHttpClient client) {
        mClient = client;
        return this;
    }

    public void execute(Callback<T> callback) {
        RequestBody body;
        if (mIsMultipart && !mParams.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                builder.add(e.getKey(), e.getValue());
            }
            body = builder.build();
        }
        Request.Builder request = new Request.Builder().url(mUrl).post(body).tag(mTag);
        if (mCacheMode == CacheMode.NO_CACHE) {
            request.cacheControl(CacheControl.FORCE_NETWORK);
        }
        OkHttpClient client = mClient != null ? mClient : OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().enqueue(client.newCall(request.build()), callback, mRetryCount);
    }
}
