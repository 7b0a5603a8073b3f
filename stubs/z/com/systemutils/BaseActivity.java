/* Stand-in for the app's framework library (not served by any registry): a screen with the title
 * bar, as BaseActivityFragmentBase, whose layout may scroll and whose menu button may show an icon. */
package z.com.systemutils;

import android.view.View;

public class BaseActivity extends BaseActivityFragmentBase {

    /** scroll: the layout scrolls under the title bar. */
    public void setContent(int layout, boolean scroll) {
        titleBar.setContent(layout, scroll);
    }

    public void setMenuIcon(int drawable) {
        titleBar.setMenuIcon(drawable);
    }

    protected void setBaseInfo(String title, boolean back, String menuText, boolean menu, View.OnClickListener listener) {
        titleBar.setBaseInfo(title, back, menuText, menu, listener);
    }
}
