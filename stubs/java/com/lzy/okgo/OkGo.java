/* Stand-in for OkGo 3.x (com.lzy.okgo, not served by any registry): the members the splash library calls.
 * Requests are handed to OkHttp; callbacks run on the main looper; calls are kept so cancelTag can cancel them. */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    /**
     * This is a plain OkHttpClient with OkHttp's 10-second default timeouts, whereas OkGo builds
     * its default client with 60-second timeouts.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    /** calls not yet delivered, each carrying its tag as the OkHttp request tag */
    private final List<Call> mCalls = new ArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** the client of requests that do not set their own */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** Cancels every call made with this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        synchronized (mCalls) {
            for (Call call : mCalls) {
                if (tag != null && tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /** Enqueues the call on OkHttp, retrying a failed one up to {@code retries} more times. */
    public <T> void enqueue(Call call, Callback<T> callback, int retries) {
        synchronized (mCalls) {
            mCalls.add(call);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                Call next = null;
                synchronized (mCalls) {
                    if (retries > 0 && !c.isCanceled()) {
                        mCalls.remove(c);
                        next = c.clone();
                    }
                }
                if (next != null) {
                    enqueue(next, callback, retries - 1);
                } else {
                    deliver(c, callback, Response.<T>error(e));
                }
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> response;
                if (!raw.isSuccessful()) {
                    response = Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()));
                } else {
                    try {
                        response = Response.success(callback.convertResponse(raw));
                    } catch (Throwable t) {
                        response = Response.error(t);
                    }
                }
                raw.close();
                deliver(c, callback, response);
            }
        });
    }

    private <T> void deliver(Call call, Callback<T> callback, Response<T> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (mCalls) {
                mCalls.remove(call);
            }
            if (call.isCanceled()) {
                return;
            }
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
