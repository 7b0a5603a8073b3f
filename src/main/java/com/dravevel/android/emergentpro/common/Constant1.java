/*
 * Holds the app's shared constants: paths to local WebView pages under the bundled assets, key
 * strings for search and filter lists, tag codes, and server endpoint addresses. Each endpoint is
 * the base address from Config.BASEURL with a path appended, and none of these values change at
 * runtime. InitList uses the FILTER4* keys to read cached JSON filter arrays from SpFile.
 */
package com.dravevel.android.emergentpro.common;

import com.dravevel.android.Config;

/**
 * Only static final fields, so every value is fixed once the class is loaded and can be read from
 * any thread.
 */
public class Constant1 {
    /**
     * Endpoint paths below are appended to this base with no separator, so the base must end with
     * "/" for the results to be well-formed addresses.
     */
    public static final String URL = Config.BASEURL;

    /**********************本地******************/
    /*WebView加载页面*/
    public static final String HTMLREQUESTURL = "file:///android_asset/web/";
    //关于
    public static final String HTMLABOUTURL = "file:///android_asset/web/about.html";
    /** 文本封  */
    public static final String REQUESTHTMLDATA = "";
    /**保护指南页面 */
    public static final String HTMLPROTECTURL = "file:///android_asset/web/ProtectInfo.html";
    /** 搜索 -> 景区列表  */
    public static final String HTMLSCENERYURL = "file:///android_asset/web/resourceStatInfo.html?type=3";
    /** 搜索 -> 酒店列表  */
    public static final String HTMLHOTELURL = "file:///android_asset/web/resourceStatInfo.html?type=1";
    /** 搜索 -> 导游列表  */
    public static final String HTMLGUIDEURL = "file:///android_asset/web/resourceStatInfo.html?type=4";
    /** 搜索 -> 旅行社列表  */
    public static final String HTMLAGENCYURL = "file:///android_asset/web/resourceStatInfo.html?type=2";
    /** 首页 -> 网络舆情  */
    public static final String HTML_NETWORK = "file:///android_asset/web/onlineDiscuss.html";
    /** 首页 -> 首页  */
    public static final String HTML_INDEX = "file:///android_asset/web/index.html";
    /** 首页 -> 游客画像  */
    public static final String HTML_GUIDE = "file:///android_asset/web/touristPortrait.html";
    /** 智慧景区 -> 景区实时人数 */
    public static final String HTMLREALPERSONURL = "file:///android_asset/web/realnumber.html";
    /**
     * Second variant of the real-time visitor count page, loaded with no query string.
     */
    public static final String HTMLREALPERSONURLTWO = "file:///android_asset/web/scenicrealtwo.html";
    /** 首页 -> 景区实时人数 ，发布单位*/
    public static final String HTMLREALPERSONURL_ERDS = "file:///android_asset/web/realnumber_erds.html";
    /** 发布单位--->详情*/
    public static final String HTMLREALPERSONURL_ERDSXQ = "file:///android_asset/web/scenicreal.html";
    /**
     * Ends with "resourcecode=", so callers append the resource code value directly. The result
     * opens the same page as HTMLREALPERSONURL_ERDSXQ, with a parameter.
     */
    public static final String HTMLREALNUMURL = "file:///android_asset/web/scenicreal.html?resourcecode=";
    /**首页 -> 实时数 ，天街银座*/
    public static final String HTMLREALPERSONURL_TJJZ = "file:///android_asset/web/realnumber_tjjz.html";

    /** 实时上传文件 **/
    public static final String UPLODEFILEURL = "http://files.sample.example/upload";

    /** 获取调查管理-业务状况记录表  */
    public static final String HTMLSURVEYBUSINESSURL = "file:///android_asset/web/Operator.html";
    /** 修改调查管理-业务状况记录表  */
    public static final String HTMLSURVEYBUSINESSURL2 = "file:///android_asset/web/Operator2.html";

