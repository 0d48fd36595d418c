/*
 * Holds shared constants: backend endpoint URLs, JSON field keys, HTTP header names, key strings,
 * reading type codes and appointment repeat labels. BASE_URL and AD_WORKS are read once from
 * system properties, with built-in defaults, when the class initializes. Every endpoint is that
 * base plus a fixed path, so the properties must be set before Param is first used. Keys match
 * only by their exact string values.
 */
package com.wellaro.myhealthassistant.backend;

public class Param {



    /**
     * Because System.getProperty runs at class initialization, this is not a compile-time
     * constant, so the ENDPOINT_ values are also computed then rather than inlined into callers. A
     * later change to the property is seen neither here nor in any endpoint. It must stay above
     * the ENDPOINT_ lines, which refer to it by simple name.
     */
    public static final String BASE_URL = System.getProperty("myhealthassistant.base_url", "https://www.backend-host.example:5000/api");
    public static final String DEFAULT_COUNTRY_CODE = "in";
    /**
     * The two status values below are uppercase, and String.equals is case-sensitive, so "good"
     * would not equal CALL_STATUS_GOOD.
     */
    public static final String CALL_STATUS = "CallStatus";
    public static final String CALL_STATUS_GOOD = "GOOD";
    public static final String CALL_STATUS_EXISTING = "EXISTING";
    /**
     * Each endpoint joins BASE_URL with a /v1 path; with no property set, ENDPOINT_LOGIN is the
     * default base followed by /v1/user/login.
     */
    public static final String ENDPOINT_REGISTER = BASE_URL + "/v1/user/registration";
    public static final String ENDPOINT_SEND_OTP = BASE_URL + "/v1/user/registrationcode";
    public static final String ENDPOINT_REGISTER_GCM = BASE_URL + "/v1/user/gcmid";
    public static final String ENDPOINT_LOGIN = BASE_URL + "/v1/user/login";
    /**
     * Ends with a slash, unlike most endpoints, so text appended directly becomes the next path
     * segment; ENDPOINT_GET_COUNTRY_INFO has the same trailing slash.
     */
    public static final String ENDPOINT_COND_SERVICE_DATA = BASE_URL + "/v1/master/conditionservices/";
    public static final String ENDPOINT_SERVICE_DATA = BASE_URL + "/v1/master/services";
    public static final String ENDPOINT_STATIC_TEXT = BASE_URL + "/v1/master/statictext";
    public static final String ENDPOINT_USER_VBTS = BASE_URL + "/v1/user/vulnerabilities";
    public static final String ENDPOINT_USER_SERVICES = BASE_URL + "/v1/user/services";
    public static final String ENDPOINT_USER_SRV_SUB = BASE_URL + "/v1/user/servicesub";
    public static final String ENDPOINT_USER_SRV_UNSUB = BASE_URL + "/v1/user/serviceunsub";
    public static final String ENDPOINT_USER_READING_CREATE = BASE_URL + "/v1/user/newreading";
    public static final String ENDPOINT_USER_GETAPPT = BASE_URL + "/v1/user/alldrappts";
    public static final String ENDPOINT_USER_GETRMDRS = BASE_URL + "/v1/user/allreminders";
    public static final String ENDPOINT_USER_DR_APPT_CRT = BASE_URL + "/v1/user/drappt";
    public static final String ENDPOINT_USER_DR_APPT_DEL = BASE_URL + "/v1/user/removedrappt";
    public static final String ENDPOINT_USER_MED_RMDR_CRT = BASE_URL + "/v1/user/newreminder";
    public static final String ENDPOINT_USER_MED_RMDR_DEL = BASE_URL + "/v1/user/removereminder";
    public static final String ENDPOINT_USER_ALL_SUB_SRV = BASE_URL + "/v1/user/getservices";
    public static final String ENDPOINT_USER_ALL_READING_SRV = BASE_URL + "/v1/user/allreadings";
    public static final String ENDPOINT_USER_UPDATE_PROFILE = BASE_URL + "/v1/user/updateprofile";

    /**
     * Four distinct codes from 1 to 4; none is 0, so a default int of 0 equals none of them.
     */
    public static final int BLOOD_PRESSURE_READING      = 1;
    public static final int CHOLESTEROL_READING          = 2;
    public static final int DIABETES_READING            = 3;
    public static final int WEIGHT_READING              = 4;

    /**
     * Read from its own system property and independent of BASE_URL, so changing the base does not
     * change this value.
     */
    public static final String AD_WORKS                 = System.getProperty("myhealthassistant.ad_url", "http://203.0.113.5:3047/api/servead");
    public static final String LOG_D_TITLE = "pt.myhealthassistant.db";

    /**
     * Labels match only on exact text, including case and spaces: "every week" does not equal
     * APPT_EVERY_WEEK.
     */
    public static final String APPT_NO_REPEAT = "No Repeat";
    public static final String APPT_EVERY_WEEK = "Every Week";
    public static final String APPT_EVERY_MONTH = "Every Month";
    public static final String APPT_EVERY_3M = "Every 3 Months";
    public static final String APPT_EVERY_6M = "Every 6 Months";

