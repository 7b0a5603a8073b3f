/* Stand-in for the app's framework library (not served by any registry): the title bar that the
 * base screens put over their content. */
package z.com.systemutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dravevel.emergent.R;

class TitleBar {
    private final Activity activity;
    private int menuIcon;

    TitleBar(Activity activity) {
        this.activity = activity;
        InitMainApplication.allACTIVITY.add(activity);
        InitMainApplication.RUNNINGContext = activity;
    }

    void setContent(int layout, boolean scroll) {
        activity.setContentView(R.layout.z_activity_base);
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.z_main_fl_content);
        if (scroll) {
            ScrollView scrollView = new ScrollView(activity);
            content.addView(scrollView);
            content = scrollView;
        }
        LayoutInflater.from(activity).inflate(layout, content, true);
        activity.findViewById(R.id.z_main_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    void setMenuIcon(int drawable) {
        menuIcon = drawable;
    }

    void setBaseInfo(String title, boolean back, String menuText, boolean menu, View.OnClickListener listener) {
        ((TextView) activity.findViewById(R.id.z_main_tv_title)).setText(title);
        activity.findViewById(R.id.z_main_btn_back).setVisibility(back ? View.VISIBLE : View.GONE);
        Button button = (Button) activity.findViewById(R.id.z_main_btn_top_menu);
        button.setText(menuText);
        button.setBackgroundResource(menuIcon);
        boolean shown = menu && listener != null && (menuIcon != 0 || (menuText != null && !menuText.isEmpty()));
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(listener);
    }

    void onResume() {
        InitMainApplication.RUNNINGContext = activity;
    }

    void onDestroy() {
        InitMainApplication.allACTIVITY.remove(activity);
    }
}
