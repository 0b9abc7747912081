/*
 * Holds app-wide constants and helpers for the mine module. init fills PACK_NAME and
 * PIC_TEMP_SAVE_PATH from a Context and creates the picture temp folder, and clear later deletes
 * that folder, so init must run before clear or anything that reads those fields. The other
 * methods keep no state: they format times and countdown text, swap an empty-state layout in and
 * out beside a list or another view, dim the window and normalise string values.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 这里放置一些全局变量
 */
public class GlobalUtils {

    public static final String money_flag = "￥";
    /**
     * Empty until init runs; init sets it to the app package name.
     */
    public static String PACK_NAME = "";
    /**
     * Empty until init runs; init then sets it to the absolute path of the tmp/pic folder it
     * chose.
     */
    public static String PIC_TEMP_SAVE_PATH = "";
    public static final int SAFE_CODE = 4000;

    static class Config {
        /**
         * When true, init puts the picture folder under the app cache directory even when external
         * storage is mounted.
         */
        static boolean INSIDE_PIC = false;
    }

    public static void init(Context context) {
        PACK_NAME = context.getPackageName();
        String str_sdcard = Environment.MEDIA_MOUNTED;
        // 首先检测sdcard 是否存在，然后创建保存pic 的文件夹
        boolean sdcardExist = Environment.getExternalStorageState().equals(str_sdcard);
        // With storage mounted and INSIDE_PIC false, the folder is <external storage>/<package
        // name>/tmp/pic; with INSIDE_PIC true, or when storage is not mounted, it is <cache
        // dir>/tmp/pic.
        if (sdcardExist) {
            // 以下代码执行表示有存储卡
            File sdCardpath = Environment.getExternalStorageDirectory();
            File dbPath = new File(sdCardpath, PACK_NAME);
            String str_dir = dbPath.getPath();
            if (Config.INSIDE_PIC) {
                str_dir = context.getCacheDir().getPath();
            }
            File dir = new File(str_dir, "tmp/pic");
            // mkdirs also creates any missing parents; its boolean result is not checked, so the
            // path is stored even if creation fails.
            if (!dir.exists())
                dir.mkdirs();
            PIC_TEMP_SAVE_PATH = dir.getAbsolutePath();

        } else {
            File dir = new File(context.getCacheDir(), "tmp/pic");
            if (!dir.exists())
                dir.mkdirs();
            PIC_TEMP_SAVE_PATH = dir.getAbsolutePath();

        }
    }

    public static void clear() {
        // Uses the path stored by init; before init that path is empty.
        File dir = new File(PIC_TEMP_SAVE_PATH);
        // File.delete removes a directory only when it is empty, and the boolean it returns is
        // ignored here.
        dir.delete();
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String formatTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The input is epoch seconds as text, and multiplying by 1000 gives milliseconds; a null
        // or non-numeric string makes parseLong throw NumberFormatException. The result is
        // formatted in the device's default time zone.
        Long timestamp = Long.parseLong(time) * 1000;
        String date = sdf.format(new Date(timestamp));
        return date;
    }

    public static long currentTimeMillis_utc8() {
        // 8 * 3600000 = 28800000 is added to the current millis value.
        Long timestamp = System.currentTimeMillis() + (long) 8 * 3600000;
        // The result is no longer a plain epoch value: it matches UTC+8 wall-clock time only when
        // it is formatted as UTC.
        return timestamp;
    }

    /**
     * 根据结束日期得到相隔当前时间的日期
     */
    public static String Caclute2Date(long mills_end) {
        Date date_current = new Date(System.currentTimeMillis());
        Date date_close = new Date(mills_end);
        Calendar calendar_current = new GregorianCalendar();
        calendar_current.setTime(date_current);
        Calendar calendar_close = new GregorianCalendar();
        calendar_close.setTime(date_close);
        // The Calendar objects hold the same instants as the Dates, so diff is mills_end minus the
        // current time in milliseconds and is positive while the end still lies ahead.
        long diff = calendar_close.getTimeInMillis() - calendar_current.getTimeInMillis();
        // Worked example: a diff of 90061000 ms gives day 1, hour 25 % 24 = 1 and minutes 1501 %
        // 60 = 1, so the text is 剩余1天1小时1分.
        int day = (int) (diff / 86400000L);
        int hour = (int) (diff / 3600000L % 24);
        int minutes = (int) (diff / 60000L % 60);
        int second = (int) (diff / 1000L % 60);
        // After the end time, division truncates toward zero, so hour and minutes come out
        // negative; clamping turns a diff of -5400000 into hour -1 → 0 and minutes -30 → 0, giving
        // the text 剩余0小时0分.
        hour = hour < 0 ? 0 : hour;
        minutes = minutes < 0 ? 0 : minutes;
        // Days are shown only when at least one whole day remains; otherwise the text starts with
        // hours.
        if (day > 0) {
            return "剩余" + day + "天" + hour + "小时" + minutes + "分";

        }
        return "剩余" + hour + "小时" + minutes + "分";
    }

