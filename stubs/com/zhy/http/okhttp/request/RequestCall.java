/* Stand-in for the okhttputils library (not served by any registry): runs a request and hands the
 * answer to the callback on the main thread. */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;

    RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Every callback gets id 0 here, where the library passes the id set on the request builder.
     */
    public <T> void execute(final Callback<T> callback) {
        callback.onBefore(request, 0);
        OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                finish(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    finish(callback, call, callback.parseNetworkResponse(response, 0), null);
                } catch (Exception e) {
                    finish(callback, call, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void finish(final Callback<T> callback, final Call call, final T body, final Exception error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(call, error, 0);
                } else {
                    callback.onResponse(body, 0);
                }
                callback.onAfter(0);
            }
        });
    }
}
