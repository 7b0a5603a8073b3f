/* Replacement of the app's servers, which can't be had here: one small HTTP server on 127.0.0.1 that
 * the app reaches as its HTTP proxy (http.proxyHost/http.proxyPort), so every address the code names
 * comes here. It dispatches on the path and computes each answer from a seed file (setting
 * "emergent.seed", default stubs/server/seed.json). The sign-in endpoints are a plain stand-in over
 * the seed's device table. */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    public static final String SEED = "emergent.seed";
    private static final String[] SCENIC_LEVELS = {"viewType_16", "viewType_15", "viewType_14", "viewType_13", "viewType_12", "viewType_00"};
    private final JSONObject data;
    private final File uploads;
    private HttpServer http;

    public StubServer(File seed) throws IOException {
        // The seed is read once; registrations, unbinds and saved reports change only this
        // in-memory copy, so they are lost when the process ends and the file is never written
        // back.
        data = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        // Uploads land in a new temp directory each run, so files from an earlier run are gone.
        uploads = Files.createTempDirectory("emergent-uploads").toFile();
    }

    public static File defaultSeed() {
        return new File(System.getProperty(SEED, "stubs/server/seed.json"));
    }

    /** Starts on a free port of 127.0.0.1 and makes it this JVM's HTTP proxy. */
    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        int port = http.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    public void stop() {
        http.stop(0);
    }

    public JSONObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            byte[] request = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (path.endsWith("/upload")) {
                body = upload(request, contentType).toJSONString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/files/")) {
                File file = new File(uploads, path.substring("/files/".length()));
                body = Files.readAllBytes(file.toPath());
                type = "application/octet-stream";
            } else if (path.matches(".*\\.(jpg|png|gif)$")) {
                body = placeholderImage();
                type = "image/png";
            } else {
                Map<String, String> params = new HashMap<>();
                parse(uri.getRawQuery(), params);
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    parse(new String(request, StandardCharsets.UTF_8), params);
                }
                // An unknown path gets 404 with an empty object; a failure anywhere above gets 500
                // with the exception's text.
                Object answer = answer(path, params);
                if (answer == null) {
                    status = 404;
                    body = "{}".getBytes(StandardCharsets.UTF_8);
                } else {
                    body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                into.put(key, value);
            }
        }
    }

    private static String param(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    private static int num(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(param(params, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JSONArray list(String name) {
        JSONArray array = data.getJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            data.put(name, array);
        }
        return array;
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject object = new JSONObject(new LinkedHashMap<String, Object>());
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /** Rows whose fields equal the non-empty filters and whose name field contains the search. */
    private static List<JSONObject> filter(JSONArray rows, String nameField, String search, String... fieldValues) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            boolean match = search.isEmpty() || row.getString(nameField).contains(search);
            for (int f = 0; f < fieldValues.length; f += 2) {
                String wanted = fieldValues[f + 1];
                String value = row.getString(fieldValues[f]);
                match &= wanted == null || wanted.isEmpty() || wanted.equals(value)
                        || "region".equals(fieldValues[f]) && value != null && within(value, wanted);
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    /** A region code lies within a province (ddxx00 ending 0000) or a city (dddd00) by its leading digits. */
    private static boolean within(String region, String area) {
        String prefix = area.endsWith("0000") ? area.substring(0, 2) : area.endsWith("00") ? area.substring(0, 4) : area;
        return region.startsWith(prefix);
    }

    private static JSONArray page(List<JSONObject> rows, Map<String, String> params, int defaultSize) {
        int size = num(params, "pageSize", defaultSize);
        int from = (Math.max(num(params, "pageNo", 1), 1) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static JSONObject paged(List<JSONObject> rows, Map<String, String> params, int defaultSize) {
        return obj("total", rows.size(), "data", page(rows, params, defaultSize));
    }

    private static JSONObject rows(List<JSONObject> rows) {
        return obj("total", rows.size(), "rows", rows);
    }

    private JSONObject find(String listName, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        List<JSONObject> found = filter(list(listName), "name", "", field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private JSONObject scenic(String idOrCode) {
        JSONObject byCode = find("scenics", "resourcecode", idOrCode);
        return byCode != null ? byCode : find("scenics", "id", idOrCode);
    }

    private Object answer(String path, Map<String, String> params) {
        String api = path.replaceFirst("^/APP/", "");
        JSONObject platform = data.getJSONObject("platform");
        switch (api) {
            case "platform/getInfoByRegion":
                return obj("data", platform);
            case "platform/getAppConfig":
                return obj("state", "success", "data", list("modules"));
            case "appUser/loginToMAC":
                return login(param(params, "mac"));
            case "appUser/registerToPhone":
                return register(params);
            case "appUser/macUnbind":
                return unbind(param(params, "mac"));
            case "appUser/webuxLogin": {
                JSONObject device = find("devices", "name", param(params, "username"));
                // The password must equal the phone stored for the device whose name is the user
                // name; there is no separate password.
                return obj("state", device != null && param(params, "password").equals(device.getString("phone")) ? 1 : 0);
            }
            case "appEmergency/publishInfoList":
                return rows(filter(list("notices"), "title", ""));
            case "appDict/dictType": {
                JSONArray levels = data.getJSONObject("levels").getJSONArray(param(params, "pkey"));
                return obj("data", levels == null ? new JSONArray() : levels);
            }
            case "appScencyImage/scencyImageList":
                return paged(filter(list("scenics"), "name", ""), params, 10);
            case "appRegion/regionList":
                return obj("data", filter(list("cities"), "cityname", param(params, "name")));
            case "appVideo/videoCountByCity":
                return obj("data", videoCities());
            case "appVideo/videoList":
                return paged(videoScenics(params), params, 10);
            case "appScency/hotScencyList":
                return paged(hotScenics(param(params, "name")), params, 20);
            case "appScency/scencyList":
                return paged(named(filter(list("scenics"), "name", param(params, "name"), "levels", param(params, "levels"), "region", param(params, "region"))), params, 20);
            case "appScency/scencyDetails": {
                JSONObject scenic = scenic(param(params, "resourcecode"));
                return scenic == null ? obj("data", new JSONArray()) : obj("data", java.util.Collections.singletonList(scenicDetails(scenic)));
            }
            case "appScency/detail":
                return scenicDetailNew(scenic(param(params, "resourcecode")));
            case "appScency/scencyGroup":
                return groups("scenics", "viewType_0");
            case "appHotel/hotelGroup":
                return groups("hotels", "hotelStarLevel_0");
            case "appTravel/travelGroup":
                return groups("agencies", "travelLevel_0");
            case "appGuide/guideGroup":
                return groups("guides", "guideLevel_0");
            case "appHotel/hotelList":
                return paged(filter(list("hotels"), "name", param(params, "name"), "levels", param(params, "levels"), "region", param(params, "region")), params, 20);
            case "appTravel/travelList":
                return paged(agencies(params), params, 20);
            case "appGuide/guideList":
                return paged(filter(list("guides"), "name", param(params, "name"), "levels", param(params, "levels"), "region", param(params, "region")), params, 20);
            case "appHotel/detail": {
                JSONObject hotel = find("hotels", "id", param(params, "id"));
                if (hotel == null) {
                    return obj("code", 1);
                }
                JSONObject detail = (JSONObject) hotel.clone();
                detail.put("level", levelName("hotelStarLevel_0", hotel.getString("levels")));
                return obj("code", 0, "data", detail);
            }
            case "appTravel/detail":
                return agencyDetail(find("agencies", "id", param(params, "id")));
            case "appTours/toursList":
                String status = params.containsKey("status") ? param(params, "status") : "1";
                return paged(filter(list("tours"), "tname", param(params, "tname"), "status", status), params, 20);
            case "appTours/toursDetailList": {
                JSONObject tour = find("tours", "id", param(params, "id"));
                List<JSONObject> rows = tour == null ? new ArrayList<JSONObject>() : filter(tour.getJSONArray("details"), "place", param(params, "tname"));
                return paged(rows, params, 20);
            }
            case "appBus/busNum":
                return obj("data", obj("runbuscount", filter(list("buses"), "busnum", "", "running", "true").size()));
            case "appBus/busList":
                return paged(filter(list("buses"), "busnum", param(params, "busnum"), "region", param(params, "region")), params, 20);
            case "appBus/buslocusDataList":
                return busTrack(find("buses", "busnum", param(params, "name")));
            case "appWeather/weatherSeven": {
                // Weather is the seed's constant table for the code, the same on every call.
                String code = params.containsKey("resourcecode") ? param(params, "resourcecode") : param(params, "code");
                JSONArray days = data.getJSONObject("weather").getJSONArray(code);
                return days == null ? obj("data", "暂无天气信息") : obj("data", obj("weather", days.toJSONString()));
            }
            case "appEmergency/emergencyList":
                return paged(filter(list("reports"), "name", "", "type", param(params, "type")), params, 20);
            case "appEmergency/saveEmergency":
                return saveReport(params);
            case "appAddrBook/list":
                return obj("code", 0, "data", paged(filter(list("addressBook"), "name", param(params, "keyword"), "type", param(params, "type")), params, 15));
            case "appRealtimePeople/astsp":
                // People counts are the seed's constant numbers, so they never change between
                // calls.
                return todayByGrade();
            case "appRealtimePeople/realSumTime":
                return realtime(param(params, "resourcecode"), "real");
            case "appRealtimePeople/realTime":
                return oneHour();
            case "appRealtimePeople/sevenRealTime":
                return series(scenic(param(params, "resourcecode")), "history", "day");
            case "appRealtimePeople/todayRealTime":
                return series(scenic(param(params, "resourcecode")), "hourly", "hour");
            case "appPeopleCounting/queryCountByRegion":
                return byRegion();
            case "appPeopleCounting/minAndMax":
                return minAndMax();
            case "appPeopleCounting/queryCountByYearMonth":
            case "appPeopleCounting/realByMonth":
                return rows(filter(list("monthly"), "month", param(params, "year")));
            case "appPeopleCounting/baseStationPeople":
                return realtime("", "real");
            case "/directlyInfo": {
                JSONArray info = data.getJSONObject("protectInfo").getJSONArray(param(params, "code"));
                return rows(filter(info == null ? new JSONArray() : info, "title", ""));
            }
            case "/rest-api/api/sitevideo/list":
                return obj("code", 0, "datas", list("trailers"));
            case "/rest-api/api/sitepanorama/list":
                return obj("code", 0, "datas", list("panoramas"));
            default:
                return null;
        }
    }

    /** 1 approved (with its authcode), 2 pending, 0 disabled, 99 unknown. */
    private JSONObject login(String mac) {
        JSONObject device = find("devices", "mac", mac);
        if (device == null) {
            return obj("data", 99);
        }
        int status = device.getIntValue("status");
        return status == 1 ? obj("data", 1, "authcode", device.getString("authcode")) : obj("data", status);
    }

    private JSONObject register(Map<String, String> params) {
        JSONObject device = find("devices", "mac", param(params, "mac"));
        String hint = device == null ? "注册成功" : "更新成功";
        if (device == null) {
            // A new device starts pending (status 2), so loginToMAC answers 2 until the seed says
            // otherwise; no endpoint here ever approves it.
            device = obj("mac", param(params, "mac"), "status", 2);
            list("devices").add(device);
        }
        device.put("phone", param(params, "phone"));
        if (params.containsKey("name")) {
            device.put("name", param(params, "name"));
            device.put("region", param(params, "region"));
        }
        return obj("data", obj("flag", true, "hint", hint));
    }

    private JSONObject unbind(String mac) {
        JSONObject device = find("devices", "mac", mac);
        if (device == null) {
            return obj("state", "error", "message", "该设备未绑定");
        }
        list("devices").remove(device);
        return obj("state", "success", "message", "解除绑定成功");
    }

    private List<JSONObject> videoCities() {
        List<JSONObject> cities = new ArrayList<>();
        for (JSONObject city : filter(list("cities"), "cityname", "")) {
            int total = 0;
            for (JSONObject scenic : filter(list("scenics"), "name", "", "region", city.getString("region"))) {
                total += monitors(scenic);
            }
            cities.add(obj("name", city.getString("cityname"), "region", city.getString("region"), "total", total));
        }
        return cities;
    }

    private static int monitors(JSONObject scenic) {
        String names = scenic.getString("mname");
        return names == null || names.isEmpty() ? 0 : names.split("&").length;
    }

    private List<JSONObject> videoScenics(Map<String, String> params) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject scenic : filter(list("scenics"), "name", param(params, "name"), "region", param(params, "region"),
                "levels", param(params, "levels"), "resourcecode", param(params, "resourcecode"))) {
            if (monitors(scenic) > 0) {
                rows.add(obj("name", scenic.getString("name"), "resourcecode", scenic.getString("resourcecode"), "levels", scenic.getString("levels"),
                        "region", scenic.getString("region"), "mname", scenic.getString("mname"), "maddress", scenic.getString("maddress")));
            }
        }
        return rows;
    }

    private List<JSONObject> hotScenics(String search) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject scenic : filter(list("scenics"), "name", search, "hot", "true")) {
            rows.add(obj("id", scenic.getString("id"), "name", scenic.getString("name"), "sname", scenic.getString("name"),
                    "resourcecode", scenic.getString("resourcecode")));
        }
        return rows;
    }

    private JSONObject scenicDetails(JSONObject scenic) {
        JSONArray days = data.getJSONObject("weather").getJSONArray(scenic.getString("resourcecode"));
        JSONObject today = days == null || days.isEmpty() ? new JSONObject() : days.getJSONObject(0);
        return obj("name", scenic.getString("name"), "cityname", scenic.getString("cityname"), "regionid", scenic.getString("region"),
                "wt", today.getString("wt"), "wind", today.getString("wind"), "t1", today.getString("t1"), "t2", today.getString("t2"),
                "real", scenic.getString("real"), "maxpeople", scenic.getString("maxpeople"), "allpeople", scenic.getString("allpeople") + "人",
                "urlphoto", scenic.getString("urlphoto"));
    }

    private JSONObject scenicDetailNew(JSONObject scenic) {
        if (scenic == null) {
            return obj("code", 1);
        }
        JSONObject detail = obj("rtNumList", series(scenic, "hourly", "hour").get("rows"));
        detail.putAll(scenic);
        detail.put("level", levelName("viewType_0", scenic.getString("levels")));
        detail.put("maxBearing", scenic.getString("maxpeople"));
        JSONArray videos = new JSONArray();
        String[] names = scenic.getString("mname").split("&");
        String[] addresses = scenic.getString("maddress").split("&");
        for (int i = 0; i < monitors(scenic); i++) {
            videos.add(obj("name", names[i], "monitorurl", i < addresses.length ? addresses[i] : ""));
        }
        detail.put("videos", videos);
        return obj("code", 0, "data", detail);
    }

    /** Counts of the rows at each level, for the statistics pages. */
    private JSONObject groups(String listName, String levelsKey) {
        List<JSONObject> groups = new ArrayList<>();
        JSONArray levels = data.getJSONObject("levels").getJSONArray(levelsKey);
        for (int i = 0; i < levels.size(); i++) {
            JSONObject level = levels.getJSONObject(i);
            groups.add(obj("levelName", level.getString("slevel"), "identifying", level.getString("type"),
                    "num", filter(list(listName), "name", "", "levels", level.getString("type")).size()));
        }
        return rows(groups);
    }

    /** The name that the seed's level table gives a level code; "" for none. */
    private String levelName(String table, String code) {
        List<JSONObject> found = filter(data.getJSONObject("levels").getJSONArray(table), "slevel", "", "type", code);
        return code == null || code.isEmpty() || found.isEmpty() ? "" : found.get(0).getString("slevel");
    }

    /** Copies of scenic rows that carry their grade's name in levels, as the scenic list shows it. */
    private List<JSONObject> named(List<JSONObject> scenics) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject scenic : scenics) {
            JSONObject row = (JSONObject) scenic.clone();
            row.put("levels", levelName("viewType_0", scenic.getString("levels")));
            rows.add(row);
        }
        return rows;
    }

    private List<JSONObject> agencies(Map<String, String> params) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject agency : filter(list("agencies"), "name", param(params, "name"), "levels", param(params, "levels"), "region", param(params, "region"))) {
            StringBuilder running = new StringBuilder();
            for (JSONObject tour : filter(list("tours"), "tname", "", "agency", agency.getString("id"), "status", "1")) {
                running.append(running.length() > 0 ? "、" : "").append(tour.getString("tname"));
            }
            JSONObject row = (JSONObject) agency.clone();
            row.put("levels", levelName("travelLevel_0", agency.getString("levels")));
            row.put("runteams", running.toString());
            rows.add(row);
        }
        return rows;
    }

    private JSONObject agencyDetail(JSONObject agency) {
        if (agency == null) {
            return obj("code", 1, "data", obj("tours", new JSONArray()));
        }
        JSONArray tours = new JSONArray();
        for (JSONObject tour : filter(list("tours"), "tname", "", "agency", agency.getString("id"))) {
            tours.add(obj("id", tour.getString("id"), "tourName", tour.getString("tname"), "guideName", tour.getString("name"),
                    "peopleNum", tour.getString("amount"), "startTime", tour.getString("arrivetime"), "endTime", tour.getString("leavetime")));
        }
        JSONObject detail = (JSONObject) agency.clone();
        detail.put("level", levelName("travelLevel_0", agency.getString("levels")));
        detail.put("tours", tours);
        return obj("code", 0, "data", detail);
    }

    private JSONObject busTrack(JSONObject bus) {
        List<JSONObject> points = new ArrayList<>();
        JSONArray track = bus == null ? new JSONArray() : bus.getJSONArray("track");
        for (int i = 0; i < track.size(); i++) {
            points.add(obj("longitude", track.getJSONArray(i).get(0), "latitude", track.getJSONArray(i).get(1)));
        }
        return obj("total", points.size(), "data", points);
    }

    private JSONObject saveReport(Map<String, String> params) {
        // The time is this process's clock, and the report goes first in the list, so the newest
        // shows first.
        JSONObject report = obj("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (String key : new String[]{"name", "content", "image", "video", "audio", "reportyeo", "phone", "unit", "latitude", "longitude", "type"}) {
            report.put(key, param(params, key));
        }
        list("reports").add(0, report);
        return obj("state", "success");
    }

    private JSONObject upload(byte[] body, String contentType) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // Only the first file part is kept; other form fields in the upload are ignored.
        int header = text.indexOf("filename=\"");
        int start = text.indexOf("\r\n\r\n", header) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (header < 0 || start < 4 || end < 0) {
            return obj("state", "error");
        }
        String name = new String(text.substring(header + 10, text.indexOf('"', header + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        String stored = System.nanoTime() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(uploads, stored).toPath(), java.util.Arrays.copyOfRange(body, start, end));
        // The address names a host that only this server answers, through the /files/ branch of
        // handle.
        return obj("state", "success", "url", "http://files.upload-host.example/files/" + stored);
    }

    private JSONObject todayByGrade() {
        JSONObject grades = new JSONObject(new LinkedHashMap<String, Object>());
        for (String level : SCENIC_LEVELS) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject scenic : filter(list("scenics"), "name", "", "levels", level)) {
                rows.add(obj("name", scenic.getString("name"), "resourcecode", scenic.getString("resourcecode"),
                        "totalPeople", scenic.getString("real"), "maxBearing", scenic.getString("maxpeople")));
            }
            grades.put(level, rows);
        }
        return obj("code", 0, "data", grades);
    }

    private JSONObject realtime(String code, String field) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject scenic : filter(list("scenics"), "name", "", "resourcecode", code)) {
            rows.add(obj("name", scenic.getString("name"), "resourcecode", scenic.getString("resourcecode"), "num", scenic.getIntValue(field)));
        }
        return rows(rows);
    }

    private JSONObject oneHour() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject scenic : filter(list("scenics"), "name", "")) {
            JSONArray hourly = scenic.getJSONArray("hourly");
            rows.add(obj("name", scenic.getString("name"), "resourcecode", scenic.getString("resourcecode"),
                    "num", hourly.getIntValue(hourly.size() - 1)));
        }
        return obj("total", rows.size(), "data", rows);
    }

    private JSONObject series(JSONObject scenic, String field, String label) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray values = scenic == null ? new JSONArray() : scenic.getJSONArray(field);
        for (int i = 0; i < values.size(); i++) {
            rows.add(obj(label, i + 1, "num", values.getIntValue(i)));
        }
        JSONObject answer = rows(rows);
        answer.put("name", scenic == null ? "" : scenic.getString("name"));
        return answer;
    }

    private JSONObject byRegion() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject city : filter(list("cities"), "cityname", "")) {
            int sum = 0;
            for (JSONObject scenic : filter(list("scenics"), "name", "", "region", city.getString("region"))) {
                sum += scenic.getIntValue("real");
            }
            rows.add(obj("name", city.getString("cityname"), "region", city.getString("region"), "num", sum));
        }
        return rows(rows);
    }

    private JSONObject minAndMax() {
        List<JSONObject> rows = filter(list("scenics"), "name", "");
        int min = Integer.MAX_VALUE, max = 0;
        for (JSONObject scenic : rows) {
            min = Math.min(min, scenic.getIntValue("real"));
            max = Math.max(max, scenic.getIntValue("real"));
        }
        List<JSONObject> answer = new ArrayList<>();
        answer.add(obj("min", rows.isEmpty() ? 0 : min, "max", max));
        return rows(answer);
    }

    private static byte[] placeholderImage() {
        return java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkaPhfDwAFBAIAX8jx0gAAAABJRU5ErkJggg==");
    }
}
