package com.cyneren.wfx.comm;

import android.app.Activity;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared between screens while the app runs. The API domain, the resolved version host and
 * the origin domain live in the preferences (the request path reads them there); the rest is
 * kept in memory.
 */
public class DataSource {

    /**
     * The in-memory fields live only as long as the process and start empty after a restart.
     */
    private static String userAgent;
    private static String wechat_code;
    /**
     * This holds a strong reference to the screen until it is replaced.
     */
    private static Activity orderMainActivity;
    /**
     * The list is shared and changed in place by callers; screens stay in it until a caller
     * removes them.
     */
    private static final List<Activity> lastActivities = new ArrayList<Activity>();
    /**
     * -1000 is the "no result" mark; putting it back after use is up to the caller.
     */
    private static int pay_result = -1000;
    private static int addressEditType;
    private static boolean goToFound;
    private static boolean goToShop;
    private static boolean refreshShopCart;
    private static int shopTab;
    private static String currentTarget_id;
    private static String currentTeam_id;

    /**
     * Read from the preferences on every call, so the value survives a restart.
     */
    public static String getDomain() {
        return PreferenceUtil.getInstance().getDomain();
    }

    public static void setDomain(String domain) {
        PreferenceUtil.getInstance().setDomain(domain);
    }

    /**
     * There is no getter here; the request path reads the value from the preferences.
     */
    public static void setOrginDomain(String orginDomain) {
        PreferenceUtil.getInstance().setOrginDomain(orginDomain);
    }

    public static String getIp_version_url() {
        return PreferenceUtil.getInstance().getIPVersionUrl();
    }

    public static void setIp_version_url(String ip_version_url) {
        PreferenceUtil.getInstance().setIPVersionUrl(ip_version_url);
    }

    public static void setFriendApplyCount(long count) {
        PreferenceUtil.getInstance().setFriendApplyCount(count);
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    /**
     * The code the WeChat sign-in screen hands back, until the login has used it.
     */
    public static String getWechat_code() {
        return wechat_code;
    }

    public static void setWechat_code(String code) {
        wechat_code = code;
    }

    /**
     * The order screen that a finished payment closes.
     */
    public static Activity getOrderMainActivity() {
        return orderMainActivity;
    }

    public static void setOrderdMainActivity(Activity activity) {
        orderMainActivity = activity;
    }

    /**
     * Screens that a new login closes.
     */
    public static List<Activity> getLastActivities() {
        return lastActivities;
    }

    /**
     * The WeChat pay result (0 paid); -1000 while none is pending.
     */
    public static int getPay_result() {
        return pay_result;
    }

    public static void setPay_result(int result) {
        pay_result = result;
    }

    public static int getAddressEditType() {
        return addressEditType;
    }

    public static void setAddressEditType(int type) {
        addressEditType = type;
    }

    public static boolean isGoToFound() {
        return goToFound;
    }

    public static void setGoToFound(boolean go) {
        goToFound = go;
    }

    public static boolean isGoToShop() {
        return goToShop;
    }

    public static void setGoToShop(boolean go) {
        goToShop = go;
    }

    public static void setRefreshShopCart(boolean refresh) {
        refreshShopCart = refresh;
    }

    public static void setShopTab(int tab) {
        shopTab = tab;
    }

    public static int getShopTab() {
        return shopTab;
    }

    public static void setCurrentTarget_id(String target_id) {
        currentTarget_id = target_id;
    }

    public static void setCurrentTeam_id(String team_id) {
        currentTeam_id = team_id;
    }

    /**
     * The cached friends of this account.
     */
    public static List<ContactBean> getTmpContactBeanList() {
        // Goes to ContactsDao on every call; nothing is kept here.
        return ContactsDao.getInstance().getContacts();
    }

    /**
     * The cached groups of this account and supplier.
     */
    public static List<TeamBean> getTmpTeamBeanList() {
        return ContactsDao.getInstance().getTeamList();
    }

    /**
     * A file of that name in the app's picture folder.
     */
    public static File getWfxTmpFile(String fileName) {
        // The folder is made if it is missing; the file itself is not created.
        File dir = new File(GlobalUtils.PIC_TEMP_SAVE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
