/*
 * Persists app settings, login session data and per-shop cache values by forwarding typed get and
 * put calls to a Preference store behind one shared instance. initialization must supply a Context
 * first: getInstance passes it to Preference.getInstance on every call, and static helpers read
 * mPreference, which stays null until getInstance has run. Many keys start with the current shop
 * id, so switching shops switches which values are read without deleting the old ones. An
 * agent-token map lives in a private serialized file via saveObject and readObject, and save and
 * get store Serializable objects as Base64 strings. cleanLoginInfo resets session keys, that file,
 * cookies and WebView caches.
 */
package com.jalvador.comm;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreferenceUtil {

    /**
     * Set only by initialization; getInstance, clearAgentToken and clearCookiesAndCache all depend
     * on it, so initialization must run before any of them.
     */
    private static Context mContext;
    /**
     * Public and reassigned on every getInstance call; static members such as getMember,
     * getStartUrl, save and get use it directly, so they need getInstance to have run at least
     * once.
     */
    public static Preference mPreference;
    private static PreferenceUtil mPreferenceUtil;
    private String spliteRule;

    private final static String USER_ID = "user_id";
    private static final String LOGIN_PASSWORD = "password";
    private static final String LOGIN_ACCESS_TOKEN = "accessToken";
    /**
     * The key string "0" names the stored entry; getAuth also returns "0" as its default value
     * when that entry is absent.
     */
    private static final String AUTHENTICATED = "0";
    private static final String URL_ITEM = "URL_ITEM";
    private static final String MOBILE_PHONE = "mobile_phone";
    private static final String IM_TOKEN = "im_token";
    private static final String HELP_URL = "help_url";
    private static final String STAR_URL = "star_url";
    private static final String ABOUT_URL = "about_url";
    private static final String DOMAIN = "domain_url";
    private static final String IP_VERSION_URL = "ip_version_url";
    private static final String CHAT_ACTION_HAS_OPEN = "chat_action_has_open";
    private static final String CHAT_ACTION_ITEM_HAS_OPEN = "chat_action_item_has_open";
    private static final String KEY_FIND = "key_find";
    private static final String KEY_RECOMMEND = "key_recommend";
    private static final String KEY_START_URL = "key_start_url";
    private static final String KEY_ZONE_LAST_UPDATE_TIME = "last_update_time";
    private static final String ZONE_LOCAL_UPDATE_TIME = "zone_local_update_time";
    private static final String KEY_ADS_FLAG = "key_ads";
    private static final String KEY_SOUND_OBSERVER = "key_sound_observer";
    private static final String KEY_VIBRATION_OBSERVER = "key_vibration_observer";
    private static final String KEY_AUTH_ID = "key_auth_id";
    private static final String KEY_UPDATE_FLAG = "key_update_flag";
    private static final String IS_SEED = "is_seed";
    private static final String IS_NOT_FIRST = "is_not_first";
    private static final String FRIENDS_LAST_UPDATED_TIME = "friends_last_update_time";
    private static final String KEY_MAIFOU_DOMAIN = "maifou_domain";
    private static final String PASSPORT_INFO = "passport_info";
    private static final String GROUP_LAST_UPDATED_AT = "GROUP_LAST_UPDATED_AT";
    private static final String STATISTICS_URL = "statistics_url";
    private static final String WECHAT_PIC_SHARE_MODE = "wechat_pic_share_mode";
    private static final String LAST_ORDER_TYPE = "last_order_type";
    private static final String YL_DOMAIN = "key_yl_domain";
    private static final String KEY_DELETE_TIME = "key_delete_time";
    private static final String SHOP_CUSTOMER_UPDATE_TIME = "shop_customer_update_time";
    private static final String ORGIN_DOMAIN = "orgin_domain";
    private static final String FRIEND_APPLY_COUNT = "friend_apply_count";
    private static final String LAST_FRIEND_APPLY_INFO = "last_friend_apply_time";
    private static final String ZONE_MAPS = "zone_maps";
    private static final String OFFICIAL_ACCOUNT_LIST_JSON = "official_account_json";
    private static final String OFFICIAL_ACCOUNT_LOCAL_UPDDATE_TIME = "official_account_local_update_time";
    private static final String OFFICIAL_ACCOUNT_UPDATE_TIME = "official_account_update_time";
    private static final String OPEN_REG = "open_reg";
    private static final String PAY_TYPES = "pay_types";
    private static final String ENT_INFO = "ent_info";
    private static final String REQUEST_SMART_SWITCH_SERVICE_TIME = "request_smart_switch_service_time";
    private static final String SUPPLIER_SERVICE_ACCOUNTS = "supplier_service_accounts";

    /**
     * Creates the instance lazily on the first call, but refreshes mPreference from mContext on
     * each call, so the backing store follows whatever context initialization last supplied.
     */
    public static PreferenceUtil getInstance() {
        if (mPreferenceUtil == null) {
            mPreferenceUtil = new PreferenceUtil();
        }
        mPreference = Preference.getInstance(mContext);
        return mPreferenceUtil;
    }


    public static String getMember() {
        // Reads and writes under one fixed key shared with saveMember, not scoped by shop.
        return mPreference.get("++", "");
    }

    public static void saveMember(String member) {
        mPreference.put("++", member);
    }

    public static void initialization(Context context) {
        mContext = context;
    }

    public Long getFriendLastUpdateTime() {
        // Key is shop id, constant and "v_1" joined directly: shop id "42" gives
        // "42friends_last_update_timev_1". Returns 0 when nothing is stored for that shop.
        return mPreference.get(getShopId() + FRIENDS_LAST_UPDATED_TIME + "v_1", 0L);
    }

    public void setFriendLastUpdateTime(long last_update_time) {
        mPreference.put(getShopId() + FRIENDS_LAST_UPDATED_TIME + "v_1", last_update_time);
    }

    /**
     * 获取上一次选择的订单类型
     *
     * @return
     */
    public int getLastOrderType() {
        // Falls back to 1 when no order type was saved for the current shop.
        return mPreference.get(getShopId() + LAST_ORDER_TYPE, 1);
    }

    public void setLastOrderType(int order_type) {
        mPreference.put(getShopId() + LAST_ORDER_TYPE, order_type);
    }

    public int getWechatPicShareMode() {
        // Not shop-scoped; reads 0 when no mode has been saved.
        return mPreference.get(WECHAT_PIC_SHARE_MODE, 0);
    }

    public void setWechatPicShareMode(int wechatPicShareMode) {
        mPreference.put(WECHAT_PIC_SHARE_MODE, wechatPicShareMode);
    }

    public void setWechatShareHide( int weChatShare) {
        // The three share-hide flags use literal keys without a shop prefix, so they hold one
        // value for all shops and read 0 until set.
        mPreference.put("weChatShareHide", weChatShare);
    }

    public int getWechatShareHide() {
        return mPreference.get("weChatShareHide",0);
    }

    public void setQQShareHide(int qqShareHide) {
        mPreference.put("qqShareHide", qqShareHide);
    }

    public int getQQShareHide() {
        return mPreference.get("qqShareHide",0);
    }

    public void setWeiboShareHide(int weiboShareHide) {
        mPreference.put("weiboShareHide", weiboShareHide);
    }

    public int getWeiboShareHide() {
        return mPreference.get("weiboShareHide",0);
    }

    public boolean getAnnoucementStatus(String team_id, String annoucement) {
        // Shop id, team id and announcement text are joined with no separator: shop "5", team
        // "12", text "a" builds key "512a". Reads false until setAnnoucementStatus stores a value.
        return mPreference.get(getShopId() + team_id + annoucement, false);
    }

    public void setAnnoucementStatus(String team_id, String annoucement, boolean hide) {
        mPreference.put(getShopId() + team_id + annoucement, hide);
    }

    /**
     * 返回该商家上次请求智能切换时间
     *
     * @return
     */
    public long getSmartSwitchServiceTime(String customer_id) {
        // Segments are joined with underscores, so shop "5" and customer "c9" give
        // "5_request_smart_switch_service_time_c9". Returns 0 when no request time is stored;
        // setSmartSwitchServiceTime must receive the same id to hit this key.
        return mPreference.get(getShopId() + "_" + REQUEST_SMART_SWITCH_SERVICE_TIME + "_" + customer_id, 0L);
    }

    public void setSmartSwitchServiceTime(String targetId, long requestTime) {
        mPreference.put(getShopId() + "_" + REQUEST_SMART_SWITCH_SERVICE_TIME + "_" + targetId, requestTime);
    }

    public String getSupplierServiceAccounts(String targetId) {
        // The "[]" default is an empty JSON array, so a caller parsing the result gets an empty
        // list rather than a parse failure when nothing was saved.
        return mPreference.get(getShopId() + "_" + SUPPLIER_SERVICE_ACCOUNTS + "_" + targetId, "[]");
    }

    public void setSupplierServiceAccounts(String targetId, String arrayJson) {
        mPreference.put(getShopId() + "_" + SUPPLIER_SERVICE_ACCOUNTS + "_" + targetId, arrayJson);
    }

    /**
     * 获取我的群组列表最后一次更新时间
     *
     * @return
     */
    public long getMyGroupLastUpdatedAt() {
        // Key begins with supplier id then shop id; after cleanLoginInfo empties both, it
        // collapses to "GROUP_LAST_UPDATED_ATv_1".
        return mPreference.get(getSupplierId() + getShopId() + GROUP_LAST_UPDATED_AT + "v_1", 0L);
    }

    public void setMyGroupLastUpdatedAt(long last_updated_time) {
        mPreference.put(getSupplierId() + getShopId() + GROUP_LAST_UPDATED_AT + "v_1", last_updated_time);
    }

    public void setPassportInfo(String account) {
        mPreference.put(PASSPORT_INFO, account);
    }

    public String getPassportInfo() {
        return mPreference.get(PASSPORT_INFO, "");

    }

    public void setChatActionOpenFlag(String ver_code) {
        // The version code is both part of the key and the stored value, so getChatActionOpenFlag
        // returns that same code once set for this shop and version, and "" before.
        mPreference.put(getShopId() + CHAT_ACTION_HAS_OPEN + ver_code, ver_code);
    }

    public String getChatActionOpenFlag(String ver_code) {
        return mPreference.get(getShopId() + CHAT_ACTION_HAS_OPEN + ver_code, "");
    }

    public void setChatActionItemOpenFlag(String item_id, String ver_code) {
        // Stores the item id under a key built from shop id, constant, item id and version code;
        // getChatActionItemOpenFlag returns "" until this runs for the same pair.
        mPreference.put(getShopId() + CHAT_ACTION_ITEM_HAS_OPEN + item_id + ver_code, item_id);
    }

    public void setChatActionVerCode(String verCode) {
        // Key is shop id plus CHAT_ACTION_ITEM_HAS_OPEN with nothing appended, the same string
        // setChatActionItemOpenFlag would build for an empty item id and empty version code.
        mPreference.put(getShopId() + CHAT_ACTION_ITEM_HAS_OPEN, verCode);
    }

    public String getChatActionVercode() {
        return mPreference.get(getShopId() + CHAT_ACTION_ITEM_HAS_OPEN, "");

    }

    public String getChatActionItemOpenFlag(String item_id, String ver_code) {
        return mPreference.get(getShopId() + CHAT_ACTION_ITEM_HAS_OPEN + item_id + ver_code, "");
    }

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private PreferenceUtil() {

    }

    public void setOrginDomain(String account) {
        // Prefixed with JalvaDorConstant.getEnvironmental(), so each environment keeps its own
        // origin domain.
        mPreference.put(JalvaDorConstant.getEnvironmental() + ORGIN_DOMAIN, account);

    }

    public String getOrginDomain() {
        // Returns this fixed host whenever the current environment has no stored origin domain.
        String orgin_domain = mPreference.get(JalvaDorConstant.getEnvironmental() + ORGIN_DOMAIN, "openapi.vendor.example");
        return orgin_domain;
    }

    public long getFriendApplyCount() {
        // Per-shop count stored as a long; 0 when unset for the current shop.
        return mPreference.get(getShopId() + FRIEND_APPLY_COUNT, 0L);
    }

    public void setFriendApplyCount(long apply_count) {
        mPreference.put(getShopId() + FRIEND_APPLY_COUNT, apply_count);
    }

    public String getLastFriendApplyInfo() {
        return mPreference.get(getShopId() + LAST_FRIEND_APPLY_INFO, "");
    }

    public void setLastFriendApplInfo(String lastContent) {
        mPreference.put(getShopId() + LAST_FRIEND_APPLY_INFO, lastContent);
    }

    public void setZoneMaps(String zoneMaps) {
        mPreference.put(ZONE_MAPS, zoneMaps);
    }

    public String getZoneMaps() {
        return mPreference.get(ZONE_MAPS, "");
    }

    public void setCustomerUpdateTime(long account) {
        MLog.e("setCustomerUpdateTime  shopid=======>", getShopId());
        // Logs the shop id before writing; the "v_2" suffix means values saved under any other
        // suffix are not read by getCustomerUpdateTime.
        mPreference.put(getShopId() + SHOP_CUSTOMER_UPDATE_TIME + "v_2", account);

    }

    public long getCustomerUpdateTime() {
        MLog.e("getCustomerUpdateTime  shopid=======>", getShopId());
        long customerUpdateTime = mPreference.get(getShopId() + SHOP_CUSTOMER_UPDATE_TIME + "v_2", 0L);
        return customerUpdateTime;
    }


    public void setOfficialAccountsJson(String officialJson) {
        // Per-shop JSON text with the "v_1" suffix; getOfficialAccountsJson returns "" until it is
        // saved.
        mPreference.put(getShopId() + OFFICIAL_ACCOUNT_LIST_JSON + "v_1", officialJson);
    }

    public String getOfficialAccountsJson() {
        return mPreference.get(getShopId() + OFFICIAL_ACCOUNT_LIST_JSON + "v_1", "");
    }


    public void setIPVersionUrl(String account) {
        // Updates the in-memory copy in MemoryData before persisting; getIPVersionUrl reads only
        // the stored copy, keyed per environment.
        MemoryData.setIp_version_url(account);
        mPreference.put(JalvaDorConstant.getEnvironmental() + IP_VERSION_URL, account);
    }

    public String getIPVersionUrl() {
        return mPreference.get(JalvaDorConstant.getEnvironmental() + IP_VERSION_URL, "");
    }

    public void setDomain(String account) {
        // Key starts with getOrginDomain(), so the domain is stored per origin domain, and that
        // origin is itself per environment; changing the origin through setOrginDomain changes
        // which domain getDomain sees.
        mPreference.put(getOrginDomain() + DOMAIN, account);
    }

    public String getDomain() {
        return mPreference.get(getOrginDomain() + DOMAIN, "");
    }

    public void setStartAds(String startAdsBean) {
        // Kept as the string passed in; getStartAds returns "" when nothing is stored.
        mPreference.put(KEY_ADS_FLAG, startAdsBean);
    }

    public void setIsSeed(boolean isSeed) {
        mPreference.put(IS_SEED, isSeed);
    }

    public boolean isSeed() {
        return mPreference.get(IS_SEED, false);
    }

    // 是否加载网页
    public void setIsWeb(boolean isWeb) {
        mPreference.put("isWeb", isWeb);
    }

    public boolean isWeb() {
        return mPreference.get("isWeb", false);
    }

    public void setZoneLastUpdateTime(long zoneLastUpdateTime) {
        // Kept apart from the ZONE_LOCAL_UPDATE_TIME entry; neither key is shop-scoped and both
        // read 0 until set.
        mPreference.put(KEY_ZONE_LAST_UPDATE_TIME, zoneLastUpdateTime);
    }

    public long getZoneLastUpdateTime() {
        return mPreference.get(KEY_ZONE_LAST_UPDATE_TIME, 0L);
    }

    public long getZoneLocalUpdateTime() {
        return mPreference.get(ZONE_LOCAL_UPDATE_TIME, 0L);
    }

    public void setZoneLocalUpdateTime(long zoneLocalUpdateTime) {
        mPreference.put(ZONE_LOCAL_UPDATE_TIME, zoneLocalUpdateTime);
    }

    /**
     * 返回公众号列表的更新时间
     *
     * @return
     */
    public long getOfficialAccountLocalUpdatedTime() {
        // Per-shop value, distinct from the OFFICIAL_ACCOUNT_UPDATE_TIME entry read by
        // getOfficialAccountUpdatedTime; both default to 0.
        return mPreference.get(getShopId() + OFFICIAL_ACCOUNT_LOCAL_UPDDATE_TIME, 0L);
    }

    public void setOfficialAccountLocalUpdatedTime(long official_account_updated_time) {
        mPreference.put(getShopId() + OFFICIAL_ACCOUNT_LOCAL_UPDDATE_TIME, official_account_updated_time);
    }

    /**
     * 获取上次请求公众号列表的时间
     *
     * @return
     */
    public long getOfficialAccountUpdatedTime() {
        return mPreference.get(getShopId() + OFFICIAL_ACCOUNT_UPDATE_TIME, 0L);
    }

    public void setOfficialAccountUpdatedTime(long official_account_updated_time) {
        mPreference.put(getShopId() + OFFICIAL_ACCOUNT_UPDATE_TIME, official_account_updated_time);
    }

    public String getStartAds() {
        String strAds = mPreference.get(KEY_ADS_FLAG, "");
        return strAds;
    }

    public void setDeleteTime(long time) {
        // A single time shared by all shops, 0 until set.
        mPreference.put(KEY_DELETE_TIME, time);
    }

    public long getDeleteTime() {
        return mPreference.get(KEY_DELETE_TIME, 0L);
    }


    public void setGuideIsNotFIRST(boolean account) {
        // Stores a boolean under IS_NOT_FIRST; getGuideIsNotFIRST returns false until this writes
        // true.
        mPreference.put(IS_NOT_FIRST, account);
    }

    public void setAuthId(String authId) {
        mPreference.put(KEY_AUTH_ID, authId);
    }

    public String getAuthId() {
        return mPreference.get(KEY_AUTH_ID, "");
    }

    public boolean getGuideIsNotFIRST() {
        return mPreference.get(IS_NOT_FIRST, false);
    }

    public void setUpdateFlag(String first_update) {
        mPreference.put(KEY_UPDATE_FLAG, first_update);
    }

    public boolean needSendIntro(String team_id, String targetId) {
        // Defaults to true, so an intro counts as needed for every shop, team and target
        // combination until setNeedSendIntro stores false; the key joins the three ids with no
        // separator.
        return mPreference.get(getShopId() + team_id + targetId, true);
    }

    public void setNeedSendIntro(String team_id, String targetId, boolean need_send_intro) {
        mPreference.put(getShopId() + team_id + targetId, need_send_intro);
    }

    public String getUpdateFlag() {
        return mPreference.get(KEY_UPDATE_FLAG, "");
    }

    public void setSoundObServer(boolean isObserver) {
        // Sound and vibration switches are per shop, joined with "_", and both default to true
        // when unset.
        mPreference.put(getShopId() + "_" + KEY_SOUND_OBSERVER, isObserver);
    }

    public boolean isSoundObServer() {
        return mPreference.get(getShopId() + "_" + KEY_SOUND_OBSERVER, true);
    }

    public void setVibrationObServer(boolean isObserver) {
        mPreference.put(getShopId() + "_" + KEY_VIBRATION_OBSERVER, isObserver);
    }

    public boolean isVibrationObServer() {
        return mPreference.get(getShopId() + "_" + KEY_VIBRATION_OBSERVER, true);
    }

    public void setAboutUrl(String account) {
        mPreference.put(ABOUT_URL, account);
    }

    public void setSupplierId(String id) {
        mPreference.put("supplier_id", id);
    }

    public void setMsgTags(String msgTags) {
        mPreference.put("msg_tags", msgTags);
    }

    public String getMsgTags() {
        return mPreference.get("msg_tags", "");
    }

    public void setMemberNum(int num) {
        mPreference.put("memberNum", num);
    }

    public int getMemberNum() {
        return mPreference.get("memberNum", 0);
    }

    public void setStartImgUrl(String url) {
        mPreference.put("key_start_img", url);
    }

    public String getStartImgUrl() {
        return mPreference.get("key_start_img", "");
    }

    public String getSupplierId() {
        return mPreference.get("supplier_id", "");

    }

    public String getReCommendURL() {
        return mPreference.get(KEY_RECOMMEND, "");
    }

    public void setReCommendURL(String mainHost) {
        mPreference.put(KEY_RECOMMEND, mainHost);
    }

    public String getAboutUrl() {
        // Returns a built-in URL when no about URL has been saved; getHelpUrl, getStarUrl and
        // getSTATISTICS_URL work the same way with their own defaults.
        return mPreference.get(ABOUT_URL, "http://www.vendor.example/app/");
    }

    public boolean getOpenTeamRecord(String team_id) {

        // Keyed by passport id plus team id, not by shop; reads false until setOpenTeamRecord
        // stores true.
        return mPreference.get(getPassport_id() + team_id, false);

    }

    public void setOpenTeamRecord(String team_id) {

        mPreference.put(getPassport_id() + team_id, true);

    }

    public void closeOpenTeamRecord(String team_id) {

        // Writes false instead of removing the entry, which reads the same as never having been
        // opened.
        mPreference.put(getPassport_id() + team_id, false);

    }

    public void setHelpUrl(String account) {
        mPreference.put(HELP_URL, account);
    }

    public String getHelpUrl() {
        return mPreference.get(HELP_URL, "http://www.vendor.example/help/");
    }

    public String getStarUrl() {
        return mPreference.get(STAR_URL, "http://www.sandbox.vendor.example");
    }

    public void setYLDomainUrl(String yl_domain) {

        String h5_domain = JalvaDorConstant.getAppKeys().getH5_domain();
        mPreference.put(YL_DOMAIN, h5_domain);

    }

    public String getYLDomainUrl() {

        // TextUtils.isEmpty covers both a missing and an empty stored value, in which case the H5
        // domain from JalvaDorConstant.getAppKeys() is returned instead of "".
        String yldoMain = mPreference.get(YL_DOMAIN, "");

        if (TextUtils.isEmpty(yldoMain)) {

            yldoMain = JalvaDorConstant.getAppKeys().getH5_domain();

        }

        return yldoMain;

    }

    public String getSTATISTICS_URL() {
        return mPreference.get(STATISTICS_URL, "http://vendor.example/stats/statistics");
    }

    public static String getStartUrl() {
        // Static, so it depends on mPreference having been set by an earlier getInstance call.
        return mPreference.get(KEY_START_URL, "");
    }

    public void setStartUrl(String start_url) {
        mPreference.put(KEY_START_URL, start_url);
    }

    public void setFindURl(String findURl) {
        mPreference.put(KEY_FIND, findURl);
    }

    public String getFindURL() {
        return mPreference.get(KEY_FIND, "");
    }

    public void setIMToken(String imToken) {
        mPreference.put(IM_TOKEN, imToken);
    }

    public String getIMToken() {
        return mPreference.get(IM_TOKEN, "");
    }

    // 登录授权
    public void setAuth(String account) {
        mPreference.put(AUTHENTICATED, account);
    }

    /**
     * 是否授权
     *
     * @return
     */
    public String getAuth() {
        return mPreference.get(AUTHENTICATED, "0");
    }

    public void setUrl(String url) {
        mPreference.put(URL_ITEM, url);
    }


    public String getUrl() {
        return mPreference.get(URL_ITEM, "");
    }

    //设置会员的手机号
    public void setMobilePhone(String mobilePhone) {
        mPreference.put(MOBILE_PHONE, mobilePhone);
    }

    //获取会员的手机号
    public String getMobilePhone() {
        return mPreference.get(MOBILE_PHONE, "");
    }

    public void setYZH_partner(String partner) {
        mPreference.put("yzh_partner", partner);
    }


    public String getYZH_partner() {
        return mPreference.get("yzh_partner", "");
    }

    public void setYZH_timestamp(String timestamp) {
        mPreference.put("yzh_timestamp", timestamp);
    }


    public String getYZH_timestamp() {
        return mPreference.get("yzh_timestamp", "");
    }


    public void setYZH_authSign(String auth) {
        mPreference.put("yzh_auth", auth);
    }

    public String getYZH_authSign() {
        return mPreference.get("yzh_auth", "");
    }


    public void setUserId(String userId) {
        mPreference.put(USER_ID, userId);
    }

    public String getUserId() {
        return mPreference.get(USER_ID, "");
    }

    public void setPassword(String password) {
        mPreference.put(LOGIN_PASSWORD, password);
    }

    public void setLoginPhone(String loginPhone) {
        mPreference.put("login_phone", loginPhone);
    }

    public String getLoginPhone() {
        return mPreference.get("login_phone", "");
    }

    public String getPassword() {
        return mPreference.get(LOGIN_PASSWORD, "");
    }

    //设置AccessTone
    public void setAccessToken(String accessToken) {
        // Prefixes "Bearer " so getAccessToken returns a ready header value: "abc" is stored as
        // "Bearer abc". An empty argument still stores "Bearer " with its trailing space, so a
        // cleared token does not read back as empty.
        String token = "Bearer " + accessToken;
        mPreference.put(LOGIN_ACCESS_TOKEN, token);
    }

    //获取AccessToken
    public String getAccessToken() {
        return mPreference.get(LOGIN_ACCESS_TOKEN, "");
    }

    //设置AccessToken保存的时间
    public void setAccessTokenSaveTime(long accessTokenTime) {
        mPreference.put("accesstoken_time", accessTokenTime);
    }

    //获取AccessToken保存的时间
    public long getAccessTokenSaveTime() {
        // Returns 0 when no save time was recorded.
        return mPreference.get("accesstoken_time", 0l);
    }

    //获取ESC搜索关键字
    public String getSearchkey() {
        return mPreference.get("search_p_key", "");
    }

    //设置ESC搜索关键字
    public void setSearchkey(String search_P_key) {
        mPreference.put("search_p_key", search_P_key);
    }

    //获取搜索关键字
    public String getProductSearchKey() {
        return mPreference.get("prodSearchKey", "");
    }

    //设置搜索关键字
    public void setProductSearchKey(String search_P_key) {
        mPreference.put("prodSearchKey", search_P_key);
    }

    public boolean isESCHome() {
        // Defaults to true until setEscHome stores a value.
        return mPreference.get("is_esc_home", true);
    }

    public void setEscHome(boolean is_esc_home) {
        mPreference.put("is_esc_home", is_esc_home);
    }

    public String getShopId() {
        // Source of the prefix for every per-shop key in this class; it returns "" when no shop is
        // set, and those keys then reduce to their bare constants.
        return mPreference.get("shop_id", "");
    }


    public String getPassport_id() {
        return mPreference.get("passport_id", "");
    }

    public String getOpenid() {
        return mPreference.get("openid", "");
    }

    public String getNickName() {
        return mPreference.get("nick_name", "");
    }


    public boolean getHasBind() {
        // Bound only when the stored int is exactly 1; the default 2, also written by
        // cleanLoginInfo through setBind(2), reads as not bound.
        return mPreference.get("has_bind", 2) == 1;
    }

    //获取用户类型
    public String getAccountType() {
        // Defaults to "shop" when no account type has been saved.
        return mPreference.get("account_type", "shop");
    }

    //头像
    public String getAvatar() {
        return mPreference.get("avatar", "");
    }

    //签名
    public String getSignature() {
        return mPreference.get("signature", "");
    }

    public void setShopId(String shop_id) {
        mPreference.put("shop_id", shop_id);
    }

    public void setInitInfoStr(String account) {
        mPreference.put("ent_homepage", account);
    }


    public String getInitInfoStr() {
        return mPreference.get("ent_homepage", "");
    }

    public void setShopUrlRule(String url) {
        mPreference.put("shop_url_rule", url);
    }


    public String getShopUrlRule() {
        return mPreference.get("shop_url_rule", "");
    }

    public void setProductUrlRule(String url) {
        mPreference.put("product_url_rule", url);
    }


    public String getProductUrlRule() {
        return mPreference.get("product_url_rule", "");
    }


    public void setUserProtected(int user_protected) {
        mPreference.put("user_protected", user_protected);
    }

    public int getUserProtected() {
        // Defaults to 1 when never set.
        return mPreference.get("user_protected", 1);
    }

    public void setPassportId(String passport_id) {
        mPreference.put("passport_id", passport_id);
        // Mirrors the new id into MemoryData after persisting it; getOpenTeamRecord and its
        // setters key on this id.
        MemoryData.setPassportId(passport_id);
    }

    public void setOpenid(String openid) {
        mPreference.put("openid", openid);
    }

    public void setNickName(String nick_name) {
        mPreference.put("nick_name", nick_name);
    }


    public void setUnionid(String unionid) {
        mPreference.put("unionid", unionid);
    }

    public void setBind(int has_bind) {

        mPreference.put("has_bind", has_bind);

    }

    //头像
    public void setAvatar(String avatar) {
        mPreference.put("avatar", avatar);
    }

    //签名
    public void setSignature(String signature) {
        mPreference.put("signature", signature);
    }

    //电话
    public void setPhone(String phone) {
        mPreference.put("phone", phone);
    }

    public String getPhone() {
        return mPreference.get("phone", "");
    }


    //获取上次的Token串
    public String getLastAgentToken(Context ctx, String client_id) {
        String agentToken;
        // Reads the whole serialized map from "agentTokenFile" and looks up client_id. Returns
        // null when the file is absent, cleared by clearAgentToken, unreadable, or has no entry
        // for that id; the cast expects the Map<String, String> written by setLastAgentToken.
        Serializable agentTokenObject = readObject(ctx, "agentTokenFile");
        if (agentTokenObject != null) {
            Map<String, String> agentTokenMap = (Map<String, String>) agentTokenObject;
            agentToken = agentTokenMap.get(client_id);
        } else {
            agentToken = null;
        }
        return agentToken;
    }

    //保存上次的Token串
    public void setLastAgentToken(Context ctx, String client_id, String agentToken) {
        // Read-modify-write of the whole file: entries for other client ids are loaded and written
        // back with this one added or replaced; a missing or cleared file starts a new HashMap.
        Serializable agentTokenObject = readObject(ctx, "agentTokenFile");
        Map<String, String> agentTokenMap;
        if (agentTokenObject != null) {
            agentTokenMap = (Map<String, String>) agentTokenObject;
        } else {
            agentTokenMap = new HashMap<String, String>();
        }
        agentTokenMap.put(client_id, agentToken);
        saveObject(ctx, (Serializable) agentTokenMap, "agentTokenFile");
    }

    //清除Token串
    private void clearAgentToken() {
        // Writes a serialized null rather than deleting the file, so readObject finds the file but
        // returns null and both token methods treat it as empty.
        saveObject(mContext, null, "agentTokenFile");
    }

    //设置TokenExpire
    public void setAgentTokenExpire(long stamp) {
        // Stores stamp multiplied by 1000, so a stamp of 3600 reads back from getAgentTokenExpire
        // as 3600000.
        mPreference.put("agentTokenExpire", stamp * 1000);
    }


    public long getAgentTokenExpire() {
        return mPreference.get("agentTokenExpire", (long) 0);
    }

    public boolean isLogin() {
        // True only when a shop id is set, has_bind equals 1 and an IM token is stored;
        // cleanLoginInfo clears all three, so isLogin is false right after it.
        return !TextUtils.isEmpty(getShopId()) && getHasBind() && !TextUtils.isEmpty(getIMToken());
    }

    /**
     * Resets session data by writing empty or reset values through the setters rather than
     * removing keys. Per-shop entries are not cleared: once the shop id is emptied they are no
     * longer read, but they remain under the old shop's keys and return if that id is set again.
     */
    public void cleanLoginInfo() {
        MLog.e("cleanLoginInfo", "清除登录信息");
        setBind(2);
        setShopId("");
        setIMToken("");
        setStartUrl("");
        setPassportId("");
        setShopId("");

        setNickName("");
        setAvatar("");
        setPassword("");

        setOpenid("");
        setUnionid("");
        setAccessToken("");
        setPassword("");
        setMobilePhone("");
        setAuthId("");
        setAgentTokenExpire(0);
        // clearAgentToken and clearCookiesAndCache both work on mContext from initialization, not
        // on a caller's context.
        clearAgentToken();
        clearCookiesAndCache();
        setSupplierId("");

    }

    public void clearCookiesAndCache() {
        // CookieSyncManager.createInstance runs before CookieManager is used, as older Android
        // versions need that manager to exist first; removeAllCookie then drops every WebView
        // cookie.
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        clearWebViewCache(mContext);
    }

    public void clearWebViewCache(Context context) {
        //清理Webview缓存数据库
        try {
            // Deletes the WebView database files by name; a failure is printed and the method
            // still goes on to the cache directories.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME);
        // Both paths are built by string concatenation: the files-dir path plus APP_CACHE_DIRNAME,
        // and the cache-dir path plus "/webviewCache"; each is deleted through FileUtils only if
        // it exists.
        File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath() + "/webviewCache");
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            FileUtils.deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            FileUtils.deleteFile(appCacheDir);
        }
    }

    /**
     * Starts with a slash because it is appended directly to an absolute path string; as a static
     * final it is usable above its declaration.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache";

    public String getUnionid() {
        return mPreference.get("unionid", "");
    }

    /**
     * Opens the named file in the app's private files directory with MODE_PRIVATE, replacing
     * earlier contents, and writes one object; a null ser writes a null reference. Returns true
     * only after write and flush succeed; any exception is printed and gives false.
     */
    public boolean saveObject(Context ctx, Serializable ser, String file) {
        boolean isSuccess = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = ctx.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try so a stream left null by a failed open, or a failing
            // close, neither stops the other from closing nor escapes the method.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return isSuccess;
    }

    /**
     * 判断缓存的Serializable是否存在
     *
     * @param ctx
     * @return
     */
    private boolean isExistDataCache(Context ctx, String cachefile) {
        boolean exist = false;
        // getFileStreamPath resolves the name in the same private files directory that
        // openFileOutput and openFileInput use.
        File data = ctx.getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }

    public Serializable readObject(Context ctx, String file) {
        // Returns null at once for a missing file, so opening it does not normally run into
        // FileNotFoundException.
        if (!isExistDataCache(ctx, file)) {
            return null;
        }
        Serializable data = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = ctx.openFileInput(file);
            ois = new ObjectInputStream(fis);
            data = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            //反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data2 = ctx.getFileStreamPath(file);
                data2.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return data;
    }


    /**
     * Serializes into a byte buffer and Base64-encodes it with DEFAULT flags, which add line
     * breaks. An object that is not Serializable raises NotSerializableException, an IOException,
     * so the method prints it and returns null.
     */
    private static String Object2String(Object object) {
        String objectString = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // Base64 output is plain ASCII, so building the String with the default charset keeps
            // it unchanged for String2Object.
            objectString = new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT));
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return objectString;
    }


    private static Object String2Object(String objectString) {
        Object object0 = null;
        // Base64.decode sits outside the try, so malformed Base64 throws IllegalArgumentException
        // to the caller; stream and class errors inside the try are printed and give null. A null
        // objectString fails here, which get avoids by checking first.
        byte[] mobileBytes = android.util.Base64.decode(objectString.getBytes(), android.util.Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);

            object0 = objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object0;
    }

    public static void save(String key, Object saveObject) {
        // Whatever Object2String returns, including null on failure, is passed to put unchanged.
        String string = Object2String(saveObject);
        mPreference.put(key, string);
    }

    public static Object get(String key) {
        // A null default lets a missing key return null without attempting to decode.
        String string = mPreference.get(key, null);
        if (string != null) {
            return String2Object(string);
        }
        return null;

    }

    //得到当前环境

    public String getEnvironmental() {
        // Reads the "current_environmental" entry, "" when unset.
        return mPreference.get("current_environmental", "");
    }

    public void setEnvironmental(String environmental) {
        mPreference.put("current_environmental", environmental);
    }

    public static String[] getHistoryKey() {
        // Splits the stored ";"-joined keys, newest first because saveKey prepends: "b;a" gives
        // ["b", "a"]. Returns null, not an empty array, when nothing is stored.
        String[] key = null;
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance().getSearchkey())) {
            key = PreferenceUtil.getInstance().getSearchkey().split(";");
        }
        return key;
    }


    /**
     * Prepends a new search key: stored "a" plus "b" becomes "b;a". A key already in the list is
     * left in place rather than moved to the front, and the list has no length limit. A key
     * containing ";" is stored whole but read back as several parts.
     */
    public static void saveKey(String search_key) {
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance().getSearchkey())) {
            String[] key = PreferenceUtil.getInstance().getSearchkey().split(";");

            List<String> key_list = new ArrayList<>();

            Collections.addAll(key_list, key);

            if (!key_list.contains(search_key)) {
                PreferenceUtil.getInstance().setSearchkey(search_key + ";" + PreferenceUtil.getInstance().getSearchkey());
            }
        } else {
            PreferenceUtil.getInstance().setSearchkey(search_key);
        }
    }


    public void setMaiFouDomain(String maiFouDomain) {
        mPreference.put(KEY_MAIFOU_DOMAIN, maiFouDomain);
    }

    public String getMaiFouDomain() {
        return mPreference.get(KEY_MAIFOU_DOMAIN, "");
    }

    public void setShopLogo(String shop_logo) {
        // Shop profile fields such as logo, QQ, description, title and banner use fixed keys
        // without a shop prefix, unlike getShopItem and the material helpers below.
        mPreference.put("shop_logo", shop_logo);

    }


    public String getShopLogo() {
        return mPreference.get("shop_logo", "");
    }

    /**
     * Stores false, and shouldShowShareShopPop defaults to true until it is called.
     */
    public void setShareShopPopShown() {
        mPreference.put("isShowedShopPop", false);
    }

    public boolean shouldShowShareShopPop() {
        return mPreference.get("isShowedShopPop", true);
    }


    public void setShopQQ(String shopQQ) {
        mPreference.put("shop_qq", shopQQ);
    }

    public void setShopDesc(String shopDesc) {
        mPreference.put("shop_desc", shopDesc);
    }

    public void setShopTitle(String shop_title) {
        mPreference.put("shop_title", shop_title);
    }

    public void setShopBanner(String shop_banner) {
        mPreference.put("shop_banner", shop_banner);
    }


    public String getShopTitle() {
        return mPreference.get("shop_title", "");
    }


    public String getShopQQ() {
        return mPreference.get("shop_qq", "");
    }

    public String getShopBanner() {
        return mPreference.get("shop_banner", "");
    }

    public String getShopDesc() {
        return mPreference.get("shop_desc", "");
    }


    public void setSupplierTitle(String supplier_title) {
        mPreference.put("supplier_title", supplier_title);
    }

    public String getSupplierTitle() {
        // Returns "" when no supplier title has been saved.
        return mPreference.get("supplier_title", "");
    }


    public static String getShopItem() {
        // Static per-shop helpers: each prefixes its key with the shop id obtained through
        // getInstance(), so values are kept separately for every shop.
        return mPreference.get(getInstance().getShopId() + "shopInfo", "");
    }

    public static void saveShopInfo(String shopItem) {
        mPreference.put(getInstance().getShopId() + "shopInfo", shopItem);

    }


    public static void saveListCovers(String s) {
        mPreference.put(getInstance().getShopId() + "listCovers", s);

    }

    public static String getListCovers() {
        return mPreference.get(getInstance().getShopId() + "listCovers", "");
    }

    public static long getAppTabLastUpdateTime() {

        // The three material update times default to 1 rather than 0 when nothing is stored for
        // the shop.
        return mPreference.get(getInstance().getShopId() + "materialTabUpdateTime", 1l);

    }


    public static void saveAppTabLastUpdateTime(long updateTime) {
        mPreference.put(getInstance().getShopId() + "materialTabUpdateTime", updateTime);
    }


    public static void saveMaterialProductTime(long updateTime) {
        mPreference.put(getInstance().getShopId() + "materialProductTime", updateTime);
    }

    public static long getMaterialProductTime() {

        return mPreference.get(getInstance().getShopId() + "materialProductTime", 1l);

    }


    public static long getMaterialBannerUpdateTime() {
        return mPreference.get(getInstance().getShopId() + "materialBannerUpdateTime", 1l);
    }

    public static void saveMaterialBannerUpdateTime(long updateTime) {
        mPreference.put(getInstance().getShopId() + "materialBannerUpdateTime", updateTime);
    }

    public static void saveApptabList(String appTabList) {
        // The tab list, banner and project strings are saved per shop and read as "" when absent.
        mPreference.put(getInstance().getShopId() + "appTabList", appTabList);

    }

    public static String getApptabList() {
        return mPreference.get(getInstance().getShopId() + "appTabList", "");
    }

    public static void saveMaterialBanner(String appTabList) {
        mPreference.put(getInstance().getShopId() + "materialBanner", appTabList);

    }

    public static String getMaterialBanner() {
        return mPreference.get(getInstance().getShopId() + "materialBanner", "");
    }

    public static void saveMaterialProject(String appTabList) {
        mPreference.put(getInstance().getShopId() + "materialProject", appTabList);

    }

    public static String getMaterialProject() {
        return mPreference.get(getInstance().getShopId() + "materialProject", "");
    }


    public String getEnt_Info() {
        // Returns "" when nothing was saved under ENT_INFO.
        return mPreference.get(ENT_INFO, "");
    }

    public void setEnt_Info(String ent_info) {
        mPreference.put(ENT_INFO, ent_info);

    }


    public void setOpen_reg(int open_reg) {
        // Read back by getOpen_reg, which defaults to 0.
        mPreference.put(OPEN_REG, open_reg);
    }


    public int getOpen_reg() {
        return mPreference.get(OPEN_REG, 0);
    }


    public String getPay_types() {
        return mPreference.get(PAY_TYPES, "");
    }

    public void setPay_types(String pay_types) {
        mPreference.put(PAY_TYPES, pay_types);

    }

    public void setRealTimeSearch(int realTimeSearch) {
        mPreference.put("realTimeSearch", realTimeSearch);
    }

    public int getRealTimeSearch() {
        return mPreference.get("realTimeSearch", 0);
    }


    public void setPassportSpliteRule(String spliteRule) {
        // Stored under "splite_rule" in the preference store and read back by
        // getPassportSpliteRule, "" when unset.
        mPreference.put("splite_rule", spliteRule);
    }

    public String getPassportSpliteRule() {
        return mPreference.get("splite_rule", "");
    }


    public void setPGYAppKey(String appKey) {
        mPreference.put("pgy_appKey", appKey);
    }

    public String getPGYAppKey() {
        return mPreference.get("pgy_appKey", "");

    }


    public void setYzh_open(int yzh_open) {
        // The yzh, prestore and qiyu open flags are int values that read 0 until set.
        mPreference.put("yzh_open", yzh_open);

    }

    public int getYzh_open() {
        return mPreference.get("yzh_open", 0);

    }


    public void setPrestore_open(int prestore_open) {
        mPreference.put("prestore_open", prestore_open);

    }

    public int getPrestore_open() {
        return mPreference.get("prestore_open", 0);

    }


    public void setQiyu_open(int qiyu_open) {
        mPreference.put("qiyu_open", qiyu_open);

    }

    public int getQiyu_open() {
        return mPreference.get("qiyu_open", 0);
    }


    public void setQiyuAppKey(String qiyu_app_id) {
        // The app key is stored under "qiyu_app_id".
        mPreference.put("qiyu_app_id", qiyu_app_id);

    }

    public String getQiyuAppKey() {
        return mPreference.get("qiyu_app_id", "");
    }

    // qiyu_title
    public void setQiyuTitle(String sesssion_title) {
        // Saved under "session_title", which getQiyuTitle reads back; "" when unset.
        mPreference.put("session_title", sesssion_title);
    }

    public String getQiyuTitle() {
        return mPreference.get("session_title", "");
    }

    public void setWhiteListUrl(List<String> whiteListUrl) {
        // Goes through save, so the list is Java-serialized and Base64-encoded; a List
        // implementation that is not Serializable makes Object2String return null.
        PreferenceUtil.save("whiteListUrl",whiteListUrl);
    }

    public List<String> getWhiteListUrl() {
        // Unchecked cast of the deserialized object; returns null when the key was never saved or
        // decoding failed.
        return (List<String>) PreferenceUtil.get("whiteListUrl");
    }


    public void setMmjlPattern(String mmjlPattern) {
        mPreference.put("mmjlPattern", mmjlPattern);
    }

    public String getMmjlPattern() {
        return mPreference.get("mmjlPattern", "");
    }

    public void setBStatus(String bStatus) {
        mPreference.put("bStatus", bStatus);
    }

    public String getbStatus() {
        // Returns "" when no status has been saved.
        return mPreference.get("bStatus", "");
    }

    public  void setB_auth_open(int b_auth_open) {
        mPreference.put("b_auth_open", b_auth_open);
    }

    public int getB_auth_open() {
        // Defaults to 0 when unset.
        return mPreference.get("b_auth_open", 0);
    }


}
