// Stand-in for the ShareSDK sign-in service (cn.sharesdk), written from the app's calls. No sign-in server is
// reachable: authorizing signs in a local user whose id and tokens are derived from the platform name.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The signed-in user's data on one platform: user id, token, icon and further named values. */
public class PlatformDb {

    static final String USER_ID = "userID";
    static final String TOKEN = "token";
    static final String ICON = "icon";

    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }

    public String getUserId() {
        return get(USER_ID);
    }

    public String getToken() {
        return get(TOKEN);
    }

    public String getUserIcon() {
        return get(ICON);
    }

    /** All values as one JSON object. */
    public String exportData() {
        return new JSONObject(values).toString();
    }
}