    /******************弹出列表**************/
    /** 搜索用到 */
    public static final String SEARCH4SCENERY = "scenery_keys";
    /**
     * Each search key has a distinct value; two constants sharing a value would make their entries
     * collide wherever they are used as keys.
     */
    public static final String SEARCH4HOTEL = "hotel_keys";
    public static final String SEARCH4AGENCY = "agency_keys";
    public static final String SEARCH4TOURTEAM = "tour_team_keys";
    public static final String SEARCH4GUIDE = "guide_keys";
    public static final String SEARCH4WEATHER = "weather_scenic_keys";
    public static final String SEARCH4VEDIO = "vedio_keys";
    public static final String SEARCH4BUS = "bus_keys";
    public static final String SEARCH4SENICWEATHER = "weather_scenic_history_keys";

    /**
     * Map search keys carry a "map_" prefix, which keeps them apart from the plain search keys
     * above that cover the same kinds of resource.
     */
    public static final String SEARCH4SCENERYMAP = "map_scenery_keys";
    public static final String SEARCH4HOTELMAP = "map_hotel_keys";
    public static final String SEARCH4AGENCYMAP = "map_agency_keys";
    public static final String SEARCH4BUSMAP = "map_bus_keys";

    /****************选择标签用到*****************/
    public static final byte TYPE_SCENIC = 1;
    /**
     * These byte tags number the kinds differently from InitList.initTypes, where 1 is hotel, 2
     * agency and 3 scenery. Here 1 is scenic and 2 hotel, so the two codes cannot be passed
     * interchangeably.
     */
    public static final byte TYPE_HOTEL = 2;
    public static final byte TYPE_AGENCY = 3;
    public static final byte TYPE_BUS = 4;

    /**
     * InitList.initTypes picks one of these keys from its numeric type to read a cached JSON array
     * of {slevel, type} objects. InitList.initScenicType also reads FILTER4SCENERY.
     */
    public static final String FILTER4SCENERY = "scenery_filter";
    public static final String FILTER4HOTEL = "hotel_filter";
    public static final String FILTER4AGENCY = "agency_filter";
    public static final String FILTER4GUIDE = "guide_filter";

    public static final String FILTER4LEADER = "leader_filter";

    /**
     * This address is absolute and does not use the URL base, so changing Config.BASEURL does not
     * affect it.
     */
    public static final String PROTECTHTMLURL = "http://weather.sample.example/directlyInfo";


    /**************************************************第一次进入取数据**************************************/
    //第一次进入请求指定的配置信息
    public static final String INFO_CONFIG = URL + "platform/getInfoByRegion";
    //第一次进入请求App配置数据
    public static final String APP_CONFIG = URL + "platform/getAppConfig";

    /**********************************************解绑接口**********************************************/
    public static final String MAC_UNBIND = URL + "appUser/macUnbind";

     /*****************************************************************************************************/

    /**********************************************主页********************************************************/

    /**信息配置*/
    public static final String INDEX_TITLE = URL + "appEmergency/publishInfoList?authcode=630000";
    /***********************************************app登陆*****************************************************/
    public static final String LOGINWITHPHONRANDMAC = URL + "appUser/registerToPhone";
    /**
     * Login by device MAC, the counterpart of the phone-and-MAC registration endpoint above.
     */
    public static final String LOGINTOMAC = URL + "appUser/loginToMAC";

    /*******************************App主页•景区实时人数折***********************************************/
    public static final String LEVELTYPEURL = URL + "appDict/dictType?pkey=";

    /**
     * Dictionary endpoints are LEVELTYPEURL plus a pkey value. For example, GUIDETYPEURL is the
     * base + "appDict/dictType?pkey=guideLevel_0".
     */
    public static final String GUIDETYPEURL = LEVELTYPEURL + "guideLevel_0";
    public static final String HOTELTYPEURL = LEVELTYPEURL + "hotelStarLevel_0";
    public static final String TRAVELTYPEURL = LEVELTYPEURL + "travelLevel_0";
    public static final String VIEWTYPEURL = LEVELTYPEURL + "viewType_0";

    /**
     * List of scenic-area images.
     */
    public static final String ALLSECENICSURL = URL + "appScencyImage/scencyImageList";

