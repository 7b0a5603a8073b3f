/*
 * Builds ArrayList<EType> option lists for filter pickers, where the key is the shown label, the
 * value is the code sent on, and a select flag marks the default. Most data comes from JSON arrays
 * cached in SpFile under keys such as "newsDate", "newsCity", "vedioCity", "newsTopic", "cities"
 * and the Constant1.FILTER4* keys; some methods read string-array resources instead. Many lists
 * start with an "all" entry whose value is "", labelled by R.string.search_level or by
 * SplashActivity.infoConfig's city name, so both InitMainApplication.RUNNINGContext and infoConfig
 * must be set before calling. initDate groups cached year-month records, and initYear and
 * initMonth build on its result. getTypeId joins a list's selected values back into one string.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.Context;

import com.android.dravevel.emergent.R;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.SpFile;
import z.com.basic.zDataUtil;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;

/**
 * 初始化条件列表
 */
public class InitList {


    /**
     *多选的时候试用
     */
    public static String getTypeId(ArrayList<EType> list) {
        // Selected values are joined with a trailing comma that is then cut off. For example,
        // selected values "1" and "3" give "1,3," and then "1,3".
        String typeId = "";
        try {
            if (list != null) {
                for (int i = 0, len = list.size(); i < len; i++)
                    typeId += (list.get(i).isSelect() ? list.get(i).getValue() + "," : "");
                // With nothing selected, typeId is "" and substring(0, -1) throws; the catch
                // swallows it, so the method returns "". A null list also returns "".
                typeId = typeId.substring(0, typeId.length() - 1);
            }
        } catch (Exception e) {

        }
        return typeId;
    }


