/*
 * Gathers shared constants for the device module: weather type codes, a reporting switch, topic
 * segment arrays, fixed JSON strings in the shapes of device, weather, voice, property-set and
 * push messages, gradient colour tables and a toolbar state enum. Everything is static, so all
 * callers share one copy of each array.
 */
package com.ralsadex.tsmart.device.constant;

public class Consts {
    /**
     * Weather type codes run from 0 to 5, with 0 used for any weather outside the five named
     * kinds.
     */
    public static final int WEATHER_TYPES_OTHERS = 0;
    public static final int WEATHER_TYPES_SUNNY = 1;
    public static final int WEATHER_TYPES_CLOUDY = 2;
    public static final int WEATHER_TYPES_WINDY = 3;
    public static final int WEATHER_TYPES_RAINY = 4;
    public static final int WEATHER_TYPES_SNOWY = 5;

    /**
     * true 需要数据上报点位
     * false 不需要数据上报点位
     */
    public static final boolean PILING_DATA = false;

    /**
     * Seven topic segments with blanks at indexes 1 and 2; final fixes only the array reference,
     * so any caller can overwrite these elements and every other caller sees the change.
     */
    public final static String[] DEV_PROPERTY_POST = {"sys", "", "", "thing", "event", "property", "post"};
    /**
     * Same layout as DEV_PROPERTY_POST except index 5 is also blank instead of "property".
     */
    public final static String[] DEV_EVENT_POST = {"sys", "", "", "thing", "event", "", "post"};
    /**
     * Only five segments, ending in "convertXmpp" after "thing", with no "event" or "post" parts.
     */
    public final static String[] DEV_XMPP_EVENT_POST = {"sys", "", "", "thing", "convertXmpp"};
    /**
     * Weather JSON with current conditions under "sk", a "today" block, a "future" array of 15
     * daily entries and a null "aqi"; the temperature ranges are strings like "27~32", not
     * numbers.
     */
    public static final String weatherJson = "{\"sk\":{\"temp\":\"29\",\"wind_direction\":\"东南风\",\"wind_strength\":\"5级\",\"humidity\":\"75\",\"time\":\"17:53\"},\"today\":{\"city\":\"深圳\",\"date_y\":\"2019年07月02日\",\"week\":\"星期二\",\"temperature\":\"27~32\",\"weather\":\"雷阵雨\",\"fa\":\"04\",\"fb\":\"01\",\"wind\":\"持续无风向 微风\",\"dressing_index\":\"热\",\"dressing_advice\":\"天气热，建议着短裙、短裤、短薄外套、T恤等夏季服装。\",\"uv_index\":\"弱\",\"comfort_index\":\"--\",\"wash_index\":\"不宜\",\"travel_index\":\"较不宜\",\"exercise_index\":\"较不宜\",\"drying_index\":\"--\"},\"future\":[{\"temperature\":\"25~31\",\"weather\":\"中雨\",\"fa\":\"08\",\"fb\":\"08\",\"wind\":\"持续无风向 微风\",\"week\":\"星期二\",\"date\":\"20190702\"},{\"temperature\":\"24~28\",\"weather\":\"中雨\",\"fa\":\"08\",\"fb\":\"08\",\"wind\":\"持续无风向 微风\",\"week\":\"星期三\",\"date\":\"20190703\"},{\"temperature\":\"26~31\",\"weather\":\"雷阵雨\",\"fa\":\"04\",\"fb\":\"04\",\"wind\":\"持续无风向 微风\",\"week\":\"星期四\",\"date\":\"20190704\"},{\"temperature\":\"27~30\",\"weather\":\"大雨\",\"fa\":\"09\",\"fb\":\"04\",\"wind\":\"持续无风向 微风\",\"week\":\"星期五\",\"date\":\"20190705\"},{\"temperature\":\"27~31\",\"weather\":\"雷阵雨\",\"fa\":\"04\",\"fb\":\"04\",\"wind\":\"持续无风向 微风\",\"week\":\"星期六\",\"date\":\"20190706\"},{\"temperature\":\"27~32\",\"weather\":\"雷阵雨\",\"fa\":\"04\",\"fb\":\"03\",\"wind\":\"持续无风向 微风\",\"week\":\"星期日\",\"date\":\"20190707\"},{\"temperature\":\"27~32\",\"weather\":\"阵雨\",\"fa\":\"03\",\"fb\":\"03\",\"wind\":\"持续无风向 微风\",\"week\":\"星期一\",\"date\":\"20190708\"},{\"temperature\":\"27~30\",\"weather\":\"小雨\",\"fa\":\"07\",\"fb\":\"07\",\"wind\":\"西南风 4-5级\",\"week\":\"星期二\",\"date\":\"20190709\"},{\"temperature\":\"27~30\",\"weather\":\"小雨\",\"fa\":\"07\",\"fb\":\"07\",\"wind\":\"西南风 4-5级\",\"week\":\"星期三\",\"date\":\"20190710\"},{\"temperature\":\"28~31\",\"weather\":\"小雨\",\"fa\":\"07\",\"fb\":\"07\",\"wind\":\"西南风 3-5级\",\"week\":\"星期四\",\"date\":\"20190711\"},{\"temperature\":\"29~32\",\"weather\":\"小雨\",\"fa\":\"07\",\"fb\":\"07\",\"wind\":\"西南风 5-6级\",\"week\":\"星期五\",\"date\":\"20190712\"},{\"temperature\":\"29~31\",\"weather\":\"小雨\",\"fa\":\"07\",\"fb\":\"07\",\"wind\":\"西南风 4-5级\",\"week\":\"星期六\",\"date\":\"20190713\"},{\"temperature\":\"29~32\",\"weather\":\"小雨\",\"fa\":\"07\",\"fb\":\"07\",\"wind\":\"西南风 4-5级\",\"week\":\"星期日\",\"date\":\"20190714\"},{\"temperature\":\"29~32\",\"weather\":\"小雨\",\"fa\":\"07\",\"fb\":\"07\",\"wind\":\"西南风 4-5级\",\"week\":\"星期一\",\"date\":\"20190715\"},{\"temperature\":\"29~32\",\"weather\":\"小雨\",\"fa\":\"07\",\"fb\":\"07\",\"wind\":\"西南风 4-5级\",\"week\":\"星期二\",\"date\":\"20190716\"}],\"aqi\":null}";
    /**
     * JSON array holding one device; its two shortcuts both target powerSwitch with values "1" and
     * "0", and identifier values are JSON strings.
     */
    public static final String deviceJson = "[{\"deviceId\":\"2123974\",\"parentId\":null,\"productKey\":\"hbRqOkoXPsQGinKQ\",\"platform\":\"TCLIOT\",\"deviceName\":\"TCL新智能空调--专用于调试设备\",\"nickName\":null,\"headUrl\":null,\"role\":\"0\",\"masterId\":\"2003398\",\"locationId\":\"4\",\"locationName\":\"客厅\",\"isOnline\":\"0\",\"ssid\":\"TP-3F-APP\",\"bindTime\":\"2019-07-08 14:24:02.0\",\"deviceType\":\"\",\"firmwareVersion\":\"\",\"openDisturb\":false,\"shortcuts\":[{\"identifier\":\"powerSwitch\",\"type\":\"icon\",\"attributes\":{\"imgUrl\":\"http://photo.example/power_on\",\"text\":\"开机\",\"value\":\"1\"}},{\"identifier\":\"powerSwitch\",\"type\":\"icon\",\"attributes\":{\"imgUrl\":\"http://photo.example/power_off\",\"text\":\"关机\",\"value\":\"0\"}}],\"identifiers\":[{\"identifier\":\"powerSwitch\",\"value\":\"1\"}],\"TSLVersion\":\"1.0\"}]";

