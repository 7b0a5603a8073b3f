/* Stand-in for the app's framework library (not served by any registry): a confirm dialog. */
package z.ui.extend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import z.com.systemutils.Thread.CompleteFuncData;

public class ShowDialog {
    /** The confirm button calls success; the other one only closes the dialog. */
    public static void showDialog(Context context, String title, String message, final CompleteFuncData callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.success("ok");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
