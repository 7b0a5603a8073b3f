/* Stand-in for the app's framework library (not served by any registry): a progress dialog that
 * counts down and, when the time runs out, shows the failure text or calls the listener. */
package z.com.basic;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ShowCountdownDialog {
    public interface OnOverTimeListener {
        void onOverTime();
    }

    private static ProgressDialog dialog;
    private static Runnable countdown;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showDialog(Context context, String text, String failure, int seconds) {
        show(context, text, failure, null, seconds, 0);
    }

    public static void showDialogNoBg(Context context, String text, String failure, int seconds, int drawable) {
        show(context, text, failure, null, seconds, drawable);
    }

    public static void showDialogWithInterface(Context context, String text, OnOverTimeListener listener, int seconds, int drawable) {
        show(context, text, null, listener, seconds, drawable);
    }

    private static void show(final Context context, String text, final String failure,
                             final OnOverTimeListener listener, final int seconds, int drawable) {
        hideDialog();
        final ProgressDialog shown = new ProgressDialog(context);
        shown.setCancelable(true);
        if (drawable != 0) {
            shown.setIndeterminateDrawable(context.getResources().getDrawable(drawable));
        }
        final String base = text == null ? "" : text;
        shown.setMessage(base + " " + seconds);
        countdown = new Runnable() {
            int left = seconds;

            @Override
            public void run() {
                left--;
                if (left > 0) {
                    shown.setMessage(base + " " + left);
                    handler.postDelayed(this, 1000);
                    return;
                }
                hideDialog();
                if (listener != null) {
                    listener.onOverTime();
                } else if (failure != null && !failure.isEmpty()) {
                    ShowToast.showText(failure);
                }
            }
        };
        dialog = shown;
        try {
            shown.show();
        } catch (RuntimeException e) {
            dialog = null;
        }
        handler.postDelayed(countdown, 1000);
    }

    public static void hideDialog() {
        if (countdown != null) {
            handler.removeCallbacks(countdown);
            countdown = null;
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the screen that showed it is already gone
            }
            dialog = null;
        }
    }
}