    /**
     * Unlike deviceJson, the identifier values here are JSON numbers, and a third shortcut has
     * type "alarm" rather than "icon", so code reading both strings meets both value forms and
     * both shortcut types.
     */
    public static final String deviceJson2 = "[{\"deviceId\":\"2124091\",\"parentId\":null,\"productKey\":\"hbRqOkoXPsQGinKQ\",\"platform\":\"TCLIOT\",\"deviceName\":\"TCLAC\",\"nickName\":\"肆零玖壹\",\"headUrl\":null,\"role\":\"0\",\"masterId\":\"2003398\",\"locationId\":\"4\",\"locationName\":\"客厅\",\"isOnline\":\"1\",\"ssid\":\"B-LINK_886B1A\",\"bindTime\":\"2019-07-23 19:58:44.0\",\"deviceType\":\"\",\"firmwareVersion\":\"v1\",\"openDisturb\":false,\"shortcuts\":[{\"identifier\":\"powerSwitch\",\"attributes\":{\"imgUrl\":\"http://avatar.example/10000000000_1563527114765\",\"text\":\"开\",\"value\":\"1\"},\"type\":\"icon\"},{\"identifier\":\"powerSwitch\",\"attributes\":{\"imgUrl\":\"http://avatar.example/10000000000_1563527154599\",\"text\":\"关\",\"value\":\"0\"},\"type\":\"icon\"},{\"identifier\":\"lowpower\",\"attributes\":{\"imgUrl\":\"http://avatar.example/10000000000_1563527154599\",\"text\":\"低电\",\"value\":\"1\"},\"type\":\"alarm\"}],\"identifiers\":[{\"identifier\":\"powerSwitch\",\"value\":1},{\"identifier\":\"lowpower\",\"value\":0}],\"TSLVersion\":\"1.0\"}]";

