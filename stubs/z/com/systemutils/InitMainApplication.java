/* Stand-in for the app's framework library (not served by any registry): the Application and the
 * state that the screens share. */
package z.com.systemutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitMainApplication extends Application {
    private static Context context;
    public static Context RUNNINGContext;
    public static List<Activity> allACTIVITY = new ArrayList<>();
    public static String AUTHCODE = "";
    public static String nowactivity = "";
    public static Map<String, Object> STATICMAP = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        allACTIVITY.clear();
        STATICMAP.clear();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean gethaveNet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
