/* Stand-in for OkGo 3.x com.lzy.okgo.model.Response (not served by any registry): the converted body of a
 * successful call, or the exception of a failed one. */
package com.lzy.okgo.model;

public final class Response<T> {
    private final T mBody;
    private final Throwable mException;

    private Response(T body, Throwable exception) {
        mBody = body;
        mException = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    public T body() {
        return mBody;
    }

    public Throwable getException() {
        return mException;
    }
}