    /**
     * Reply shape for a property set, where msgId is a number and code 0 comes with message "ok".
     */
    public static final String propertySetJson = "{\"msgId\": 10230,\"code\": 0,\"message\": \"ok\"}";
    /**
     * Voice reply envelope with displayType "txt"; here msgId is a string, not a number as in
     * propertySetJson.
     */
    public static final String voiceJson = "{\"code\": 0,\"msgId\": \"全局语音\",\"data\": {\"displayType\": \"txt\",\"displayCards\": {\"deviceName\": \"deviceName\",\"deviceIcon\": \"deviceIcon\",\"msgTime\": \"msgTime\",\"cards\": {\"cardType\": \"cardType\",\"pictureUrl\": \"pictureUrl\",\"embedText\": \"embedText\",\"detailsUrl\": \"detailsUrl\",\"rightIcon\": \"rightIcon\",\"mainPicture\": \"mainPicture\",\"title\": \"title\",\"briefContent\": \"briefContent\"}},\"liteApps\": {\"packageName\": \"packageName\",\"version\": \"version\",\"url\": \"url\",\"appType\": \"appType\",\"appParams\": \"appParams\"}}}";

    /**
     * Same envelope as voiceJson but with displayType "weather" and an extra "weather" object
     * whose temperature and UVIndex are numbers while TRange is a string range.
     */
    public static final String forcastJson = "{\"code\":0,\"msgId\":\"全局语音\",\"data\":{\"displayType\":\"weather\",\"displayCards\":{\"deviceName\":\"deviceName\",\"deviceIcon\":\"deviceIcon\",\"msgTime\":\"msgTime\",\"cards\":{\"cardType\":\"cardType\",\"pictureUrl\":\"pictureUrl\",\"embedText\":\"embedText\",\"detailsUrl\":\"detailsUrl\",\"rightIcon\":\"rightIcon\",\"mainPicture\":\"mainPicture\",\"title\":\"title\",\"briefContent\":\"briefContent\"}},\"liteApps\":{\"packageName\":\"packageName\",\"version\":\"version\",\"url\":\"url\",\"appType\":\"appType\",\"appParams\":\"appParams\"},\"weather\":{\"city\":\"深圳\",\"temperature\":26,\"weather\":\"小雨\",\"weatherIcon\":\"http://bai.com\",\"TRange\":\"17~30\",\"UVIndex\":15,\"wind\":\"小\",\"date\":\"2019-07-04\"}}}";

    /**
     * State notification whose params are keyed by identifier, each holding a value and a time.
     */
    public static final String itemStateNotifyJson = "{\"msgId\":10000,\"version\":1,\"params\":{\"powerSwitch\":{\"value\":0,\"time\":20190702}}}";
    /**
     * Push notice where deviceId is a JSON number, while the device lists above hold it as a
     * string.
     */
    public static final String pushNoticeJson = "{\"type\":\"resetDevice\",\"notice\":{\"deviceId\":2124091}}";

    /**
     * Two identical ARGB colours, so a gradient built from them is a single flat colour; paired
     * index by index with colorStablePositions.
     */
    public static int[] lineStableColors = new int[]{0x4D91A1FF, 0x4D91A1FF};

    /**
     * Gradient stops at the start (0.0) and end (1.0), one for each colour in lineStableColors.
     */
    public static float[] colorStablePositions = new float[]{0.0f, 1.0f};

    /**
     * Six ARGB colours matched one to one with the six stops in colorWavePositions; these arrays
     * are not final, so callers can replace them outright.
     */
    public static int[] lineWaveColors = new int[]{0xFF728EFF, 0xFF6FD3EA, 0xFF5996FF, 0xFF3A68E6, 0xFF5FA4FF, 0xFF559DF7};

    /**
     * Stops spaced 0.2 apart from 0.0 to 1.0, so with six colours each one gets an equal share of
     * the line.
     */
    public static float[] colorWavePositions = new float[]{0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f};

    /**
     * Declaration order fixes ordinal() as 0 to 3, so reordering the constants changes any stored
     * or compared ordinal.
     */
    public enum CollapsingToolbarEnum {
        FORECAST,
        NETFAIL,
        SETADDR,
        NOGIN
    }
}
