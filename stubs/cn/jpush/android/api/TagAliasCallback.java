// Plain stand-in for the JPush push SDK (a push service that cannot be had): the answer to an alias
// and tags call; code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
