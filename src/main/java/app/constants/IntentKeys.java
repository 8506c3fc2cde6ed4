/*
 * Shared keys for the app: Intent extras, broadcast actions, MMKV storage keys and small code
 * values, plus one app name read from resources. Compile-time String constants are inlined where
 * they are used, so only appName and the non-final option fields cause this class to initialise.
 */
package app.constants;

import com.pribenia.common.R;

import app.base.BaseApplication;

/**
 * Initialising this class runs the appName lookup through BaseApplication.getInstance(), so
 * appName and optionOne to optionThree must not be read before the application instance exists.
 */
public class IntentKeys {

    // 获取应用名称
    public static final String appName = BaseApplication.getInstance().getString(R.string.app_name);
    // 再次提款账户标识
    public static final String reLoanAccountKey = "reLoanAccount";
    //  订单类型标识
    public static final String orderTypeKey = "orderTypeKey";

    public static final String moduleIdKey = "moduleIdKey";

    public static final String positionIdKey = "position_id";

    public static final String positionKey = "position";
    //    权限标识
    public static final String permissionsKey = "Permissions";

    public static final String mainTabKey = "MainTabKey";
    /**
     * Type codes are kept as strings, so they are compared with equals against other String
     * values, not as numbers.
     */
    public static final String typeCode1001 = "1001";
    public static final String typeCode1002 = "1002";
    public static final String typeCode1003 = "1003";

    public static final String stateOne = "1";
    public static final String stateTwo = "2";
    public static final String stateThree = "3";

    public static final String enumKey = "enum";
    public static final String citySelectKey = "citySelect";
    public static final String tipKey = "tip";

    public static final String txtKey = "txt";

    // 申请权限Code
    public static final int permissionRequestCode = 10101;
    // 隐私协议URL地址
    public static final String privacyAgreementUrl = "/#/privacyAgreement";

    public static final String tabKey = "tab";
    public static final String idParamKey = "idKey";
    public static final String faceAuthInfoKey = "FaceAuthInfo";
    public static final String productIdKey = "product_id";


    // 订单号参数标识
    public static final String orderNoParamKey = "orderNoKey";
    // 标题参数标识
    public static final String titleParamKey = "titleKey";
    // 任务类型参数标识
    public static final String taskTypeKey = "taskTypeKey";
    // 状态参数标识
    public static final String statusParamKey = "statusKey";
    // url标识
    public static final String urlKey = "url";

    public static final String lowBeanKey = "lowBean";

    /**
     * Action names for app-wide broadcasts; a sender and its receiver match only when both use the
     * same constant.
     */
    public class BroadcastAction {
        public static final String logoutAction = "Logout";
        public static final String refreshProductDetailsAction = "RefreshProductDetails";
        public static final String homeRefreshAction = "HomeRefresh";
        public static final String pushJumpAction = "PushJump";
    }

    // 本地存储（MMKV）使用的键常量
    public class SpKey {
        public static final String pushDataKey = "PushData";
        public static final String userInfoKey = "userInfo";
        /**
         * Same text as the MMKV instance ID that UserCache opens, though UserCache passes its own
         * literal rather than this field.
         */
        public static final String storeIdKey = "DanaKejutan";
        public static final String smsUpIndexKey = "SmsUpIndex";
        /**
         * Consent flags; read through UserCache.getBoolean, a flag that was never stored comes
         * back false.
         */
        public static final String smsAgreeKey = "SMS_AGREE";
        public static final String appListAgreeKey = "APP_LIST_AGREE";
        public static final String contactsAgreeKey = "CONTACTS_AGREE";
        public static final String gpsAdidKey = "GPS_ADID";
        public static final String googleReferrerKey = "GOOGLE_REFERRER";
        public static final String facebookReferrerKey = "FACEBOOK_REFERRER";
        public static final String nfurKey = "NFUR";
        public static final String orderType1Key = "OrderType1";
        public static final String orderType2Key = "OrderType2";
        public static final String redDotDataKey = "RedDotData";
        public static final String loginPhoneKey = "LoginPhone";
        public static final String locLongitudeKey = "locLongitude";
        public static final String locLatitudeKey = "locLatitude";

        public static final String agreePrivateKey = "agreePrivate";


    }


    /**
     * Not final, so these can be reassigned at run time, and reading them initialises IntentKeys;
     * their text matches stateOne to stateThree, but they are separate fields.
     */
    public static String optionOne = "1";
    public static String optionTwo = "2";
    public static String optionThree = "3";


}
