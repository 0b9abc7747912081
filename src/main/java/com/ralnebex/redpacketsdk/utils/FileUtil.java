/*
 * Stores error logs as serialized ErrorLogBean objects appended to log.txt in the app cache
 * directory, and decides when to upload them. The entry count and the file's creation time live in
 * RPPreferenceManager: writes increment the count and set the time when the file is created, and
 * deleteFile resets both. checkUpload uploads once the file exists and holds at least 10 entries
 * or is 30 minutes old; the upload reads every object back, converts each to JSON and sends them
 * as one array string. init must run before getInstance. When external storage is not mounted the
 * cache path is empty and the file operations return early.
 */
package com.ralnebex.redpacketsdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ralnebex.redpacketsdk.bean.ErrorLogBean;
import com.ralnebex.redpacketsdk.presenter.impl.LogPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {
    /**
     * Created once by init; later init calls with another context are ignored.
     */
    private static volatile FileUtil instance;
    private Context context;

    private FileUtil(Context context) {
        this.context = context;
    }

    /**
     * 初始化FileUtil
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new FileUtil(context);
        }
    }

    public static synchronized FileUtil getInstance() {
        if (instance == null) {
            // Calling getInstance before init fails here.
            throw new RuntimeException("please init first!");
        }
        return instance;
    }

    /**
     * 是否需要上传日志
     */
    public boolean checkUpload(long lastTime) {
        if (hasLogFile()) {
            // Example: 4 entries and lastTime 45 minutes after the stored file time uploads; 12
            // entries uploads at once. The file is not deleted here.
            if (getLogCount() >= 10 || minutesSince(lastTime) >= 30) {
                uploadLogs();
                return true;
            }
        }

        return false;
    }

    /**
     * 已保存的日志文件时间与给定时间相差的分钟数
     */
    private long minutesSince(long fileTime) {
        // When no time was stored this returns the current time; integer division truncates, so
        // 59,999 ms counts as 0 minutes.
        long time = RPPreferenceManager.getInstance().getFileTime();
        // The difference is in milliseconds, so 1,800,000 ms gives 30 minutes. If lastTime is
        // later than the file time, the result is positive.
        long minutes = (fileTime - time) / (1000 * 60);
        return minutes;
    }

    /**
     * 创建日志的ojb对象
     */
    public ErrorLogBean createObject(String name, String url, String errorTimestamp, String errorMsg, String requestId) {
        ErrorLogBean errorLogBean = new ErrorLogBean();
        errorLogBean.setName(name);
        errorLogBean.setUrl(url);
        errorLogBean.setTimestamp(errorTimestamp);
        if (TextUtils.isEmpty(errorMsg)) {
            // A null or empty message is replaced by a fixed token error text.
            errorLogBean.setErrorMsg("token expired or illegal");
        } else {
            errorLogBean.setErrorMsg(errorMsg);
        }
        errorLogBean.setRequestId(requestId);
        return errorLogBean;
    }

    /**
     * object转JSONObject
     */
    private JSONObject toJson(ErrorLogBean bean) {
        // Returns null on a JSONException; uploadLogs skips null results.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("name", bean.getName());
            json.put("url", bean.getUrl());
            json.put("timestamp", bean.getTimestamp());
            json.put("errorMsg", bean.getErrorMsg());
            json.put("request-id", bean.getRequestId());

        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }

    /**
     * 删除log文件
     *
     * @return 返回true表示删除成功
     */
    public boolean deleteFile() {
        // Count and time are reset even when there is no file; the result is false in that case.
        RPPreferenceManager.getInstance().setFileLength(0);
        RPPreferenceManager.getInstance().setFileTime(0);
        File f = new File(getCacheDirPath(), "log.txt");
        if (f.exists()) {
            return f.delete();
        }

        return false;
    }

    /**
     * 判断是否有日志文件
     */
    private boolean hasLogFile() {
        if (TextUtils.isEmpty(getCacheDirPath())) {
            return false;
        } else {
            File f = new File(getCacheDirPath(), "log.txt");
            return f.exists();
        }
    }

    /**
     * 获取已记录的log数量
     */
    private int getLogCount() {
        int length = RPPreferenceManager.getInstance().getFileLength();
        return length;
    }

    /**
     * 上传日志
     */
    private void uploadLogs() {
        ArrayList<ErrorLogBean> errorLogList = readErrorLogs();
        // Nothing is sent when the file is missing, empty or unreadable.
        if (errorLogList.size() != 0) {

            ArrayList<JSONObject> jsonList = new ArrayList<JSONObject>();
            JSONObject json;
            for (int i = 0; i < errorLogList.size(); i++) {
                ErrorLogBean bean = errorLogList.get(i);
                json = toJson(bean);
                if (json != null) {
                    jsonList.add(json);
                }
            }
            // ArrayList.toString joins the JSONObject texts inside brackets, giving a JSON array
            // string.
            new LogPresenter().uploadLog(jsonList.toString());
        }
    }

    /**
     * 读取本地错误日志
     */
    private ArrayList<ErrorLogBean> readErrorLogs() {
        ArrayList<ErrorLogBean> list = new ArrayList<ErrorLogBean>();

        if (TextUtils.isEmpty(getCacheDirPath())) {
            return list;
        }

        File f = new File(getCacheDirPath(), "log.txt");
        if (!f.exists()) {
            return list;
        }

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(f);
            // One input stream reads every object because writes strip the extra stream header on
            // append.
            ois = new ObjectInputStream(fis);
            // Reads until no bytes remain; any exception stops reading, keeping the objects read
            // so far.
            while (fis.available() > 0) {
                ErrorLogBean rpLog = (ErrorLogBean) ois.readObject();
                list.add(rpLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 将信息写入到已定义的日志文件中
     */
    public boolean writeObjectToFile(Object obj) {
        if (!isStorageMounted() || TextUtils.isEmpty(getCacheDirPath())) {
            return false;
        }

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        if (obj != null) {
            File f = new File(getCacheDirPath(), "log.txt");
            try {
                int length = RPPreferenceManager.getInstance().getFileLength();
                if (f.exists()) {
                    fos = new FileOutputStream(f, true);
                    oos = new ObjectOutputStream(fos);
                    //截掉追加时新写入的4字节流头，保证文件可以连续读取
                    FileChannel fc = fos.getChannel();
                    // The new ObjectOutputStream has already written its header past the old end,
                    // so position minus 4 is the old end, where truncation removes the header.
                    long position = fos.getChannel().position() - 4;
                    fc.truncate(position);
                    oos.writeObject(obj);
                    oos.flush();
                    // Each write bumps the count used by checkUpload.
                    RPPreferenceManager.getInstance().setFileLength(++length);
                } else if (f.createNewFile()) {
                    // The file time is set only on creation; checkUpload measures file age from
                    // it.
                    RPPreferenceManager.getInstance().setFileTime(System.currentTimeMillis());
                    fos = new FileOutputStream(f);
                    oos = new ObjectOutputStream(fos);
                    oos.writeObject(obj);
                    oos.flush();
                    RPPreferenceManager.getInstance().setFileLength(++length);
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (oos != null) {
                        oos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return false;
    }

    private boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Empty when external storage is not mounted; callers treat an empty path as having no log
     * file.
     */
    private String getCacheDirPath() {
        if (!isStorageMounted()) {
            return "";
        }
        return context.getCacheDir().toString();
    }

}
