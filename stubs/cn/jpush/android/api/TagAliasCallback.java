/* Stand-in for the JPush push SDK's tag callback (JPush is not served at this version). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
