/*
 * Wraps the Unicorn customer-service SDK for the app. It picks the app key from preferences or the
 * build environment, builds SDK options, pushes chat avatars and the signed-in user's profile, and
 * opens the service screen only when the SDK reports the service available. A lazily created
 * shared instance holds one unread-count callback, and its fixed SDK listener relays each count to
 * that callback. Counts reach the callback only after setUnreadCountChange has stored it and
 * addUnreadCountChangeListener(true) has registered the listener.
 */
package com.cyneren.wfx.comm.qiyukf;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.module.QiyuServiceMessageActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 七鱼客服辅助类
 *
 */
public class QiyuHelper {

    /* 七鱼测试版App Key
    **/
    public final static String DebugAppKey = "YOUR_QIYU_DEBUG_APP_KEY";

    /**
     * 七鱼正式版App Key
    **/
    public final static String ProductAppKey = "YOUR_QIYU_PRODUCT_APP_KEY";

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static QiyuHelper instance ;
    /**
     * Holds the single consumer of unread counts; each setUnreadCountChange call replaces it, and
     * while it is null the SDK's counts are dropped.
     */
    private UnreadCountChange countChange ;
    /**
     * The same listener object is passed on every addUnreadCountChangeListener call, whether it is
     * registering or unregistering.
     */
    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                if(countChange != null)
                    countChange.unread(count);
            }
        };

    /**
     * A stored key wins only when the qiyu_open flag equals 1 and the key is non-empty. For
     * example, a stored key with the flag at 0 is ignored, and the built-in key for the
     * environment is returned instead.
     */
    public static String getAppKey(){
        PreferenceUtil sharedPreferences = PreferenceUtil.getInstance();
        String appKey = sharedPreferences.getQiyuAppKey() ;
        if(sharedPreferences.getQiyu_open()==1 && !TextUtils.isEmpty(appKey))
            return appKey;

        // PRODUCT gets the product key, and every other environment gets the debug key.
        if(JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) {
            appKey = QiyuHelper.ProductAppKey ;
        }
        else {
            appKey = QiyuHelper.DebugAppKey ;
        }
        return appKey ;
    }
    /**
     * Returns new options that carry only a default SavePowerConfig; nothing here hands them to
     * the SDK.
     */
    public YSFOptions options(){
        YSFOptions options = new YSFOptions() ;
        options.savePowerConfig = new SavePowerConfig();
        return options ;
    }

    /**
     * Each avatar is set only when its source object is present: the user's avatar goes on the
     * right and the enterprise picture path on the left. The options built here carry only this
     * customization and are applied through updateOptions.
     */
    public void setUICustomization(HttpInfo info){
        UICustomization uiCustomization = new UICustomization() ;
        if(info.passport!=null && info.passport.getUserinfo()!=null)
            uiCustomization.rightAvatar = info.passport.getUserinfo().getAvatar() ;
        if(info.ent_info != null){
            uiCustomization.leftAvatar = info.ent_info.pic_path ;
        }

        uiCustomization.titleCenter = true ;
        YSFOptions options = new YSFOptions() ;
        options.uiCustomization = uiCustomization ;
        Unicorn.updateOptions(options);
    }
    public void openServiceActivity(Context context){
        if (Unicorn.isServiceAvailable()) {

            Intent intent = new Intent(context, QiyuServiceMessageActivity.class);

            context.startActivity(intent);

        } else {
            ToastUtil.showMessage(context,"Service not available");
        }
    }

    /**
     * Returns true only when the name read from /proc matches the app's configured process name.
     * If the read fails, getProcessName returns null and the comparison is false.
     */
    public boolean inMainProcess(Context context) {
        String packageName = context.getApplicationInfo().processName;
        String processName = getProcessName();
        return TextUtils.equals(packageName, processName);
    }

    private String getProcessName() {
        BufferedReader reader = null;
        try {
            // The first entry of /proc/<pid>/cmdline is the process name. trim() also strips its
            // trailing NUL padding, because it removes every character up to U+0020.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine().trim();
        } catch (IOException e) {

        } finally {
            // Runs on both the success path and the failure path, so the reader is closed either
            // way.
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**未读数监听类**/
    public interface UnreadCountChange{
        void unread(int count);
    }
    /**
     * Only one callback is kept, and passing null silences the relay.
     */
    public void setUnreadCountChange(UnreadCountChange change){
        countChange = change ;
    }
    public static QiyuHelper getInstance(){
        if(instance == null) instance = new QiyuHelper();
        return instance ;
    }
    /**
     * Pass true to register the shared listener with the SDK and false to unregister it.
     */
    public void addUnreadCountChangeListener(boolean isRegister){
        Unicorn.addUnreadCountChangeListener(listener,isRegister);
    }


    /**
     * Expects info.passport and its userinfo to be non-null. The SDK user id is the passport id,
     * and the profile data is sent as a JSON array string.
     */
    public void setUserInfo(HttpInfo info){
        YSFUserInfo userInfo = new YSFUserInfo();
        Passport.UserinfoEntity entity = info.passport.getUserinfo() ;
        userInfo.userId = entity.getPassport_id();
        userInfo.data = userInfoData(
                entity.getNickname() ,
                entity.getMobile(),
                entity.getEmail(),
                entity.getAvatar(),
                entity.getGenderToString()).toJSONString();
        Unicorn.setUserInfo(userInfo);
    }



    /**
     * Builds five entries in a fixed order, with none hidden or indexed; only the sex entry
     * carries a label.
     */
    private JSONArray userInfoData(String real_name , String mobile, String mail , String avatar , String sex){
        JSONArray array = new JSONArray();
        array.add(userInfoDataItem("real_name",real_name,false,-1,null,null));
        array.add(userInfoDataItem("mobile_phone",mobile,false,-1,null,null));
        array.add(userInfoDataItem("email",mail,false,-1,null,null));
        array.add(userInfoDataItem("avatar",avatar,false,-1,null,null));
        array.add(userInfoDataItem("sex",sex,false,-1,"性别",null));
        return array ;
    }

    /**
     * Optional fields are written only when they mean something: hidden only when true, index only
     * when it is 0 or more, and label or href only when non-empty. For example, ("email", v,
     * false, -1, null, null) yields {"key":"email","value":v}.
     */
    private JSONObject userInfoDataItem(String key,Object value,boolean hidden,int index,String label,String href){
        JSONObject object = new JSONObject() ;
        object.put("key",key);
        object.put("value",value);
        if(hidden) object.put("hidden",true);
        if(index>=0) object.put("index",index);
        if(!TextUtils.isEmpty(label)) object.put("label",label);
        if(!TextUtils.isEmpty(href))object.put("href",href);

        return object ;
    }


}
