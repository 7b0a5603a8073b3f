/* Stand-in for the app's framework library (not served by any registry): posts a form off the main
 * thread and hands the body back on it; "2" without a network, "3" on any error. */
package z.com.systemutils.Thread;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import z.com.systemutils.InitMainApplication;

public class AsynPost {
    static final ExecutorService POOL = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int DEFAULT_SECONDS = 30;

    private final String url;
    private final Map<String, String> params;
    private final int seconds;
    private final CompleteFuncData callback;

    /** seconds: how long the request may take; 0 keeps the default. */
    public AsynPost(String url, Map<String, String> params, int seconds, CompleteFuncData callback) {
        this.url = url;
        this.params = params;
        this.seconds = seconds;
        this.callback = callback;
    }

    public void execute() {
        if (!InitMainApplication.gethaveNet()) {
            deliver(callback, "2");
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getValue() == null) {
                            continue;
                        }
                        form.append(form.length() > 0 ? "&" : "")
                            .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int timeout = 1000 * (seconds > 0 ? seconds : DEFAULT_SECONDS);
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    result = connection.getResponseCode() == 200 ? read(connection.getInputStream()) : "3";
                } catch (Exception e) {
                    result = "3";
                }
                deliver(callback, result);
            }
        });
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    static void deliver(final CompleteFuncData callback, final String result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.success(result);
            }
        });
    }
}