    public static void control_empty_view(Activity activity, ListView listview, List<?> listdata, int drawable, String content, String button_title, View.OnClickListener click) {
        // The empty layout is looked up in, and added to, the list's direct parent, which must be
        // a ViewGroup.
        ViewGroup view_parent = (ViewGroup) listview.getParent();
        View view = view_parent.findViewById(R.id.layout_empty_content);
        // When data is present, any empty view is removed from the parent and view is set to null,
        // so the list is shown below.
        if (Utils.isListNotEmpty(listdata)) {
            if (view != null) {
                view_parent.removeView(view);
                view.setVisibility(View.GONE);
                view_parent.requestLayout();
                view = null;
            }
        } else {
            if (view == null) {
                // Because attachToRoot is true, inflate returns view_parent itself rather than the
                // inflated layout, so the visibility call and the check below act on the parent.
                view = activity.getLayoutInflater().inflate(R.layout.activity_empty_search_with_text_my,
                        view_parent, true);
                view.setVisibility(View.VISIBLE);
            }
        }

        // A non-null view means an empty state is in place, so the list is hidden; otherwise the
        // list is shown.
        if (view != null) {
            listview.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.VISIBLE);
        }


    }

    public static void control_empty_view2(Activity activity, ViewGroup listview, List<?> listdata, int drawable, String content, String button_title, View.OnClickListener click) {
        ViewGroup view_parent = (ViewGroup) listview.getParent();
        // A non-null tag must be a String, or the cast throws ClassCastException.
        if (view_parent.getTag() != null) {
            Log.d(GlobalUtils.class.getSimpleName(), (String) view_parent.getTag());
        }
        View view = null;
        // listdata must not be null, because size() is called on it directly.
        if (listdata.size() > 0) {
            view = view_parent.findViewById(R.id.emptyViewRoot);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            view = view_parent.findViewById(R.id.emptyViewRoot);

            if (view != null) {
                view.setVisibility(View.VISIBLE);

            } else {
                // inflate with attachToRoot true returns view_parent, so the child lookups below
                // search the whole parent.
                view = activity.getLayoutInflater().inflate(R.layout.activity_empty_search_with_text_two,
                        view_parent, true);

            }
            ImageView img_empty = (ImageView) view.findViewById(R.id.img_empty);
            TextView tv_empty_notice = (TextView) view.findViewById(R.id.tv_empty_notice);
            tv_empty_notice.setTextColor(Color.parseColor("#999999"));
            TextView tv_action_item = (TextView) view.findViewById(R.id.tv_action_item);
            tv_action_item.setText(button_title);
            img_empty.setImageResource(drawable);
            tv_empty_notice.setText(content);
            // Without a listener the button is set INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            if (click != null) {
                tv_action_item.setOnClickListener(click);
                tv_action_item.setVisibility(View.VISIBLE);
            } else {
                tv_action_item.setVisibility(View.INVISIBLE);
            }
            view.setVisibility(View.VISIBLE);
        }

        // When data exists and no empty view was ever added, view is null and the list's
        // visibility is left as it was.
        if (view != null) {
            if (view.getVisibility() == View.GONE) {
                listview.setVisibility(View.VISIBLE);
            } else {
                listview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param activity     当前activity
     * @param view_parent  空视图要显示的位置
     * @param WantHideView 要隐藏的view
     * @param listdata     真实数据
     * @param drawable     空视图要显示的图片
     * @param content      要显示的notice
     * @param button_title 操作按钮的title
     * @param click        操作按钮的点击事件
     */
    public static void control_empty_view3(Activity activity, ViewGroup view_parent, View WantHideView, List<?> listdata, int drawable, String content, String button_title, View.OnClickListener click) {
        View view = null;
        if (listdata.size() > 0) {
            view = view_parent.findViewById(R.id.layout_empty_content);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            // The existing empty view is found by layout_empty_content; whenever that lookup
            // returns null, another copy of the layout is inflated into view_parent.
            view = view_parent.findViewById(R.id.layout_empty_content);

            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.activity_empty_search_with_text_two,
                        view_parent, true);

            }
            ImageView img_empty = (ImageView) view.findViewById(R.id.img_empty);
            TextView tv_empty_notice = (TextView) view.findViewById(R.id.tv_empty_notice);
            tv_empty_notice.setTextColor(Color.parseColor("#999999"));
            TextView tv_action_item = (TextView) view.findViewById(R.id.tv_action_item);
            tv_action_item.setText(button_title);
            img_empty.setImageResource(drawable);
            tv_empty_notice.setText(content);
            if (click != null) {
                tv_action_item.setOnClickListener(click);
                tv_action_item.setVisibility(View.VISIBLE);
            } else {
                tv_action_item.setVisibility(View.INVISIBLE);
            }
            view.setVisibility(View.VISIBLE);
        }

        // Works the same way as control_empty_view2, but it shows or hides the caller's
        // WantHideView instead of the parent's list.
        if (view != null) {
            if (view.getVisibility() == View.GONE) {
                WantHideView.setVisibility(View.VISIBLE);
            } else {
                WantHideView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The new alpha takes effect only once the changed attributes are set back on the window.
        activity.getWindow().setAttributes(lp);
    }

    public static String changeUndefine(String str) {
        // Example: null and the literal text undefined both become "-1"; any other string,
        // including an empty one, is returned as it is.
        if (str == null || str.equals("undefined")) {
            str = "-1";
        }
        return str;
    }

    public static String changePicSize(String picUrl) {
        // Returns the URL unchanged.
        return picUrl;
    }

    public static final int LIST_VIEW_PAGE_NO = 0;
    public static final int LIST_VIEW_PAGE_SIZE = 10;
    public static final int LIST_VIEW_FRESH = 1000;
    public static final int LIST_VIEW_LOAD_MORE = 1001;

}
