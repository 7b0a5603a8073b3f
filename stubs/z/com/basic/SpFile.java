/* Stand-in for the app's framework library (not served by any registry): cached strings and search history. */
package z.com.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import z.com.systemutils.InitMainApplication;

public class SpFile {
    public static final String NAME = "z_spfile";
    private static final int HISTORY_SIZE = 10;

    private static SharedPreferences prefs() {
        return InitMainApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /** Keeps the most recent keys of a field, newest first, without repeats. */
    public static void saveHistory(String key, String field) {
        List<String> keys = history(field);
        keys.remove(key);
        keys.add(0, key);
        while (keys.size() > HISTORY_SIZE) {
            keys.remove(keys.size() - 1);
        }
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(sb.length() > 0 ? "," : "").append(k);
        }
        putString(field, sb.toString());
    }

    public static List<String> history(String field) {
        String saved = getString(field);
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    /** Offers the field's history as the text view's suggestions. */
    public static void dropTextView(Activity activity, AutoCompleteTextView view, String field, String key) {
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, history(field)));
        view.setThreshold(1);
    }
}
