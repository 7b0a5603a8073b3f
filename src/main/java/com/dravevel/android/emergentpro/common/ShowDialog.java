/*
 * Builds single-choice AlertDialogs over EType lists and reports the pick through
 * DialogInterfaceThree.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import java.util.ArrayList;

/**
 * 筛选条件单选框
 */
public class ShowDialog {
    /**
     * Gets the whole list after its selection flags are updated, plus the picked value and label.
     */
    public interface DialogInterfaceThree {
        void returnData(ArrayList<EType> list, String value, String name);
    }

    /** Single choice over the list with the current one checked; a pick marks it and names the button. */
    public static void showRadioDialog(Activity activity, String title, final Button button,
                                       final ArrayList<EType> list, final DialogInterfaceThree callback) {
        String[] names = new String[list.size()];
        // -1 leaves nothing checked when no option is selected; if several are selected, only the
        // first is checked.
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getKey();
            if (checked < 0 && list.get(i).isSelect()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < list.size(); i++) {
                            // Exactly one option is left selected, so the next dialog built from
                            // this list checks it.
                            list.get(i).setSelect(i == which);
                        }
                        EType picked = list.get(which);
                        button.setText(picked.getKey());
                        dialog.dismiss();
                        // Runs after dismiss is requested, so the callback runs while the dialog
                        // is already closing.
                        callback.returnData(list, picked.getValue(), picked.getKey());
                    }
                })
                .show();
    }
}
