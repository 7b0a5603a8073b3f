/* Stand-in for the app's framework library (not served by any registry): emptiness checks and ids. */
package z.com.systemutils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class HelpUtils {
    private static final AtomicInteger unique = new AtomicInteger(1);

    /** False for null, JSON null, "", "null", and empty arrays, collections and maps. */
    public static boolean isnotNull(Object o) {
        if (o == null || o == JSONObject.NULL) {
            return false;
        }
        if (o instanceof CharSequence) {
            String s = o.toString();
            return !s.isEmpty() && !"null".equals(s);
        }
        if (o.getClass().isArray()) {
            return Array.getLength(o) > 0;
        }
        if (o instanceof Collection) {
            return !((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return !((Map<?, ?>) o).isEmpty();
        }
        return true;
    }

    /** A number no earlier call returned. */
    public static int getIntOnlyOne() {
        return unique.getAndIncrement();
    }

    /** The screen's short name from its full class name. */
    public static String getSfromI(String id) {
        return id == null ? "" : id.substring(id.lastIndexOf('.') + 1);
    }
}
