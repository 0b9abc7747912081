/*
 * Builds Platform.ShareParams for the ShareSDK platforms Wechat, WechatMoments, SinaWeibo, QQ and
 * QZone, hands them to that platform's share call, and lets results reach the caller through the
 * given listener. Most methods choose between setImageUrl and setImagePath by whether the image
 * string starts with http. Three of them fall back to a bundled launcher icon copied to a temp
 * file when no image is given. setAsYLShare and setAsMAIFOUShare initialize ShareSDK and then
 * register one of two Wechat credential sets. Two methods skip ShareSDK and launch the messaging
 * app's multi-image activities with an Intent. A true result only means the share was started.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明 分享的工具类
 */
public class ShareUtil {

    /**
     * Maximum character count kept for the body text by wechatAppShare and wechatMomentShare
     * through subString.
     */
    public static final int TEXTLENGTH = 30;
    /**
     * Maximum character count kept for the title in the same two methods; for example, a
     * 20-character title is cut to its first 15 characters.
     */
    public static final int TITLELENGTH = 15;
    private static final int THUMB_SIZE = 150;

    /**
     * Initializes ShareSDK through the application instance first, then sets the Wechat and
     * WechatMoments dev info from the map built with false, using ids "4" and "5" respectively.
     */
    public static void setAsYLShare() {
        JalvadorApplication.instance.initShareSDK();
        String id = "4";
        HashMap<String, Object> hashMap = getWeChatYLConfigMap(id);
        HashMap<String, Object> hashMap2 = getWeChatYLConfigMap("5");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap2);
    }

    /**
     * Same sequence as setAsYLShare, but with the credential set chosen by passing true to the
     * JalvaDorConstant getters.
     */
    public static void setAsMAIFOUShare() {
        JalvadorApplication.instance.initShareSDK();
        String id = "4";
        HashMap<String, Object> hashMap = getWeChatMFConfigMap(id);
        HashMap<String, Object> hashMap2 = getWeChatMFConfigMap("5");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap2);
    }

    /**
     * Builds a fresh map on each call. Id and SortId both take the given id, AppId and AppSecret
     * come from JalvaDorConstant with flag true, and the remaining entries are fixed strings.
     */
    public static HashMap<String, Object> getWeChatMFConfigMap(String id) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("Id", id);
        hashMap.put("SortId", id);
        hashMap.put("AppId", JalvaDorConstant.getWEIXIN_APPID(true));
        hashMap.put("AppSecret", JalvaDorConstant.getWEIXIN_SECRET(true));
        hashMap.put("BypassApproval", "false");
        hashMap.put("ShareByAppClient", "true");
        hashMap.put("Enable", "true");
        return hashMap;
    }

    /**
     * Identical to getWeChatMFConfigMap, except that the JalvaDorConstant getters receive false.
     */
    public static HashMap<String, Object> getWeChatYLConfigMap(String id) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("Id", id);
        hashMap.put("SortId", id);
        hashMap.put("AppId", JalvaDorConstant.getWEIXIN_APPID(false));
        hashMap.put("AppSecret", JalvaDorConstant.getWEIXIN_SECRET(false));
        hashMap.put("BypassApproval", "false");
        hashMap.put("ShareByAppClient", "true");
        hashMap.put("Enable", "true");
        return hashMap;
    }

    /**
     * 新浪分享的统一方法
     *
     * @param text
     * @param imagePath
     * @param listener
     */
    public static void sinaShare(String text, String imagePath, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();

        // Null or blank text is left unset rather than sent as an empty string.
        if (text != null && !text.trim().equals("")) {
            sp.setText(text);
        }

        // imagePath must be non-null because startsWith is called on it directly. Any string
        // starting with http, https included, is treated as remote and rewritten by
        // Utils.getSinaShareUrl; anything else is used as a local file path.
        if (imagePath.startsWith("http")) {
            sp.setImageUrl(Utils.getSinaShareUrl(imagePath));
        } else {
            sp.setImagePath(imagePath);
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);
    }


    /**
     * 新浪分享的统一方法
     *
     * @param text
     * @param imagePath
     * @param listener
     */
    public static void sinaShare(String infoUrl,String text, String imagePath, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();

        String shareText = text;
        // The link is appended after a space. For example, text "Hi" with infoUrl "u" gives "Hi
        // u", and null text gives " u", which the trim below turns into "u".
        if (!TextUtils.isEmpty(infoUrl)) {
            shareText = (text == null ? "" : text) + " " + infoUrl;
        }
        // Text that is still blank after combining is not set at all.
        if (shareText != null && !shareText.trim().equals("")) {
            sp.setText(shareText.trim());
        }

        if (imagePath.startsWith("http")) {
            sp.setImageUrl(Utils.getSinaShareUrl(imagePath));
        } else {
            sp.setImagePath(imagePath);
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);
    }


    /**
     * 新浪分享微博(微信分享无title)
     *
     * @param text      微博所内容
     * @param imagePath 新浪分享的图片 可以为空
     * @param listener  分享的监听
     */
    public static void sinaAppShare(Context context, String text,
                                    String imagePath, PlatformActionListener listener) {

        Platform.ShareParams sp = new Platform.ShareParams();
        // Text is set as given, even when it is null or empty.
        sp.setText(text);

        if (imagePath != null && !imagePath.trim().equals("")) {
            if (imagePath.startsWith("http")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        } else {
            // A null or blank image path falls back to the bundled launcher icon written to a temp
            // file by getDefaultImgPath.
            sp.setImagePath(getDefaultImgPath(context));
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        // 执行图文分享
        weibo.share(sp);
    }


    /**
     * 腾讯QQ好友分享
     */
    public static void tencentShare(Context context, String title,
                                    String titleUrl, String text, String imagePath,
                                    PlatformActionListener listener) {

        Platform.ShareParams sp = new Platform.ShareParams();
        // Title and text are each set only when non-blank, while titleUrl is always passed through
        // unchanged.
        if (title != null && !title.trim().equals("")) {
            sp.setTitle(title);
        }
        if (text != null && !text.trim().equals("")) {
            sp.setText(text);
        }

        sp.setTitleUrl(titleUrl);

        if (imagePath != null && !imagePath.trim().equals("")) {
            if (imagePath.startsWith("http")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        } else {
            sp.setImagePath(getDefaultImgPath(context));
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener);
        // 执行图文分享
        qq.share(sp);
    }

    /**
     * QQ好友分享 (微信服务号)
     *
     * @param listener
     */
    public static void tencentQQAppShare(String title, String titleUrl, String text, String imagePath, PlatformActionListener listener) {

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl);
        // Null or empty text is replaced by a single space, so these params always carry some
        // text.
        String mtext = " ";
        if (!TextUtils.isEmpty(text)) {
            mtext = text;
        }

        sp.setText(mtext);
        // imagePath must be non-null here, and there is no default icon fallback.
        if (imagePath.startsWith("http")) {
            sp.setImageUrl(imagePath);
        } else {
            sp.setImagePath(imagePath);
        }

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener);
        // 执行图文分享
        qq.share(sp);
        MLog.e("tencentQQAppShare", sp.toString());

    }

    /**
     * Targets a fixed activity in the com.tencent.mm package with a SEND_MULTIPLE image Intent
     * instead of going through ShareSDK. Returns true once the activity launch returns without
     * throwing, and false on any exception, such as no activity matching the component. It does
     * not report whether the user completed the share.
     */
    public static boolean shareWechatFriendMultiplePictures(Activity context,
                                                            List<File> list, String content) {
        boolean result = false;
        try {
            Intent localIntent = new Intent();
            localIntent.setComponent(new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI"));
            localIntent.setAction("android.intent.action.SEND_MULTIPLE");
            localIntent.setType("image/*");
            ArrayList<Uri> localArrayList = new ArrayList<Uri>();
            for (File file : list) {

                // Each file becomes a file Uri and is registered to be deleted when the VM exits.
                localArrayList.add(Uri.fromFile(file));
                file.deleteOnExit();
            }
            MLog.i("shareFriends2", localArrayList.toString());
            // The caption travels in the Kdescription extra, alongside the image Uris in the
            // stream extra.
            localIntent.putExtra("Kdescription", content);
            localIntent.putParcelableArrayListExtra("android.intent.extra.STREAM",
                    localArrayList);
            // With a negative request code, no result is delivered back to the calling activity.
            context.startActivityForResult(localIntent, -1);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    /**
     * 微信朋友圈多图分享
     *
     * @param list
     */
    public static boolean shareWehcatMomentMulitplePictures(Activity context,
                                                            List<File> list, String content) {
        boolean result = false;
        try {
            Intent localIntent = new Intent();
            localIntent.setComponent(new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            localIntent.setAction("android.intent.action.SEND_MULTIPLE");
            localIntent.setType("image/*");
            ArrayList<Uri> localArrayList = new ArrayList<Uri>();
            for (File file : list) {

                localArrayList.add(Uri.fromFile(file));
            }
            MLog.i("shareFriends2", localArrayList.toString());
            localIntent.putExtra("Kdescription", content);
            localIntent.putParcelableArrayListExtra("android.intent.extra.STREAM",
                    localArrayList);
            context.startActivityForResult(localIntent, -1);
            result = true;

        } catch (Exception e) {

            result = false;
        }
        return result;
    }

    /**
     * QQ空间分享
     *
     * @param title    分享的标题
     * @param titleUrl 分享的标题连接
     * @param text     分享的文字 可以为空
     * @param imgUrl   分享的图片路径 可以是网络图片
     * @param site     开发者的QQ空间的名称 可以为空
     * @param siteUrl  开发者QQ空间 的请求连接
     * @param listener QQ分享的监听
     */
    public static void qqZoneShare(Context context, String title,
                                   String titleUrl, String text, String imgUrl, String site,
                                   String siteUrl, PlatformActionListener listener) {
        // Title, title URL, text, site and site URL are passed through unchanged even if null;
        // only the image gets a default.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl); // 标题的超链接
        sp.setText(text);

        if (imgUrl != null && !imgUrl.trim().equals("")) {
            if (imgUrl.startsWith("http")) {
                sp.setImageUrl(imgUrl);
            } else {
                sp.setImagePath(imgUrl);
            }
        } else {
            sp.setImagePath(getDefaultImgPath(context));
        }
        sp.setSite(site);
        sp.setSiteUrl(siteUrl);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(listener);
        // 执行图文分享
        qzone.share(sp);

    }

    /**
     * 应用宝服务号QQ空间分享
     *
     * @param listener
     */
    public static void qqZoneAppShare(String title, String titleUrl, String text, String imagePath, String site, String siteUrl, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl); // 标题的超链接
        sp.setText(text);
        // imagePath must be non-null, and unlike qqZoneShare there is no default icon here.
        if (imagePath.startsWith("http")) {
            sp.setImageUrl(imagePath);
        } else {
            sp.setImagePath(imagePath);
        }
        sp.setSite(site);
        sp.setSiteUrl(siteUrl);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(listener);
        qzone.share(sp);
    }

    /**
     * 微信图片分享的接口
     *
     * @param imagePath
     * @param listener
     */
    public static boolean wechatPictureShare(String imagePath, PlatformActionListener listener) {
        // Returns false before building any params when the Wechat client is not valid, so the
        // caller can choose another route.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat.isClientValid()) {
            return false;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        // With a null or blank path no image is set, yet the share type below is still
        // SHARE_IMAGE.
        if (imagePath != null && !imagePath.trim().equals("")) {
            if (imagePath.startsWith("http")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        wechat.setPlatformActionListener(listener);
        // 执行图文分享
        wechat.share(sp);
        return true;
    }

    /**
     * 微信好友分享（服务号）
     */
    public static boolean wechatAppShare(String title, String text, String url,
                                         String shareUrl, PlatformActionListener listener) {

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat.isClientValid()) {
            return false;
        }

        Platform.ShareParams sp = new Platform.ShareParams();

        // Both default to a single space, so an empty title or text is never sent as empty.
        String mTitle = " ";
        String mContent = " ";

        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
            // The plain assignment above is replaced at once by the truncated value; for example,
            // a 20-character title keeps its first 15 characters.
            mTitle = subString(title, TITLELENGTH);
        }
        if (!TextUtils.isEmpty(text)) {
            mContent = text;
            mContent = subString(text, TEXTLENGTH);
        }

        sp.setTitle(mTitle);
        sp.setText(mContent);

        // url is the thumbnail image and must be non-null, while shareUrl below is the page link
        // the shared card points to.
        if (url.startsWith("http")) {
            sp.setImageUrl(url);
        } else {
            sp.setImagePath(url);
        }

        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(shareUrl);
        wechat.setPlatformActionListener(listener);
        wechat.share(sp);
        return true;
    }

    /**
     * Truncates by Java char count (UTF-16 units), not by bytes, and returns strings no longer
     * than length unchanged. s must be non-null.
     */
    private static String subString(String s, int length) {
        String string = s;
        if (s.length() > length) {
            string = string.substring(0, length);
        }
        return string;
    }

    /**
     * 微信朋友圈分享
     *
     * @param listener
     */
    public static boolean wechatMomentShare(String title, String content, String url,
                                            String shareUrl, PlatformActionListener listener) {
        boolean result = false;
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        if (!moments.isClientValid()) {
            return false;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // Unlike wechatAppShare, a blank title or content is left unset instead of being replaced
        // by a space.
        if (title != null && !title.trim().equals("")) {
            sp.setTitle(subString(title, TITLELENGTH));
        }
        if (content != null && !content.trim().equals("")) {
            sp.setText(subString(content, TEXTLENGTH));
        }

        // url must be non-null; a value starting with http is treated as a remote thumbnail, and
        // anything else as a local path.
        if (url.startsWith("http")) {
            sp.setImageUrl(url);
        } else {
            sp.setImagePath(url);
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(shareUrl);
        moments.setPlatformActionListener(listener);
        // 执行图文分享
        moments.share(sp);
        result = true;
        return result;
    }

    /**
     * 图片分享
     *
     * @param platForm
     * @param imagePath
     * @param listener
     */
    public static boolean pictureShare(String platForm, String imagePath, PlatformActionListener listener) {

        // Generic form of the picture shares: platForm may be any ShareSDK platform name, such as
        // QQ.NAME, despite the local variable's name.
        Platform wechat = ShareSDK.getPlatform(platForm);
        boolean result = false;
        if (!wechat.isClientValid()) {
            return false;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        if (imagePath != null && !imagePath.trim().equals("")) {
            if (imagePath.startsWith("http")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        wechat.setPlatformActionListener(listener);
        // 执行图文分享
        wechat.share(sp);
        result = true;
        return result;
    }


    /**
     * 获取默认ICON
     *
     * @param context
     * @return
     */
    public static String getDefaultImgPath(Context context) {
        // Each call decodes the yl_launcher1 drawable and copies it into PIC_TEMP_SAVE_PATH under
        // the same file name, then returns that file's absolute path.
        final String pic_name = "yl_launcher1.png";
        File file = new File(GlobalUtils.PIC_TEMP_SAVE_PATH, pic_name);
        com.jalvador.comm.FileUtils.copy(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.yl_launcher1), GlobalUtils.PIC_TEMP_SAVE_PATH, pic_name);
        return file.getAbsolutePath();
    }

    /**
     * 微信图片朋友圈分享的接口
     *
     * @param imagePath
     * @param listener
     */
    public static boolean wechatMomentPictureShare(String imagePath, PlatformActionListener listener) {

        // Moments counterpart of wechatPictureShare, with the same client check and the same
        // handling of a blank path.
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        boolean result = false;
        if (!wechat.isClientValid()) {

            return false;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        if (imagePath != null && !imagePath.trim().equals("")) {
            if (imagePath.startsWith("http")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        wechat.setPlatformActionListener(listener);
        // 执行图文分享
        wechat.share(sp);
        result = true;

        return result;
    }

    /**
     * 新浪图片分享
     *
     * @param imagePath
     * @param text
     * @param listener
     * @return
     */
    public static boolean sinaPictureShare(String imagePath, String text, PlatformActionListener listener) {
        // There is no client-valid check, so this returns true as soon as share has been called.
        // Text is set even when null.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        if (imagePath != null && !imagePath.trim().equals("")) {
            if (imagePath.startsWith("http")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        // 执行图文分享
        weibo.share(sp);
        return true;
    }

    /**
     * QQ图片分享
     *
     * @param imagePath
     * @param listener
     * @return
     */
    public static boolean qqPictureShare(String imagePath, PlatformActionListener listener) {
        // Returns false when the QQ client is not valid; otherwise it shares an image-type post,
        // with no image set if the path is blank.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (!qq.isClientValid()) {
            return false;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        if (imagePath != null && !imagePath.trim().equals("")) {
            if (imagePath.startsWith("http")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        qq.setPlatformActionListener(listener);
        // 执行图文分享
        qq.share(sp);
        return true;
    }

    /**
     * QQ空间图片分享
     *
     * @param imagePath
     * @param listener
     * @return
     */
    public static boolean qqZonePictureShare(String imagePath, String text, PlatformActionListener listener) {
        // Like sinaPictureShare, there is no client check, and the text is set even when null.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        if (imagePath != null && !imagePath.trim().equals("")) {
            if (imagePath.startsWith("http")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(listener);
        // 执行图文分享
        qzone.share(sp);
        return true;
    }

}
