/* Stand-in for the app's framework library (not served by any registry): the current year and month. */
package z.com.basic;

import java.util.Calendar;

public class zDataUtil {
    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static String getCurrentMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }
}
