/* Stand-in for the app's framework library (not served by any registry): JSON array to rows. */
package z.com.systemutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
    /** Each object of the array becomes a map of its fields as text (null for JSON null). */
    public static List<HashMap<String, Object>> getListfromJsonStr(String json) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, Object> row = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = object.get(key);
                    row.put(key, value == JSONObject.NULL ? null : value.toString());
                }
                rows.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }
}