    /**
     * 按年份归并已保存的年月数据，值为逗号分隔的月份
     */
    public static ArrayList<EType> initDate() {
        // Stays null when "newsDate" is not cached; callers treat null as "no date data".
        ArrayList<EType> eTypes = null;
        if (HelpUtils.isnotNull(SpFile.getString("newsDate"))) {
            try {
                String str = "";
                eTypes = new ArrayList<EType>();
                JSONArray array = new JSONArray(SpFile.getString("newsDate"));
                if (array != null && array.length() >= 1) {
                    for (int i = 0, len = array.length(); i < len; i++) {
                        JSONObject object = array.getJSONObject(i);
                        // str records each year seen, as "year,", so the first record of a year
                        // creates an entry. For example, {2019,1},{2019,3},{2020,5} gives two
                        // entries: 2019 with value "1,3", and 2020 with value "5".
                        if (eTypes.size() == 0 || !str.contains(object.getString("year") + ",")) {
                            str += object.getString("year") + ",";
                            EType eType = new EType();
                            eType.setKey(object.getString("year"));
                            eType.setValue(object.getString("m"));
                            eTypes.add(eType);
                        } else {
                            // A later record for a year already seen appends its month to that
                            // year's comma-separated value.
                            for (int j = 0; j < eTypes.size(); j++) {
                                if (eTypes.get(j).getKey().equals(object.getString("year"))) {
                                    eTypes.get(j).setValue(eTypes.get(j).getValue() + "," + object.getString("m"));
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse error discards the partial list, so the result is either complete or
                // null.
                eTypes = null;
            }
        }
        return eTypes;
    }

    /**
     * Builds one entry per resource string. The first entry's value is "", so it works as the
     * unfiltered choice while keeping its resource label.
     */
    public static ArrayList<EType> initJourneyYear(Context context) {
        String[] journeyYears = context.getResources().getStringArray(
                R.array.journeyYear);
        ArrayList<EType> journeyYear = new ArrayList<EType>();
        for (int i = 0, len = journeyYears.length; i < len; i++) {
            EType eType = new EType();
            eType.setKey(journeyYears[i]);
            if (i == 0) {
                eType.setValue("");
            } else {
                eType.setValue(journeyYears[i]);
            }
            journeyYear.add(eType);
        }
        return journeyYear;
    }

    /**
     * Same pattern as initJourneyYear, using the journeyMonth array. Index 0 again gets an empty
     * value.
     */
    public static ArrayList<EType> initJourneyMonth(Context context) {
        String[] journeyYears = context.getResources().getStringArray(
                R.array.journeyMonth);
        ArrayList<EType> journeyYear = new ArrayList<EType>();
        for (int i = 0, len = journeyYears.length; i < len; i++) {
            EType eType = new EType();
            eType.setKey(journeyYears[i]);
            if (i == 0) {
                eType.setValue("");
            } else {
                eType.setValue(journeyYears[i]);
            }
            journeyYear.add(eType);
        }
        return journeyYear;
    }

    /**
     * Starts with an unselected "all" entry, then adds name/resourcecode pairs. On a parse error
     * it returns what it has built so far, which always includes the leading entry.
     */
    public static ArrayList<EType> initJourneyScenic(String json) {
        ArrayList<EType> eTypes = new ArrayList<EType>();
        EType cat = new EType();
        cat.setKey(InitMainApplication.RUNNINGContext.getResources()
                .getString(R.string.search_level));
        cat.setValue("");
        eTypes.add(cat);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject object = array.getJSONObject(i);
                EType eType = new EType();
                eType.setKey(object.getString("name"));
                eType.setValue(object.getString("resourcecode"));
                eTypes.add(eType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eTypes;
    }

    /**
     * Returns null when initDate returns null. Otherwise it returns a year list where key and
     * value are both the year, headed by an unselected "all" entry.
     */
    public static ArrayList<EType> initYear() {
        ArrayList<EType> eTypeYear = initDate();
        ArrayList<EType> journeyYear = null;
        if (eTypeYear != null) {
            journeyYear = new ArrayList<EType>();
            EType cat = new EType();
            cat.setKey(InitMainApplication.RUNNINGContext.getResources()
                    .getString(R.string.search_level));
            cat.setValue("");
            journeyYear.add(cat);
            for (int i = 0, len = eTypeYear.size(); i < len; i++) {
                EType eType = new EType();
                eType.setKey(eTypeYear.get(i).getKey());
                eType.setValue(eTypeYear.get(i).getKey());
                // Plain string equality, so the current year is preselected only when its text
                // exactly matches the cached key.
                if (zDataUtil.getCurrentYear().equals(eTypeYear.get(i).getKey())) {
                    eType.setSelect(true);
                }
                journeyYear.add(eType);
            }
        }
        return journeyYear;
    }

    /**
     * 获取月份
     */
    public static ArrayList<EType> initMonth(String year) {
        // Finds the entry for the given year in initDate's grouping and splits its comma-separated
        // months into entries. Returns null if no dates are cached or the year is absent.
        ArrayList<EType> eTypeYear = initDate();
        if (eTypeYear != null) {
            for (int i = 0, len = eTypeYear.size(); i < len; i++) {
                if (eTypeYear.get(i).getKey().equals(year)) {
                    ArrayList<EType> month = new ArrayList<EType>();
                    EType cat = new EType();
                    cat.setKey(InitMainApplication.RUNNINGContext.getResources()
                            .getString(R.string.search_level));
                    cat.setValue("");
                    month.add(cat);
                    String[] m = eTypeYear.get(i).getValue().split(",");
                    for (int j = 0, lenj = m.length; j < lenj; j++) {
                        EType eType = new EType();
                        eType.setKey(m[j]);
                        eType.setValue(m[j]);
                        // Exact string match, so differently padded forms of the same month, such
                        // as "3" and "03", do not preselect.
                        if (zDataUtil.getCurrentMonth().equals(m[j])) {
                            eType.setSelect(true);
                        }
                        month.add(eType);
                    }
                    return month;
                }
            }
        }
        return null;
    }

    /**
     * 查询城市列表
     */
    public static ArrayList<EType> initCity() {
        // Returns null when "newsCity" is missing, empty or unparsable. The first city is always
        // preselected.
        if (HelpUtils.isnotNull(SpFile.getString("newsCity"))) {
            try {
                JSONArray array = new JSONArray(SpFile.getString("newsCity"));
                if (array != null && array.length() >= 1) {
                    ArrayList<EType> eTypes = new ArrayList<EType>();
                    JSONObject object;
                    EType eType;
                    for (int i = 0, len = array.length(); i < len; i++) {
                        object = array.getJSONObject(i);
                        eType = new EType();
                        if (i == 0) {
                            eType.setSelect(true);
                        }
                        // For example, name "A" with total "12" gives the label "A（共有监控12个）".
                        eType.setKey(object.getString("name") + "（共有监控" + object.getString("total") + "个）");
                        // The city matching the configured city name gets the value "", so
                        // choosing it means no regional filter. A null infoConfig throws here, and
                        // the catch then returns null.
                        if (object.getString("name").equals(SplashActivity.infoConfig.getCityName())) {
                            eType.setValue("");
                        } else {
                            eType.setValue(object.getString("region"));
                        }
                        eTypes.add(eType);
                    }
                    return eTypes;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    /**
     * 查询城市列表
     */
    public static ArrayList<EType> initCityState() {
        // Unlike initCity, always prepends a selected "all" entry labelled with the configured
        // city name. The cached items follow unselected, with region codes as values.
        if (HelpUtils.isnotNull(SpFile.getString("vedioCity"))) {
            try {
                JSONArray array = new JSONArray(SpFile.getString("vedioCity"));
                if (array != null && array.length() >= 1) {
                    ArrayList<EType> eTypes = new ArrayList<EType>();
                    JSONObject object;
                    EType typeone = new EType();//第一项全部。
                    typeone.setSelect(true);
                    typeone.setValue("");
                    typeone.setKey(SplashActivity.infoConfig.getCityName());
                    eTypes.add(typeone);
                    EType eType;
                    for (int i = 0, len = array.length(); i < len; i++) {
                        object = array.getJSONObject(i);
                        eType = new EType();
                        eType.setSelect(false);
                        eType.setKey(object.getString("name"));
                        eType.setValue(object.getString("region"));
                        eTypes.add(eType);
                    }
                    return eTypes;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 查询专题列表
     */
    public static ArrayList<EType> initTopic() {
        // The "all" entry is preselected, and each topic's value is its "sourcescenery" field. The
        // method returns null when nothing usable is cached.
        if (HelpUtils.isnotNull(SpFile.getString("newsTopic"))) {
            try {
                JSONArray array = new JSONArray(SpFile.getString("newsTopic"));
                if (array != null && array.length() >= 1) {
                    ArrayList<EType> eTypes = new ArrayList<EType>();
                    EType cat = new EType();
                    cat.setKey(InitMainApplication.RUNNINGContext.getResources()
                            .getString(R.string.search_level));
                    cat.setValue("");
                    cat.setSelect(true);
                    eTypes.add(cat);

                    JSONObject object;
                    EType eType;
                    for (int i = 0, len = array.length(); i < len; i++) {
                        object = array.getJSONObject(i);
                        eType = new EType();
                        eType.setKey(object.getString("name"));
                        eType.setValue(object.getString("sourcescenery"));
                        eTypes.add(eType);
                    }
                    return eTypes;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    /**
     * 获取景区类别列表
     */
    public static ArrayList<EType> initScenicType() {
        // Never returns null; the list always starts with a selected "all" entry. A parse error in
        // the cached filter leaves only the entries added before the error.
        ArrayList<EType> scenics = new ArrayList<EType>();
        EType cat = new EType();
        cat.setKey(InitMainApplication.RUNNINGContext.getResources().getString(
                R.string.search_level));
        cat.setValue("");
        cat.setSelect(true);
        scenics.add(cat);
        if (HelpUtils.isnotNull(SpFile
                .getString(Constant1.FILTER4SCENERY))) {
            try {
                JSONArray array = new JSONArray(SpFile
                        .getString(Constant1.FILTER4SCENERY));
                if (array != null && array.length() >= 1) {
                    for (int i = 0, len = array.length(); i < len; i++) {
                        JSONObject object = array.getJSONObject(i);
                        EType eType = new EType();
                        eType.setKey(object.getString("slevel"));
                        eType.setValue(object.getString("type"));
                        eType.setSelect(false);
                        scenics.add(eType);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Used only when no scenic filter is cached. Each fallback level uses the same text as
            // both key and value.
            String[] scenicType = new String[]{"AAAAA级", "AAAA级", "AAA及其以下"};
            for (int i = 0, len = scenicType.length; i < len; i++) {
                EType eType = new EType();
                eType.setKey(scenicType[i]);
                eType.setValue(scenicType[i]);
                eType.setSelect(("AAAAA").equals(eType.getKey()));
                scenics.add(eType);
            }
        }
        return scenics;
    }

    /**
     * 获取城市
     *
     * @param activity
     * @param type     true--需要选择全部
     */
    public static ArrayList<EType> initCities(Activity activity,
                                              String number,
                                              boolean type) {
        ArrayList<EType> eTypes;
        // Cached "cities" JSON takes priority, and that path can return null on an empty array or
        // parse error. The resource fallback never returns null, and number only affects the
        // cached path.
        if (HelpUtils.isnotNull(SpFile.getString("cities"))) {
            eTypes = initCities(SpFile.getString("cities"), number, type);
        } else {
            String[] cities = activity.getResources().getStringArray(R.array.cities);
            eTypes = new ArrayList<EType>();
            EType allType;
            if (type) {
                allType = new EType();
                allType.setKey(SplashActivity.infoConfig.getCityName());
                allType.setSelect(true);
                allType.setValue("");
                eTypes.add(allType);
            }
            for (int i = 0, len = cities.length; i < len; i++) {
                EType eType = new EType();
                eType.setSelect(false);
                // Each resource entry must contain "-": the part before it becomes the key and the
                // part after it the value. For example, "A-123" gives key "A" and value "123". An
                // entry without "-" throws at index [1], and nothing here catches it.
                eType.setKey(cities[i].split("-")[0]);
                eType.setValue(cities[i].split("-")[1]);
                eTypes.add(eType);
            }
        }
        return eTypes;
    }

    /**
     * Each city is selected when its cityname equals number. For example, with type true and
     * number "B", both the "all" entry and city "B" are selected.
     */
    private static ArrayList<EType> initCities(String json, String number, boolean type) {
        ArrayList<EType> eTypes = null;
        try {
            JSONArray array = new JSONArray(json);
            if (array != null && array.length() >= 1) {
                eTypes = new ArrayList<EType>();
                EType allType;
                if (type) {
                    allType = new EType();
                    allType.setKey(SplashActivity.infoConfig.getCityName());
                    allType.setSelect(true);
                    allType.setValue("");
                    eTypes.add(allType);
                }
                for (int i = 0, len = array.length(); i < len; i++) {
                    JSONObject object = array.getJSONObject(i);
                    EType eType = new EType();
                    eType.setSelect(HelpUtils.isnotNull(number) && number.equals(object.getString("cityname")));
                    // Without an "all" entry, the first city is forced selected, even if another
                    // city also matched number.
                    if (!type && i == 0) {
                        eType.setSelect(true);
                    }
                    eType.setKey(object.getString("cityname"));
                    eType.setValue(object.getString("region"));
                    eTypes.add(eType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            eTypes = null;
        }
        return eTypes;
    }

    /**
     * 获取类别/级别列表
     *
     * @param activity
     */
    public static ArrayList<EType> initTypes(Activity activity, int type, String level, boolean types) {
        // Maps type 1 to hotel, 2 to agency, 3 to scenery and anything else to guide. Returns null
        // when no filter JSON is cached for that key.
        ArrayList<EType> eTypes = null;
        String key = Constant1.FILTER4GUIDE;
        if (type == 1) {
            key = Constant1.FILTER4HOTEL;
        } else if (type == 2) {
            key = Constant1.FILTER4AGENCY;
        } else if (type == 3) {
            key = Constant1.FILTER4SCENERY;
        } else {
            key = Constant1.FILTER4GUIDE;
        }
        if (HelpUtils.isnotNull(SpFile.getString(key))) {
            eTypes = initTypes(SpFile.getString(key), type, level, types);
        }
        return eTypes;
    }

    private static ArrayList<EType> initTypes(String json, int code, String level, boolean types) {
        ArrayList<EType> eTypes = null;
        try {
            JSONArray array = new JSONArray(json);
            if (array != null && array.length() >= 1) {
                eTypes = new ArrayList<EType>();
                EType allType;
                if (types) {
                    allType = new EType();
                    allType.setKey(InitMainApplication.RUNNINGContext.getResources().getString(R.string.search_level));
                    // The "all" entry is selected only when no level is given.
                    allType.setSelect(!HelpUtils.isnotNull(level));
                    allType.setValue("");
                    eTypes.add(allType);
                }
                for (int i = 0, len = array.length(); i < len; i++) {
                    JSONObject object = array.getJSONObject(i);
                    EType eType = new EType();
                    // An item is selected when its slevel equals level. For example, level "L2"
                    // selects the item whose slevel is "L2" and leaves "all" unselected.
                    eType.setSelect(HelpUtils.isnotNull(level) && level.equals(object.getString("slevel")));
                    // With types false there is no "all" entry, so the first item is forced
                    // selected alongside any match.
                    if (!types && i == 0) {
                        eType.setSelect(true);
                    }
                    eType.setKey(object.getString("slevel"));
                    eType.setValue(object.getString("type"));
                    eTypes.add(eType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors return null rather than a partial list, matching initCities.
            eTypes = null;
        }
        return eTypes;
    }

   }
