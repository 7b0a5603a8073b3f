/* Stand-in for the app's framework library (not served by any registry): uploads one file as
 * multipart under the given field name and hands the answer to the listener ("2" without a
 * network, "3" on any error). */
package z.com.systemutils.Thread;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import z.com.systemutils.InitMainApplication;

public class AsynPostFiles {
    private final String url;
    private final File file;
    private final UploadImageListener listener;
    private final String field;
    private final CompleteFuncData delivery;

    public AsynPostFiles(String url, File file, UploadImageListener listener, int seconds, Activity activity,
                         Map<String, String> params, String field, String name, String kind, String type) {
        this.url = url;
        this.file = file;
        this.listener = listener;
        this.field = field;
        this.delivery = new CompleteFuncData() {
            @Override
            public void success(String result) {
                AsynPostFiles.this.listener.uploadImageSuccess(result);
            }
        };
    }

    public void execute() {
        if (!InitMainApplication.gethaveNet()) {
            AsynPost.deliver(delivery, "2");
            return;
        }
        AsynPost.POOL.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                String boundary = "----emergent" + System.nanoTime();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = connection.getOutputStream();
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                            .getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    out.close();
                    result = connection.getResponseCode() == 200 ? AsynPost.read(connection.getInputStream()) : "3";
                } catch (Exception e) {
                    result = "3";
                }
                AsynPost.deliver(delivery, result);
            }
        });
    }
}
