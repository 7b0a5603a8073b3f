/*
 * Drives registration for a device identified by the macstr extra. It covers the field checks, the
 * region sent, and the new, known and failed outcomes, each read back from the test server's
 * device records.
 */
package com.dravevel.android.emergentpro;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.android.dravevel.emergent.R;
import com.dravevel.android.Config;
import com.dravevel.android.emergentpro.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration's field checks, the region it sends and its three outcomes. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTestBase {

    private RegisterActivity open(String device) {
        return launch(RegisterActivity.class, new Intent().putExtra("macstr", device));
    }

    /**
     * Sets both fields and presses submit, so every call is a full submission attempt judged by
     * its toast or result.
     */
    private static void fill(RegisterActivity screen, String name, String phone) {
        ((EditText) screen.findViewById(R.id.register_name)).setText(name);
        ((EditText) screen.findViewById(R.id.register_phone)).setText(phone);
        screen.findViewById(R.id.regester_quest).performClick();
    }

    /**
     * Finds the server's stored record whose mac matches, or null if none does; it is read after
     * submitting to see what the app sent.
     */
    private JSONObject device(String mac) {
        for (Object device : server.data().getJSONArray("devices")) {
            if (mac.equals(((JSONObject) device).getString("mac"))) {
                return (JSONObject) device;
            }
        }
        return null;
    }

    @Test
    public void newDeviceRegistersAndWaitsForApproval() {
        RegisterActivity screen = open("device-new");
        // Under the default city the region picker stays hidden, and the submission sends region
        // 510000.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_peovice).getVisibility());
        fill(screen, "", "13812345678");
        assertTrue(toastShown("用户名不能为空"));
        fill(screen, "赵六", "");
        assertTrue(toastShown("电话号码不能为空"));
        // A malformed number is refused with a toast and the phone field is emptied, so the next
        // fill must set it again.
        fill(screen, "赵六", "12345");
        assertTrue(toastShown("请输入正确的联系方式"));
        assertEquals("", ((EditText) screen.findViewById(R.id.register_phone)).getText().toString());
        fill(screen, "赵六", "13812345678");
        waitUntil(screen::isFinishing);
        assertTrue(toastShown("注册成功请等待审核..."));
        assertEquals("510000", device("device-new").getString("region"));
        // A new device is stored with status 2, and the screen closes after the awaiting-approval
        // toast.
        assertEquals(2, device("device-new").getIntValue("status"));
    }

    @Test
    public void knownDeviceUpdatesAndOpensTheTabs() {
        RegisterActivity screen = open("device-pending");
        // device-pending already exists on the server, so submitting updates its phone and moves
        // on to TabMainActivity.
        fill(screen, "李四", "13900000000");
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(TabMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000000", device("device-pending").getString("phone"));
    }

    @Test
    public void otherCitiesSendTheDeepestRegionPicked() {
        Config.CITYNAME = "鄂尔多斯";
        RegisterActivity screen = open("device-erds");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_peovice).getVisibility());
        // A province with no cities offers the placeholder alone.
        Spinner provinces = (Spinner) screen.findViewById(R.id.activity_register_spinner1);
        // Feeds a response directly to the handler, then fires the province listener at position 3
        // with no view, as a real selection would.
        screen.handleCitiesResponse("[{\"name\":\"台湾省\",\"region\":\"710000\",\"child\":[]}]");
        provinces.getOnItemSelectedListener().onItemSelected(provinces, null, 3, 3);
        waitUntil(() -> true);
        assertEquals("---", ((Spinner) screen.findViewById(R.id.activity_register_spinner2)).getAdapter().getItem(0));
        ((Spinner) screen.findViewById(R.id.activity_register_spinner1)).setSelection(1);
        waitUntil(() -> true);
        ((Spinner) screen.findViewById(R.id.activity_register_spinner2)).setSelection(1);
        waitUntil(() -> true);
        fill(screen, "孙七", "15912345678");
        waitUntil(screen::isFinishing);
        assertEquals("150600", device("device-erds").getString("region"));
    }

    @Test
    public void failedSubmissionTellsTheUserAndCloses() {
        RegisterActivity screen = open("device-new");
        // With the server down the submission fails, and the screen still finishes after its
        // failure toast.
        serverDown();
        fill(screen, "赵六", "13812345678");
        waitUntil(screen::isFinishing);
        assertTrue(toastShown("数据提交失败，请稍后再试！"));
    }
}
