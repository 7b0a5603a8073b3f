/*
 * Shows a themed confirmation dialog with a phone number and, on confirm, passes the number to
 * CallUtils.justCall.
 */
package com.dravevel.android.emergentpro.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.call.CallUtils;

public class DialogUtils {
	/** 拨打电话的对话框 **/
	public static void showPhoneDialog(final Context context, final String phone) {
		// A null or empty number shows a toast and returns without building a dialog.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "没有获得到电话号码", Toast.LENGTH_SHORT).show();
			return;
		}
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(context,R.style.dialog);

		normalDialog.setTitle("温馨提示");
		normalDialog.setMessage("你要拨打电话:" + phone + "吗？");
		normalDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						CallUtils.justCall(phone);

					}
				});
		// The empty listener relies on AlertDialog dismissing itself when any of its buttons is
		// pressed.
		normalDialog.setNegativeButton("关闭",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		normalDialog.show();
	}

}
