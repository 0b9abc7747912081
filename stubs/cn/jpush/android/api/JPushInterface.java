// Plain stand-in for the JPush push SDK (a push service that cannot be had): init has nothing to set
// up, alias and tags calls are answered with success on the main thread; no push ever arrives. A tapped
// notification reaches the app as the SDK's broadcast ACTION_NOTIFICATION_OPENED, with the push's own
// extras (a JSON object) in EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always code 0, unlike JPush, which reports failures with nonzero codes.
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
