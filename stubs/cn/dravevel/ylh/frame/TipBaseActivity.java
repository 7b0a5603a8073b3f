/* Stand-in for the app's framework library (not served by any registry): the base screen whose
 * setBaseInfo also says whether the menu button shows. */
package cn.dravevel.ylh.frame;

import android.view.View;

import z.com.systemutils.BaseActivity;

public class TipBaseActivity extends BaseActivity {
    @Override
    public void setBaseInfo(String title, boolean back, String menuText, boolean menu, View.OnClickListener listener) {
        super.setBaseInfo(title, back, menuText, menu, listener);
    }
}
