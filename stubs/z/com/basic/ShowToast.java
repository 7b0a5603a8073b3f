/* Stand-in for the app's framework library (not served by any registry): short toasts. */
package z.com.basic;

import android.widget.Toast;

import z.com.systemutils.InitMainApplication;

public class ShowToast {
    public static void showText(String text) {
        Toast.makeText(InitMainApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(int resId) {
        showText(InitMainApplication.getContext().getString(resId));
    }
}
