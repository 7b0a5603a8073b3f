/* Stand-in for the app's framework library (not served by any registry): a screen with the title
 * bar (back button, title, menu button) over the layout that setContent places. */
package z.com.systemutils;

import android.os.Bundle;
import android.view.View;

public class BaseActivityFragmentBase extends android.support.v4.app.FragmentActivity {
    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBar(this);
    }

    public void setContent(int layout) {
        titleBar.setContent(layout, false);
    }

    public void setBaseInfo(String title, boolean back, String menuText, View.OnClickListener listener) {
        titleBar.setBaseInfo(title, back, menuText, true, listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleBar.onResume();
    }

    @Override
    protected void onDestroy() {
        titleBar.onDestroy();
        super.onDestroy();
    }
}
