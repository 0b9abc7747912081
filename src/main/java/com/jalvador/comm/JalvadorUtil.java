package com.jalvador.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.lang.reflect.Method;

import javax.net.ssl.SSLException;

public class JalvadorUtil {

    /**
     * True when the device has any network it could use, connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network.
        if (cm == null) {
            return false;
        }
        // With no active network this is null, which counts as unavailable and not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Text for a failed request, shown to the user.
     */
    public static String getMsgByError(Exception e) {
        // Known transport failures get fixed texts. Any other exception shows its own message.
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后再试";
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        } else if (e instanceof SSLException) {
            return "安全连接失败";
        }
        // A null e fails every instanceof above and ends here with the general text, as does an
        // exception without a message.
        return e == null || e.getMessage() == null ? "网络请求失败" : e.getMessage();
    }

    /**
     * On the old Dalvik VM, lets the heap grow further before it collects
     * (VMRuntime.setTargetHeapUtilization). ART has no such knob, so there it does nothing.
     */
    public static void optimizeDalvikVM(ClassLoader classLoader) {
        String vmVersion = System.getProperty("java.vm.version");
        // Dalvik reports a java.vm.version starting "1." and ART "2." or higher. No value also
        // skips the reflection.
        if (vmVersion == null || !vmVersion.startsWith("1.")) {
            return;
        }
        try {
            // VMRuntime is not in the SDK, so it is reached by reflection; any failure is only
            // logged.
            Class<?> runtimeClass = classLoader.loadClass("dalvik.system.VMRuntime");
            Object runtime = runtimeClass.getMethod("getRuntime").invoke(null);
            Method setUtilization = runtimeClass.getMethod("setTargetHeapUtilization", float.class);
            setUtilization.invoke(runtime, 0.75f);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
    }
}
