/* Stand-in for the okhttputils library (not served by any registry): GET requests through the
 * served okhttp3, the params in the query. */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.request.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