    /**
     * Lower-case name, unlike the other constants; it is still a base-prefixed endpoint.
     */
    public static final String loginUrl = URL + "appUser/webuxLogin";

    public static final String REGIONLISTURL = URL + "appRegion/regionList";
    /**
     * The real-time people endpoints take no trailing "?", so callers must add their own query
     * separator.
     */
    public static final String SCENERYTODAYHTMLURL = URL + "appRealtimePeople/realSumTime";
    public static final String SCENERYHOURHTMLURL = URL + "appRealtimePeople/realTime";
    public static final String SCENERYHISTORYHTMLURL = URL + "appRealtimePeople/sevenRealTime";
    public static final String TODAYHTMLURL = URL + "appRealtimePeople/todayRealTime";
    public static final String COUNTBYREGION = URL + "appPeopleCounting/queryCountByRegion";
    public static final String VIDEOCOUNTBYCITYURL = URL + "appVideo/videoCountByCity";
    public static final String VIDEOLISTURL = URL + "appVideo/videoList";
    public static final String MINANDMAXHTMLURL = URL + "appPeopleCounting/minAndMax";
    /**
     * Ends with "?", so callers append parameters such as "a=1&b=2" directly, without another "?".
     */
    public static final String SEVENHTMLURL = URL+ "appPeopleCounting/queryCountByYearMonth?";
    public static final String REALBYMONTHHTMLURL = URL +"appPeopleCounting/realByMonth";
    public static final String BASESTATIONPEOPLE = URL+ "appPeopleCounting/baseStationPeople";

   /**************************************景区*************************************/

    public static final String SCENERYGROUPHTMLURL = URL + "appScency/scencyGroup?";
    /**
     * Group and list endpoints end with "?" for appended parameters. SCENERYDETAILSURL does not,
     * so its caller must supply the separator.
     */
    public static final String SCENERYLISTURL = URL + "appScency/scencyList?";
    public static final String SCENERYDETAILSURL = URL + "appScency/scencyDetails";

    /**************************************导游*************************************/
    public static final String GUIDEGROUPHTMLURL = URL + "appGuide/guideGroup?";
    /**
     * Guide list, in the same "?"-terminated form as the group endpoint above.
     */
    public static final String GUIDELISTURL = URL + "appGuide/guideList?";

    /**************************************旅行社*************************************/
    public static final String TRAVELGROUPHTMLURL = URL + "appTravel/travelGroup?";
    /**
     * Travel agency list; parameters are appended after the trailing "?".
     */
    public static final String TRAVELLISTURL = URL + "appTravel/travelList?";

    /**************************************酒店*************************************/
    public static final String HOTELGROUPHTMLURL = URL + "appHotel/hotelGroup?";
    /**
     * Hotel list; parameters are appended after the trailing "?".
     */
    public static final String HOTELLISTURL = URL + "appHotel/hotelList?";

    /*************************************出行*************************************/
        public static final String TOURSLISTURL = URL +"appTours/toursList?";
        /**
         * Every trip endpoint in this block ends with "?" and expects parameters appended
         * directly.
         */
        public static final String TOURSDETAILURL = URL + "appTours/toursDetailList?";
        public static final String BUSNUMURL = URL + "appBus/busNum?";
        public static final String BUSLISTURL = URL + "appBus/busList?";
        public static final String BUSLOCUSDATALISTURL = URL + "appBus/buslocusDataList?";
        public static final String WEATHERSEVENURL = URL + "appWeather/weatherSeven?";
        public static final String HOTSCENCRYURL = URL + "appScency/hotScencyList?";
    /*******************************************出行end*************************************/
    /*******************************************应急信息*************************************/
    public static final String EMERGENCYLISTURL = URL + "appEmergency/emergencyList";
    /**
     * Submits an emergency record; the list endpoint above reads them back.
     */
    public static final String SAVEEMERGENCYURL = URL + "appEmergency/saveEmergency";
    /*******************************************应急信息end*************************************/
}