    /**
     * These keys use the rmdr_ prefix and the set below uses umr_, yet FIELD_MED_RMDR_ID_OUT holds
     * rmdr_id, which differs from FIELD_MED_RMDR_ID's umr_id.
     */
    public static final String FIELD_RMDR_NAME          = "rmdr_name";
    public static final String FIELD_RMDR_TIME          = "rmdr_time";
    public static final String FIELD_RMDR_CLI           = "rmdr_cli_dttm";
    public static final String FIELD_RMDR_DAY           = "rmdr_repeat";

    public static final String FIELD_MED_RMDR_TIME      = "umr_time";
    public static final String FIELD_MED_RMDR_NAME      = "umr_name";
    public static final String FIELD_MED_RMDR_DAY       = "umr_repeat_days";
    public static final String FIELD_MED_RMDR_CRT_DTTM  = "umr_crt_dttm";
    public static final String FIELD_MED_RMDR_CLI_DTTM  = "umr_cli_crt_dttm";
    public static final String FIELD_MED_RMDR_ID        = "umr_id";
    public static final String FIELD_MED_RMDR_ID_OUT    = "rmdr_id";

    public static final String FIELD_HEIGHT = "height";
    public static final String FIELD_WEIGHT = "weight";
    public static final String FIELD_AGE = "age";
    public static final String FIELD_GENDER = "gender";
    public static final String FIELD_MSISDN = "msisdn";
    public static final String FIELD_DEVICE_ID = "deviceId";
    public static final String FIELD_GCM_ID = "gcmId";
    public static final String FIELD_COUNTRY_ISDCODE = "ctr_phonecode";
    public static final String FIELD_COUNTRY_FLAG = "ctr_flag";
    public static final String FIELD_SESSION_ID = "userSession";
    public static final String FIELD_STATIC_NAME = "static_name";
    public static final String FIELD_STATIC_VALUE = "static_value";
    /**
     * FIELD_DATA and FIELD_OTP_CODE begin with a capital letter; JSONObject key lookup is
     * case-sensitive, so "data" would not find Data.
     */
    public static final String FIELD_DATA = "Data";
    public static final String FIELD_OTP_CODE = "OtpCode";
    public static final String FIELD_USER_VBTS = "UserVulnerabilities";
    /**
     * FIELD_SERVICE_NAME shares pkg_name with FIELD_USR_SRV_PKG_NAME and FIELD_USR_TIP_PKG_NAME,
     * and FIELD_USR_SRV_ID equals FIELD_USR_TIP_ID; editing one copy leaves the others unchanged.
     */
    public static final String FIELD_SERVICE_ID = "pkg_id";
    public static final String FIELD_SERVICE_NAME = "pkg_name";
    public static final String FIELD_NEW_SRV_ID = "sid";
    public static final String FIELD_SERVICE_DESC = "pkg_desc";
    public static final String FIELD_SERVICE_SORT = "pkg_sort";
    public static final String FIELD_SERVICE_GENDER = "pkg_gender";
    public static final String FIELD_COND_SERV_NAME = "serv_name";
    /**
     * Each uda_ key is paired with an _OUT key holding a different string, such as uda_id and
     * appt_id, so the two are not interchangeable in a lookup.
     */
    public static final String FIELD_APPT_DR_ID         = "uda_id";
    public static final String FIELD_APPT_DR_ID_OUT     = "appt_id";

    public static final String FIELD_APPT_DR_NAME       = "uda_dr_name";
    public static final String FIELD_APPT_DR_NAME_OUT   = "appt_dr_name";

    public static final String FIELD_APPT_DTTM          = "uda_dttm";
    public static final String FIELD_APPT_DTTM_OUT      = "appt_date_time";

    public static final String FIELD_APPT_FASTING       = "uda_fasting";
    public static final String FIELD_APPT_FASTING_OUT   = "appt_fasting";

    public static final String FIELD_APPT_REASON        = "uda_reason";
    public static final String FIELD_APPT_REASON_OUT    = "appt_reason";
    /**
     * This key has no uda_ form; the uda_ key for repeat is FIELD_APPT_REP, declared below under
     * another name.
     */
    public static final String FIELD_APPT_REPEAT        = "appt_repeat";

    /**
     * Only the client timestamp has an _OUT pair; FIELD_APPT_CRT_DTTM has none.
     */
    public static final String FIELD_APPT_CRT_DTTM      = "uda_crt_dttm";
    public static final String FIELD_APPT_CLI_DTTM      = "uda_cli_crt_dttm";
    public static final String FIELD_APPT_CLI_DTTM_OUT  = "appt_cli_dttm";
    public static final String FIELD_APPT_REP           = "uda_repeat";

    public static final String FIELD_USER_INFO = "userInfo";

    /**
     * These values copy earlier ones: userInfo equals FIELD_USER_INFO and age, height, weight and
     * gender equal the plain FIELD_ keys, so editing one copy does not change the other.
     */
    public static final String FIELD_UPDATE_USER = "userInfo";
    public static final String FIELD_UPDATE_AGE = "age";
    public static final String FIELD_UPDATE_HEIGHT = "height";
    public static final String FIELD_UPDATE_WEIGHT = "weight";
    public static final String FIELD_UPDATE_GENDER = "gender";

