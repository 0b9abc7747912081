/*
 * Static helpers used across the app: media and package queries, number and price parsing and
 * formatting, screen-unit conversion, fitting images to the screen size held in
 * JalvadorApplication, image-service URL building, time formatting, clipboard access and
 * media-store updates. The parsing helpers str2Double, str2Int and str2Long catch parse failures
 * and fall back to zero. Price output is layered on them: getPriceValue and formatPrice call
 * str2Double and then getDecimal. Several methods read process-wide state, namely the screen size
 * and application instance in JalvadorApplication and values in PreferenceUtil, so that state must
 * be set up before these methods are called.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.StringUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.Version;
import com.cyneren.wfx.module.message.im.SealAppContext;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Serves as the default square edge for thumbnail URLs, and as the fallback numerator in
     * getPictureSize when a width-times-height product is zero.
     */
    public static final int DEFAULT_IMAGE_SIZE = 150;
    private static final String TAG = "Utils";
    public static final String taobaoPkgName = "com.taobao.taobao";

    /**
     * MediaPlayer.create returns null when the source cannot be opened, and that case yields 0;
     * otherwise the result is the player's duration in milliseconds.
     */
    public static long getMediaPlayTime(Context context, String videoUrl) {
        MediaPlayer mp = MediaPlayer.create(context,
                Uri.parse(videoUrl));
        if (mp == null) {
            return 0;
        }

        // The player is released once the duration has been read.
        try {
            return mp.getDuration();
        } finally {
            mp.release();
        }

    }

    /**
     * 根据屏幕，获取大图的高度
     *
     * @param height
     * @return
     */
    public static int getTargetHeight(int height) {
        int tempHeight = height;

        // Clamps the height to the stored screen height; values at or below it pass through
        // unchanged.
        if (height > JalvadorApplication.mHeight) {
            tempHeight = JalvadorApplication.mHeight;
        }

        return tempHeight;
    }

    /**
     * 根据屏幕，获取大图的宽度
     *
     * @param width
     * @return
     */
    public static int getTargetWidth(int width) {
        int tempWidth = width;

        if (width > JalvadorApplication.mWidth) {
            tempWidth = JalvadorApplication.mWidth;
        }

        return tempWidth;
    }

    /**
     * 毫秒数转为秒数
     *
     * @param mills
     * @return
     */
    public static long MillToSeconds(long mills) {
        // Integer division truncates, so 1999 ms becomes 1.
        long ret = mills / 1000;
        return ret;
    }

    /**
     * 毫秒数转为秒数，以秒为单位，加引号的格式
     * 
     * @param mills
     * @return
     */
    public static String getSecondsTimes(long mills) {
        // For example, 65000 ms gives "65''".
        return MillToSeconds(mills) + "''";
    }

    /**
     * Registers two chat input actions for targetId, with ids "photo" and "camera" in that order,
     * and replaces them as one list through SealAppContext.
     */
    public static void registerExtendButtons(String targetId) {
        List<ChatActionModel> commonInputProviders = new ArrayList<>();

        ChatActionModel im_provider = new ChatActionModel();
        im_provider.setId("photo");
        im_provider.setName("图片");
        commonInputProviders.add(im_provider);

        ChatActionModel rc_provider2 = new ChatActionModel();
        rc_provider2.setId("camera");
        rc_provider2.setName("拍摄");
        commonInputProviders.add(rc_provider2);


        SealAppContext.setInputProvider(targetId, commonInputProviders);

    }

    /**
     * 取出图像的显示大小
     *
     * @param width
     * @param height
     * @param expre_width
     * @param expre_height
     * @param horizontalInterval
     * @param verticalInterval
     * @return
     */
    public static Point getScreenPictureSize(int width, int height, int expre_width,
                                             int expre_height, int horizontalInterval, int verticalInterval) {
        // Sizes are measured against the screen dimensions held in JalvadorApplication, so they must
        // be set before this is called.
        Point size = getPictureSize(width, height,
                JalvadorApplication.mWidth, JalvadorApplication.mHeight, expre_width, expre_height,
                horizontalInterval, verticalInterval);

        return size;
    }

    /**
     * 获取放缩后，图像的大小
     *
     * @param width                 原始图片的宽度
     * @param height                原始图片的高度
     * @param screen_width          屏幕宽度
     * @param screen_height         屏幕的高度
     * @param expre_width           图片周边的其他显示部分的宽度
     * @param expre_height          图片周边的其他显示部分的高度
     * @param horizontalInterval    图片与其他Item之间的水平间距
     * @param verticalInterval      图片与其他Item之间的垂直间距
     * @return Point，缩放以后的大小
     */
    public static Point getPictureSize(int width, int height,
                                       int screen_width, int screen_height, int expre_width,
                                       int expre_height, int horizontalInterval, int verticalInterval) {
        // The width limit is tried first; the height limit is checked only when the width fits,
        // and the other side is scaled by the same ratio.
        Point size = new Point();

        //判断原始图片的大小，根据以上的显示边距，是否会超过屏幕
        //如果超过，根据原始图片宽度缩小
        int max_width = screen_width - expre_width - horizontalInterval * 2;
        // Gives the scaled height as max_width * height / width; a zero product falls back to
        // DEFAULT_IMAGE_SIZE. For example, screen width 1080, expre_width 40 and interval 20 give
        // max_width 1000, and a 2000x1000 image becomes 1000x500.
        int divide_max_width = max_width * height;
        if (divide_max_width == 0) {
            divide_max_width = DEFAULT_IMAGE_SIZE;
        }
        if (width > max_width) {
            size.x = max_width;
            size.y = divide_max_width / width;
        } else {
            //没有超过，判断原始图片的高度，根据以上的显示边距和原始图片高度，是否会超过屏幕
            //如果超过，根据原始图片高度缩小
            int maxHeight = screen_height - expre_height - verticalInterval * 2;
            int divide_max_height = maxHeight * width;
            if (divide_max_height == 0) {
                divide_max_height = DEFAULT_IMAGE_SIZE;
            }

            // For example, with maxHeight 800 an image 400x1600 becomes x = 800 * 400 / 1600 =
            // 200, y = 800.
            if (height > maxHeight) {
                size.y = maxHeight;
                size.x = divide_max_height / height;
            } else {
                //直接返回图片本身的大小
                size.x = width;

                // Since size.x equals width, this works out to the original height unless the
                // product is zero.
                int dividey = size.x * height;
                if (dividey == 0) {
                    dividey = DEFAULT_IMAGE_SIZE;
                }
                size.y = dividey / width;
            }
        }

        return size;
    }

    public static String getPinYin(String input) {
        // Each token of type 2 contributes its target text; any other token contributes its source
        // text unchanged. The joined result is lowercased, and a null or empty token list gives
        // "".
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(input);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toLowerCase();
    }

    /**
     * 判断程序当前是否在后台
     *
     * @param context
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is requested; the result is true when its top activity belongs
        // to another package, and false when the list is empty.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void vibrate(Context context) {
        Vibrator mVibrator = (Vibrator) context
                        .getSystemService(Context.VIBRATOR_SERVICE);
        // 震动节奏为:停100ms,震动400ms
        long[] pattern = {100, 400};
        // A repeat index of -1 plays the pattern once without looping.
        mVibrator.vibrate(pattern, -1);
    }

    public static String getDurationString(double duration) {
        double doubleDuration = duration;
        double dividend = 1000;
        // Milliseconds are rounded up to whole seconds, then split into minutes and zero-padded
        // seconds; for example, 61001 becomes 62 s and then "1:02".
        double d = (int) Math.ceil(doubleDuration / dividend);
        StringBuffer result = new StringBuffer();

        int minutes = 0;
        minutes = (int) d / 60;
        result.append(minutes + ":");

        int ss = (int) d - minutes * 60;
        if (ss < 10) {
            result.append("0" + ss);
        } else {
            result.append(ss);
        }

        return result.toString();
    }

    public static Double str2Double(String price) {
        Double d = 0.0;
        try {
            // Null or empty input gives 0.0; unparsable text is logged and also gives 0.0.
            d = TextUtils.isEmpty(price) ? 0.0 : Double.parseDouble(price);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return d;
    }

    public static int str2Int(String str) {
        int result = 0;

        try {
            if (!TextUtils.isEmpty(str)) {
                // The text is parsed as a double and rounded up, so "2.1" gives 3 and "-2.5" gives
                // -2; the narrowing cast clamps values outside the int range.
                Double doubleD = Double.valueOf(str);
                result = (int) Math.ceil(doubleD);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, e);
        }
        return result;
    }

    //返回int,异常时返回默认值
    public static int getInteger(String data, int defValue) {
        int ret;
        try {
            ret = str2Int(data);
        } catch (Exception e) {
            ret = defValue;
        }
        return ret;
    }

    public static long str2Long(String str) {
        long result = 0;
        try {
            if (!TextUtils.isEmpty(str)) {
                // Long.parseLong rejects decimals, so "2.5" is logged and 0 is returned.
                result = Long.parseLong(str);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return result;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        // Falls back to 1 when the package info lookup fails.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getPackageName(Context context) {
        String PackageName = "";
        try {
            PackageName = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return PackageName;
    }

    public static String getPriceValue(String priceAfter) {
        String priceBefore = "";
        // Empty input gives ""; text already starting with "￥" is returned as is; a negative
        // number gives "不限"; any other value is formatted and prefixed, for example "12.5" gives
        // "￥12.50".
        if (StringUtil.isEmpty(priceAfter)) {
            priceAfter = priceBefore;
        } else {
            if (!priceAfter.startsWith("￥")) {
                if (Utils.str2Double(priceAfter) < 0.0) {
                    priceAfter = "不限";
                } else {
                    priceAfter = "￥" + formatPrice(priceAfter);
                }
            }
        }
        return priceAfter;
    }

    /**
     * 格式化输出价格
     *
     * @param priceValue
     * @return
     */
    public static String formatPrice(String priceValue) {
        // 数学模型价格
        double price = Utils.str2Double(priceValue);
        return Utils.getDecimal(price);
    }

    public static String formatPrice(Double priceValue) {
        return formatPrice(String.valueOf(priceValue));
    }

    public static String getDecimal(double d) {
        String s = "0.00";
        // Zero short-circuits to "0.00"; otherwise the "#0.00" pattern keeps at least one integer
        // digit and exactly two decimals, so 3.14159 gives "3.14".
        if (d != 0) {
            BigDecimal bd = new BigDecimal(d);
            bd.setScale(2, BigDecimal.ROUND_UP);
            d = bd.doubleValue();
            DecimalFormat df = new DecimalFormat("#0.00");
            s = df.format(d);
        }

        return s;
    }

    /**
     * dp转换px
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dp2px(Context context, int dp) {
        // Uses the application context's display metrics and truncates toward zero; at density 3,
        // 10 dp gives 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getApplicationContext()
                .getResources()
                .getDisplayMetrics());
    }

    /**
     * dp转换px
     *
     * @param context
     * @param dp
     * @return
     */
    public static float dp2pxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getApplicationContext()
                .getResources()
                .getDisplayMetrics());
    }

    public static int getLineSizeInt(Context context) {
        // getDimensionPixelSize rounds to a whole pixel count, while getLineSizeFloat below
        // returns the unrounded dimension.
        return context.getResources().getDimensionPixelSize(R.dimen.lineSize);
    }

    public static float getLineSizeFloat(Context context) {
        return context.getResources().getDimension(R.dimen.lineSize);
    }

    /**
     * px转换dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2db(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest integer; 31 px at
        // density 2 gives 16.
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Only EditText views are tested. The event's Y is compared with the field's top in
            // window coordinates minus 30 px: touches above that line return true, and touches at
            // or below it, including anywhere below the field, return false.
            v.getLocationInWindow(l);
            int top = l[1];

            if (event.getY() > top - 30) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 把 sp 单位的值转换为 px(像素)
     */
    public static int sp2px(Context context, int spValue) {
        // Unlike dp2px, this follows the user's font-scale setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static String eran_money(String max_retail_price, String vip_price) {
        String money = "";
        // Both strings go to Double.parseDouble without a guard, so null or non-numeric input
        // throws. Any max above -1 gives the formatted difference, for example "100" and "80" give
        // "20.00"; otherwise the result is "不限".
        double max = Double.parseDouble(max_retail_price);
        double vip = Double.parseDouble(vip_price);
        if (max > -1) {
            money = Utils.getDecimal((max) - (vip));
        } else {
            money = "不限";
        }
        return money;
    }

    public static String eran_moneyWithRemark(String max_retail_price, String vip_price) {
        String money = eran_money(max_retail_price, vip_price);
        if (!"不限".equals(money)) {
            // The prefix "¥ " includes a trailing space, and it is added only when a numeric
            // result was produced.
            money = "¥ " + money;
        }
        return money;

    }

    public static String get10ThousandsStr(int originNum) {
        // Values of 10000 or more are shown in units of ten thousand with two decimals, so 12345
        // gives "1.23万"; smaller values, negatives included, are returned as plain digits.
        if (originNum / 10000 >= 1) {
            float op_float = (originNum / 10000f);
            return String.format("%.2f", op_float) + "万";
        } else {
            return String.valueOf(originNum);
        }
    }

    public static Uri parseStr2Uri(String str) {
        Uri uri;
        if (!TextUtils.isEmpty(str)) {
            uri = Uri.parse(str);
        } else {
            // Null or empty input gives the Uri of an empty string rather than null.
            uri = Uri.parse("");
        }
        return uri;
    }

    public static String parseUri2Str(Uri uri) {
        return uri == null ? "" : uri.toString();
    }


    public static void copyContent(Context context, String copyText) {

        // On releases above HONEYCOMB, the content clipboard receives a labelled plain-text
        // ClipData; older releases use the legacy text clipboard.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // label：文本内容的简要标签，可以为空，用于标识用户剪贴的内容
            ClipData clip = ClipData.newPlainText("youliang_share_product", copyText);
            // 需要复制到剪贴板的文本内容
            c.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(copyText);
        }
    }


    /**
     * 处理七牛的图片缩略图
     *
     * @param urlSource
     * @param w         --
     * @return
     */
    public static String qiniuUrlProcess(String urlSource, int w) {

        // Requests a square bound of w by w.
        return qiniuUrlProcess(urlSource, w, w, 1);

    }


    public static String replaceImageViewUrl(String urlSource) {
        // Everything from the first '?' onward is dropped, so any existing processing query is
        // replaced; "a.jpg?x=1" gives "a.jpg".
        int index = urlSource.indexOf("?");
        String ret = index > -1 ? urlSource.substring(0, index) : urlSource;

        return ret;
    }

    public static String qiniuBlurUrl(String urlSource, int size, int h) {
        String ret = "";
        // Empty input gives "". Otherwise the base URL gets the imageMogr2 blur query, plus an
        // optional size limit in KB and a thumbnail height; zero skips either part. For example,
        // ("a.jpg", 0, 300) gives "a.jpg?imageMogr2/blur/20x5/thumbnail/x300".
        if (TextUtils.isEmpty(urlSource)) {

        } else {
            String replace = replaceImageViewUrl(urlSource);

            StringBuilder sb = new StringBuilder(replace);
            sb.append("?imageMogr2").append("/")
                    .append("blur/20x5");

            if (size != 0) {
                sb.append("/size-limit/" + size + "k!");
            }

            if (h != 0) {
                sb.append("/thumbnail/x" + h);
            }

            ret = sb.toString();

        }

        return ret;
    }

    public static String qiniuUrlProcess(String urlSource, int w, int h, int mode) {
        String ret = "";
        if (TextUtils.isEmpty(urlSource)) {

        } else {
            String replace = replaceImageViewUrl(urlSource);

            StringBuilder sb = new StringBuilder(replace);
            // Mode 2 is always written into the query, and a zero width or height leaves that
            // bound out; ("a.jpg?x", 200, 0, 1) gives "a.jpg?imageView2/2/w/200".
            sb.append("?imageView2").append("/")
                    .append("2");

            if (w != 0) {
                sb.append("/").append("w").append("/").append(w);
            }

            if (h != 0) {
                sb.append("/").append("h").append("/").append(h);
            }

            ret = sb.toString();

        }

        return ret;
    }

    public static String getSinaShareUrl(String imgPath) {

        // Bounds the shared image to 500 by 500.
        return qiniuUrlProcess(imgPath, 500, 500, 2);

    }


    public static String qiniuUrlProcess(String urlSource) {
        // Requests a DEFAULT_IMAGE_SIZE square, that is 150 by 150.
        return qiniuUrlProcess(urlSource, DEFAULT_IMAGE_SIZE);
    }

    public static String qiniuUrlProcess(String urlSource, int w, int h) {

        return qiniuUrlProcess(urlSource, w, h, 2);

    }


    public static Bitmap getBitmapFromView(View view) {
        // Uses the view's current size, so the view must already be laid out, since
        // Bitmap.createBitmap throws on a zero width or height. A background drawable is drawn
        // first, or the canvas is filled white when there is none, and then the view draws itself
        // over it.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * 获取状态栏高度，非Activity时返回0
     *
     * @param context
     * @return
     */
    public static int getStatusHeight(Context context) {

        int statusHeight = 0;
        Rect localRect = new Rect();

        if (!(context instanceof Activity)) {
            return statusHeight;
        }
        Activity currentActivity = (Activity) context;

        // The top of the window's visible display frame is taken as the status bar height.
        currentActivity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        statusHeight = localRect.top;
        return statusHeight;
    }

    public static int getbottomBarHeight(Context context) {
        int heights = 0;
        if (!(context instanceof Activity)) {
            return heights;
        }
        Activity currentActivity = (Activity) context;
        View view = currentActivity.getWindow().findViewById(android.R.id.content);
        // The content view's top minus the status height gives the space between them; a content
        // top of 210 with a status height of 63 gives 147.
        int top = view.getTop();

        heights = top - getStatusHeight(context);
        return heights;
    }

    /**
     * 把13位及以上的毫秒时间戳转换成秒，其余原样返回
     *
     * @return
     */
    public static long getMillsTime(long time) {
        if (time == 0) {   //为0时直接返回0
            return 0;
        } else {
            // The choice is made by digit count, so any value of 13 or more digits is treated as
            // milliseconds: 1234567890123 gives 1234567890, while a 10-digit value is returned
            // unchanged.
            if (String.valueOf(time).length() >= 13) {  //判断是否大于等于毫秒级别,13位是毫秒为单位
                return time / 1000;
            } else {
                return time;
            }
        }
    }

    /**
     * 获取当前时间的小时，转换成秒返回
     *
     * @return
     */
    public static long getCurrentHourTime() {
        Date d = new Date(System.currentTimeMillis());
        // Formatting to the hour and parsing back drops the minutes and seconds in the default
        // time zone; if parsing fails, d keeps the current time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
        String dateString = simpleDateFormat.format(d);
        try {
            d = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime() / 1000;

    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The platform dimension is looked up by name, and the result stays 0 when it is not
        // found.
        int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("MAIN", result + "");
        return result;
    }

    public static boolean isListNotEmpty(List<? extends Object> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 把以秒为单位的时间戳转换成yyyy-MM-dd HH:mm形式的时间
     *
     * @param timestampString
     * @return
     */
    public static String Change2FormatTime(String timestampString) {
        // The input must be a seconds timestamp; Long.parseLong throws on non-numeric text, and
        // formatting uses the default time zone.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(timestamp));
        return date;
    }

    /**
     * 检查权限
     */
    public static boolean checkPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加入到相册中
     * 更新图库
     *
     * @param context
     */
    public static void saveImageToMedia(Context context, File file) {
        // 其次把文件插入到系统图库
        if (file != null) {
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://"
                    + file.getPath()));
            context.sendBroadcast(localIntent);
        }
    }

    /**
     * 从相册中删除文件
     *
     * @param existingFilePath 文件绝对路径
     */
    public static void deleteMediaImage(Context contexts, String[] existingFilePath) {
        ContentResolver cr = contexts.getContentResolver();
        // With more than one path, one delete runs per path; a single path is passed directly as
        // the selection argument, and an empty array does nothing.
        if (existingFilePath.length > 1) {
            for (String eachPath : existingFilePath) {
                cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{eachPath});
            }
        } else if (existingFilePath.length > 0) {
            cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", existingFilePath);
        }
    }

    /**
     * 计算输出时间和日期 ，根据给出的时间格式化截取时间
     *
     * @param creatTime 给出的时间
     * @return
     */
    public static String getRelayTime(long creatTime) {
        long current_time = System.currentTimeMillis();
        long last_time = creatTime;
        long delta_time = current_time - last_time;
        String timeStr = "";
        // Under one minute gives "刚刚" (a negative delta, from a future time, falls here too);
        // under 24 hours gives "HH:mm"; beyond that, "MM-dd" under seven days, "yyyy-MM-dd" over
        // seven days, and "" at exactly seven days.
        if (delta_time < 86400000) {   // 24小时
            if (delta_time < 60000) {  // 1分钟
                timeStr = "刚刚";
            } else {
                timeStr = new SimpleDateFormat("HH:mm").format(new Date(last_time));
            }

        } else {

            Time date_system_current = new Time();
            date_system_current.set(current_time);
            timeStr = new SimpleDateFormat("MM-dd").format(new Date(last_time));
            if (delta_time < 604800000) { //7天内 不显示年月
            } else if (delta_time > 604800000) {
                timeStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(last_time));
            } else {
                timeStr = "";
            }
        }
        return timeStr;
    }

    public static String getNumbers(String content) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        // Removes every non-digit character, so "a1b2" gives "12".
        return m.replaceAll("").trim();
    }

    public static double getUsedMoney(double total, double totalCoupon) {
        double result;

        // Returns the smaller of the two values; total 50 with coupon 80 gives 50.
        if (totalCoupon >= total) {
            result = total;
        } else {
            result = totalCoupon;
        }

        return result;
    }

    /**
     * 是否是sq分销规则
     *
     * @return
     */
    public static boolean checkSpliteRule() {
        // A null preference value compares unequal to "sq", so the result is false.
        return "sq".equals(PreferenceUtil.getInstance().getPassportSpliteRule());
    }

    /**
     * 获取sign
     *
     * @param mobile
     * @return
     */
    public static String getSignByMd5(String mobile) {
        StringBuilder builder = new StringBuilder();
        // Concatenates the client id, app version name, current Unix seconds, mobile and client id
        // again, then MD5-hashes and uppercases the string; because of the seconds term, the
        // result changes every second.
        builder.append(JalvaDorConstant.getAppKeys().getClient_id())
                        .append(Utils.getVersionName(JalvadorApplication.getInstance()))
                        .append((System.currentTimeMillis() / 1000))
                        .append(mobile)
                        .append(JalvaDorConstant.getAppKeys().getClient_id());
        return MD5Util.string2MD5(builder.toString()).toUpperCase();
    }

    public static boolean isStartWithHttp(String uri) {
        return uri.startsWith("http") || uri.startsWith("https");
    }

    /**
     * 从剪贴板内容中截取前缀与后缀之间的字符串
     *
     * @param mmjlPattern
     * @return
     */
    public static String getMmjlPatternCode(Version.MmjlPattern mmjlPattern) {
        String strCode = null;
        if (mmjlPattern == null) {
            return strCode;
        }

        // Returns null when the pattern is null, the clipboard has no text, any of urlpath, prefix
        // or suffix is empty, or the text does not both start with the prefix and end with the
        // suffix. With prefix "<<" and suffix ">>", the text "<<ab>>" gives "ab".
        ClipboardManager clip = (ClipboardManager) JalvadorApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);

        if (clip.getText() == null) {
            return strCode;
        }
        String pasteString = clip.getText().toString();
        if (!TextUtils.isEmpty(mmjlPattern.urlpath)
                        && !TextUtils.isEmpty(mmjlPattern.prefix)
                        && !TextUtils.isEmpty(mmjlPattern.suffix)
                        && !TextUtils.isEmpty(pasteString)) {
            if (pasteString.startsWith(mmjlPattern.prefix) && pasteString.endsWith(mmjlPattern.suffix)) {
                strCode = pasteString.substring(mmjlPattern.prefix.length(), pasteString.length() - mmjlPattern.suffix.length());
            }
        }

        return strCode;
    }

    public static boolean checkApkExist(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
            // data; a null or empty name returns false before the lookup.
            JalvadorApplication.getInstance().getPackageManager()
                            .getApplicationInfo(packageName,
                                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e("checkApkExist", "packageName:"
                            + taobaoPkgName + " not exist");
            return false;
        }
    }

    public static boolean checkTaobaoExist() {
        // Checks the package named by taobaoPkgName.
        return checkApkExist(taobaoPkgName);
    }

    /**
     * 是否拥有开通vip权限
     * @return
     */
    public static boolean isOpenVipPermission() {
        // Both conditions must hold: a stored status of "apply" and an auth-open flag equal to 1.
        return "apply".equals(PreferenceUtil.getInstance().getbStatus())
                       && PreferenceUtil.getInstance().getB_auth_open() == 1;
    }

}
