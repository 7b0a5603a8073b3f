/* Stand-in for the app's framework library (not served by any registry): its logger. */
package z.com.basic;

public class Log {
    public static void e(String msg) {
        android.util.Log.e("emergent", String.valueOf(msg));
    }
}
