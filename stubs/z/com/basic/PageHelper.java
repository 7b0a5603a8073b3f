/* Stand-in for the app's framework library (not served by any registry): starts a screen by its class. */
package z.com.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PageHelper {
    public static void startActivity(Activity from, Activity target) {
        startActivity(from, target, null);
    }

    public static void startActivity(Activity from, Activity target, Bundle bundle) {
        Intent intent = new Intent(from, target.getClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivity(intent);
    }
}
