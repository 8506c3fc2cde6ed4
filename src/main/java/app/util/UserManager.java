/*
 * Keeps one lazily created instance that answers questions about the signed-in user. Every getter
 * first calls isLoggedIn, which reloads personalBean from UserCache, so each answer reflects the
 * cache at that moment. When there is no cached user, the string getters return "" and isOldUser
 * returns false.
 */
package app.util;

import com.pribenia.common.bean.SignInPersonalBean;

public class UserManager {
    public static UserManager instance;
    public SignInPersonalBean personalBean;

    public static UserManager getInstance() {
        if (instance == null) {
            // Created on the first getInstance call and kept for later calls.
            instance = new UserManager();
        }
        return instance;
    }

    public String getRealName() {
        // isLoggedIn has just refreshed personalBean, so the next line reads the bean fetched by
        // this same call.
        if (!isLoggedIn()) return "";
        return personalBean.getRealname();
    }

    public String getSessionId() {
        if (!isLoggedIn()) return "";
        return personalBean.getSessionid();
    }

    public String getToken() {
        if (!isLoggedIn()) return "";
        return personalBean.getToken();
    }

    public String getUid() {
        if (!isLoggedIn()) return "";
        return personalBean.getUid();
    }

    public String getUsername() {
        if (!isLoggedIn()) return "";
        return personalBean.getUsername();
    }

    public boolean isOldUser() {
        // The "1" literal is on the left so that a null flag gives false instead of throwing.
        return isLoggedIn() && "1".equals(personalBean.getIsOld());
    }

    public boolean isLoggedIn() {
        return refreshPersonalBean() != null;
    }

    /**
     * Overwrites personalBean with whatever UserCache holds now, including null, and returns it;
     * isLoggedIn and every getter depend on this refresh.
     */
    public SignInPersonalBean refreshPersonalBean() {
        UserCache.getInstance();
        personalBean = UserCache.getUserInfo();
        return personalBean;
    }
}
