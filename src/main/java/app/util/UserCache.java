/*
 * Key-value storage over one MMKV instance, plus JSON save and load of the signed-in user's
 * profile. The constructor puts the instance in the static kv field that every static getter and
 * setter uses, so getInstance() must run once before any of them, or kv is null. Getters return
 * fixed defaults for absent keys, and put picks an encode overload from the value's runtime type.
 */
package app.util;

import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pribenia.common.bean.SignInPersonalBean;
import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.Set;

import app.constants.IntentKeys;

public class UserCache {
    public static UserCache instance;
    public static MMKV kv;

    public UserCache() {
        // 初始化，获取MMKV实例
        kv = MMKV.mmkvWithID("DanaKejutan");
    }

    /**
     * 双重校验
     */
    public static UserCache getInstance() {
        if (instance == null) {
            synchronized (UserCache.class) {
                if (instance == null) {
                    instance = new UserCache();
                }
            }
        }
        return instance;
    }

    // --------------------转换-----------------------

    /**
     * 保存用户信息
     *
     * @param userInfo 用户信息
     */
    public static void saveUserInfo(SignInPersonalBean userInfo) {
        // 将用户信息转换为 JSON 字符串
        String json = JSON.toJSONString(userInfo);
        // 将 JSON 字符串存储到 MMKV 中
        UserCache.put(IntentKeys.SpKey.userInfoKey, json);
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo() {
        UserCache.remove(IntentKeys.SpKey.userInfoKey);
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息，未保存时返回 null
     */
    public static SignInPersonalBean getUserInfo() {
        // getString yields an empty string for a missing key, so a profile that was never saved or
        // has been cleared returns null.
        String json = UserCache.getString(IntentKeys.SpKey.userInfoKey);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, SignInPersonalBean.class);
    }

    // ------------------获取--------------------

    public static Boolean getBoolean(String key) {
        // Absent keys read as false, an empty string, 0, an empty set or null, so a stored default
        // cannot be told apart from a missing key.
        return kv.decodeBool(key, false);
    }

    public static String getString(String key) {
        return kv.decodeString(key, "");
    }

    public static Integer getInt(String key) {
        return kv.decodeInt(key, 0);
    }

    public static Long getLong(String key) {
        return kv.decodeLong(key, 0L);
    }

    public static Float getFloat(String key) {
        return kv.decodeFloat(key, 0F);
    }

    public static Double getDouble(String key) {
        return kv.decodeDouble(key, 0D);
    }

    public static byte[] getBytes(String key) {
        return kv.decodeBytes(key);
    }

    public static Set<String> getStringSet(String key) {
        return kv.decodeStringSet(key, Collections.emptySet());
    }

    public static Parcelable getParcelable(String key) {
        return kv.decodeParcelable(key, null);
    }

    public static void remove(String key) {
        kv.removeValueForKey(key);
    }

    /**
     * ----------- put-----------
     */
    public static void put(String key, Object object) {
        // Dispatch is by runtime type; any other type, such as a Short or a Set, is stored as its
        // toString() text and must be read back with getString. A null value reaches the last
        // branch and throws NullPointerException.
        if (object instanceof String) {
            kv.encode(key, (String) object);
        } else if (object instanceof Integer) {
            kv.encode(key, (Integer) object);
        } else if (object instanceof Boolean) {
            kv.encode(key, (Boolean) object);
        } else if (object instanceof Float) {
            kv.encode(key, (Float) object);
        } else if (object instanceof Long) {
            kv.encode(key, (Long) object);
        } else if (object instanceof Double) {
            kv.encode(key, (Double) object);
        } else if (object instanceof byte[]) {
            kv.encode(key, (byte[]) object);
        } else {
            kv.encode(key, object.toString());
        }
    }

    public static void putStringSet(String key, Set<String> values) {
        // Use this rather than put for sets, since put would store a set as its text.
        kv.encode(key, values);
    }

    public static void putParcelable(String key, Parcelable object) {
        kv.encode(key, object);
    }

    public static void clearAll() {
        // Wipes every key in this MMKV instance, including the saved user info, not just the
        // user's entry.
        kv.clearAll();
    }
}
