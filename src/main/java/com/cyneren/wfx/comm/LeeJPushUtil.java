/*
 * Registers the device with JPush under an alias built from a shop id plus a set of tags, and logs
 * the outcome. The two-argument overload prepares the inputs and makes a single setAliasAndTags
 * call. It rejects an empty alias, creates a tag set when none is given, adds a fixed app tag, and
 * suffixes the alias outside the product environment. It passes the shared mAliasCallback field,
 * whose gotResult turns the returned code into a log message.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvaDorConstant;

import java.util.LinkedHashSet;
import java.util.Set;

public class LeeJPushUtil {
    private Context mContext;
    private static String TAG = LeeJPushUtil.class
            .getSimpleName();

    /**
     * Keeps the caller's context for the later setAliasAndTags call.
     */
    public LeeJPushUtil(Context ctx) {
        mContext = ctx;
    }

    public void sendJPushTagAlias(String shop_id) {
        sendJPushTagAlias(shop_id, null);
    }

    /**
     * A non-null tagSet belongs to the caller and is changed in place, because the fixed tag is
     * added to it directly.
     */
    public void sendJPushTagAlias(String shop_id, Set<String> tagSet) {
        String aliasStr = shop_id;
        // A null or empty shop id stops here with an error log, so no registration is sent.
        if (TextUtils.isEmpty(aliasStr)) {
            MLog.e(TAG, "别名(商店ID)参数为空");
            return;
        }

        /**
         *  set tags and aliases
         */
        if (tagSet == null) {
            tagSet = new LinkedHashSet<String>();
        }
        tagSet.add("ylwdwdpush_android");

        // For example, shop id 123 becomes alias 123_dev whenever the environment is anything
        // other than PRODUCT.
        if (JalvaDorConstant.getEnvironmental() != JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) {
            aliasStr += "_dev";
        }
        JPushInterface.setAliasAndTags(mContext, aliasStr, tagSet, mAliasCallback);
    }

    /**
     * 极光推送-标签&别名 结果处理方法
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 and each listed code are logged at info level; any other code falls to
            // default and is logged at error level with its raw number.
            switch (code) {
                case 0:
                    logs = "发送设置别名成功";
                    Log.i(TAG, logs);
                    break;

                case 6001:
                    logs = "无效的设置，tag/alias 不应参数都为 null";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "设置超时";
                    Log.i(TAG, logs);
                    break;

                case 6003:
                    logs = "alias 字符串不合法:有效的别名、标签组成：字母（区分大小写）、数字、下划线、汉字。";
                    Log.i(TAG, logs);
                    break;

                case 6004:
                    logs = "alias超长。最多 40个字节:中文 UTF-8 是 3 个字节";
                    Log.i(TAG, logs);
                    break;

                case 6005:
                    logs = "某一个 tag 字符串不合法:有效的别名、标签组成：字母（区分大小写）、数字、下划线、汉字。";
                    Log.i(TAG, logs);
                    break;

                case 6006:
                    logs = "某一个 tag 超长。一个 tag 最多 40个字节:中文 UTF-8 是 3 个字节";
                    Log.i(TAG, logs);
                    break;

                case 6007:
                    logs = "tags 数量超出限制。最多 100个:这是一台设备的限制。一个应用全局的标签数量无限制。";
                    Log.i(TAG, logs);
                    break;

                case 6008:
                    logs = "tag/alias 超出总长度限制。总长度最多 1K 字节";
                    Log.i(TAG, logs);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };
}