    public static final String FIELD_USR_SRV_PKG_NAME     = "pkg_name";
    public static final String FIELD_USR_SRV_CRT_DTTM  = "up_crt_dttm";
    public static final String FIELD_USR_SRV_CLI_DTTM  = "up_client_crt_dttm";
    public static final String FIELD_USR_SRV_ID = "up_srv_id";

    public static final String FIELD_USR_TIP_OFSET = "up_daysoffset";
    public static final String FIELD_USR_TIP_CONTENT = "pkg_evt_msg_content";
    public static final String FIELD_USR_TIP_EVENT_ID = "pkg_evt_id";
    public static final String FIELD_USR_TIP_PKG_NAME     = "pkg_name";
    public static final String FIELD_USR_TIP_ID = "up_srv_id";

    /**
     * Every vulnerability key shares the uvbt_ prefix; FIELD_NEW_CDT_ID below does not.
     */
    public static final String FIELD_USER_VBT_ID    = "uvbt_id";
    public static final String FIELD_USER_VBT_UID   = "uvbt_usr_id";
    public static final String FIELD_USER_VBT_VID   = "uvbt_vbt_id";
    public static final String FIELD_USER_VBT_TYP   = "uvbt_type";
    public static final String FIELD_USER_VBT_CNM   = "uvbt_cond_name";
    public static final String FIELD_USER_VBT_CID   = "uvbt_cond_id";
    public static final String FIELD_USER_VBT_CDT   = "uvbt_crt_dttm";
    public static final String FIELD_USER_VBT_ACT   = "uvbt_active";

    public static final String FIELD_NEW_CDT_ID = "cdt";

    /**
     * Readings carry three generic slots, ur_data1 to ur_data3, alongside the type key ur_type.
     */
    public static final String READING_UID         = "ur_id";
    public static final String READING_USER_ID   = "ur_usr_id";
    public static final String READING_USER_DATETIME   = "ur_datetime";
    public static final String READING_USER_TYPE   = "ur_type";
    public static final String READING_USER_DATA1   = "ur_data1";
    public static final String READING_USER_DATA2   = "ur_data2";
    public static final String READING_USER_DATA3   = "ur_data3";
    public static final String READING_USER_DTTM   = "ur_crt_dttm";


    /**
     * Standard HTTP header names, plus the application/json media type.
     */
    public static final String HDR_KEY_CONTENT_TYPE = "Content-Type";
    public static final String HDR_KEY_ACCEPT = "Accept";
    public static final String HDR_APP_JSON = "application/json";
    public static final String HDR_KEY_AUTH = "Authorization";

    /**
     * Each of these values begins with the app's package name; a lookup matches on the value, so
     * renaming a value stops it from finding data kept under the old one.
     */
    public static final String PREF_LOGIN = "com.wellaro.myhealthassistant.PREFERENCE_LOGIN_TOKENS";
    public static final String KEY_LOGIN_MSISDN = "com.wellaro.myhealthassistant.KEY_L_MSISDN";
    public static final String KEY_LOGIN_SESSION_ID = "com.wellaro.myhealthassistant.KEY_L_SID";
    public static final String KEY_GCM_REGISTERED = "com.wellaro.myhealthassistant.KEY_G_RGS";
    public static final String KEY_LOGIN_LOGGED_IN = "com.wellaro.myhealthassistant.KEY_L_LI";
    public static final String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";

    /**
     * From here on most values equal their constant names, but Tipid holds tipid and FBUSERNAME
     * holds fbUserName, so the value, not the name, is what a lookup matches.
     */
    public static final String Tipid = "tipid";

    public static final String ENDPOINT_GETTIP = BASE_URL + "/v1/user/tips";

    public static final String ENDPOINT_GETTIPBYDAY = BASE_URL + "/v1/user/tipsbydate";

    public static final String ENDPOINT_GET_COUNTRY_INFO = BASE_URL + "/v1/master/getcountryisd/";

    /**
     * A two-letter value; an equals test matches only the whole string ar.
     */
    public static final String ALREADY_REGISTERED = "ar";

    /**
     * Neither message ends with a space or period, so text joined around them needs its own
     * separators.
     */
    public static final String MSG_FRONT =    "Your MyHealthAssistant App verification code is";

    public static final String MSG_BACK =    "Please use this code to complete your registration process";

    public static final String FIELD_NEW_USER = "newUser";

    public static final String nointernetTip = "nointernetTip";

    public static final String FBUSERNAME = "fbUserName";

    public static final String FBPASSWORD = "fbUserPass";

    /**
     * Lowercase only, so an equals test against "Yes" or "YES" is false.
     */
    public static final String YES = "yes";

    public static final String messageOTP = "messageOTP";

    /**
     * Spelled tipRecieved in both name and value; a key spelled tipReceived would not match.
     */
    public static final String tipRecieved = "tipRecieved";

    public static final String tipStatus = "tipStatus";

    public static final String isNumScreenShown = "isNumScreenShown";

}
