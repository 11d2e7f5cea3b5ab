/*
 * Shared string constants: JSON and preference field names for accounts, orders, vehicles, parking
 * and payment, plus a few fixed values, Google Static Maps parameter names and the production and
 * test server base URLs. UserAccountStore takes its preference file name and its account field
 * keys from here. Several constants hold the same string and so name the same field, while others
 * differ only in letter case and name different fields.
 */
package com.garnevan.snail.util;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class AppConstants {
    /**
     * Account fields: UserAccountStore saves and loads idKey through auditingStatusKey under these
     * strings, so changing a value here leaves data already saved under the old name unread.
     */
    public static final String codeKey = "code";
    public static final String mobileKey = "mobile";
    public static final String dataKey = "data";
    public static final String idKey = "id";
    public static final String clientCodeKey = "client_code";
    public static final String clientNameKey = "client_name";
    public static final String driverCodeKey = "driver_code";
    public static final String headPortraitKey = "head_portrait";
    public static final String depositStaKey = "deposit_sta";
    public static final String auditingStatusKey = "auditing_status";

    /**
     * Order and trip fields; each value is a snake_case name, and it must be matched exactly
     * because key lookups are case-sensitive.
     */
    public static final String contactKey = "contact";
    public static final String parkingCodeSNameKey = "parking_code_s_name";
    public static final String modelKey = "model";
    public static final String timeAmountKey = "time_amount";
    public static final String flagFallPriceKey = "flag_fall_price";
    public static final String engineTypeKey = "engine_type";
    public static final String parkingCodeENameKey = "parking_code_e_name";
    public static final String plateNumberKey = "plate_number";
    public static final String orderCodeKey = "order_code";
    public static final String payStatusKey = "pay_status";
    public static final String amountKey = "amount";
    public static final String startKmKey = "start_km";
    public static final String carImgKey = "car_img";
    public static final String kmPriceKey = "km_price";
    public static final String timePriceKey = "time_price";
    public static final String completeTimeKey = "complete_time";
    public static final String waitTimeKey = "wait_time";
    public static final String allKmKey = "all_km";
    public static final String orderStatusKey = "order_status";
    public static final String cancelTimeKey = "cancel_time";
    public static final String endKmKey = "end_km";
    public static final String endTimeKey = "end_time";
    public static final String addAmountKey = "add_amount";
    public static final String oilAmountKey = "oil_amount";
    public static final String createTimeKey = "create_time";
    public static final String startTimeKey = "start_time";

    /**
     * This key is camelCase, unlike the snake_case feedback keys beside it, so each must be copied
     * exactly as written.
     */
    public static final String sentTokenToServerKey = "sentTokenToServer";
    public static final String feedbackListKey = "feedback_list";
    public static final String feedbackContentKey = "feedback_content";

    public static final String keywordKey = "keyword";
    /**
     * Paging parameters; pageSizeKey is spelled as the single word pagesize, with no underscore.
     */
    public static final String pageKey = "page";
    public static final String pageSizeKey = "pagesize";
    public static final String statusKey = "status";
    public static final String nidsKey = "nids";
    public static final String nidKey = "nid";
    /**
     * A fixed value rather than a field name, as are androidName and successValue.
     */
    public static final String versionValue = "1.0";
    public static final String androidName = "android";
    public static final String responseKey = "response";
    public static final String totalKey = "total";
    public static final String resultsKey = "results";
    /**
     * Holds the same string as nidKey, so the two constants are interchangeable.
     */
    public static final String resultNidKey = "nid";
    public static final String imagesKey = "images";
    public static final String lonKey = "lon";
    public static final String nameKey = "name";
    public static final String titleKey = "title";
    public static final String errorKey = "error";
    public static final String messageKey = "message";
    public static final String successValue = "Success";
    public static final String doorStatusKey = "door_status";
    public static final String stopStatusKey = "stop_status";
    public static final String chargingStatusKey = "charging_status";
    public static final String accStatusKey = "acc_status";
    public static final String timeDiffKey = "time_diff";
    public static final String minKey = "min";
    public static final String secKey = "sec";
    public static final String brandKey = "brand";
    public static final String allTimeKey = "all_time";
    public static final String violStatusKey = "viol_status";
    public static final String alipayKey = "alipay";
    public static final String wechatKey = "wechat";
    public static final String parkingNameKey = "parking_name";
    public static final String parkingAddressKey = "parking_address";
    public static final String precisionKey = "precision";
    public static final String latitudeKey = "latitude";
    public static final String useNumberKey = "use_number";
    /**
     * These add a _my suffix to the plain precision and latitude pair above, giving a second,
     * separate pair of position fields.
     */
    public static final String precisionMyKey = "precision_my";
    public static final String latitudeMyKey = "latitude_my";
    public static final String distanceKey = "distance";
    public static final String proportionKey = "proportion";
    public static final String resTypeKey = "res_type";
    public static final String orderKey = "order";
    public static final String carIdKey = "carid";
    public static final String carTypeKey = "car_type";
    public static final String mileageKey = "mileage";
    public static final String clientKey = "client";
    /**
     * Holds the same string as idKey, so both constants read the same field.
     */
    public static final String itemIdKey = "id";
    public static final String parkingCodeSCodeKey = "parking_code_s_code";
    public static final String parkingCodeKey = "parking_code";
    public static final String simNoKey = "sim_no";
    public static final String sourceKey = "source";
    public static final String versionKey = "version";
    public static final String registrationCompleteKey = "registrationComplete";
    public static final String moneyDepositKey = "money_deposit";
    public static final String moneyRentKey = "money_rent";
    public static final String hasXpressorKey = "has_xpressor";

    /**
     * Mutable, unlike the final constants around it, so any code can switch it at run time.
     */
    public static boolean debugEnabled = false;

    /**
     * Alipay Part
     **/
    public static final String memoKey = "memo";
    /**
     * Alipay result and trade fields; resultStatusKey is camelCase while most of the others are
     * snake_case.
     */
    public static final String resultStatusKey = "resultStatus";
    public static final String alipayPayResponseKey = "alipay_trade_app_pay_response";
    public static final String msgKey = "msg";
    public static final String appIdKey = "app_id";
    public static final String authAppIdKey = "auth_app_id";
    public static final String charsetKey = "charset";
    public static final String timestampKey = "timestamp";
    public static final String totalAmountKey = "total_amount";
    public static final String tradeNoKey = "trade_no";
    public static final String sellerIdKey = "seller_id";
    public static final String outTradeNoKey = "out_trade_no";
    public static final String signKey = "sign";
    public static final String signTypeKey = "sign_type";
    public static final String resultKey = "result";
    public static final String urlKey = "url";

    /**
     * Wechat Part
     **/
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String mchIdKey = "mch_id";// 微信支付分配的商户号

    /**
     * timeStampKey differs from the Alipay timestampKey only in letter case, so the two name
     * different fields.
     */
    public static final String timeStampKey = "timeStamp";
    public static final String nonceStrKey = "nonce_str";
    /**
     * prepayIdKey is written with no underscore, unlike nonceStrKey on the line above.
     */
    public static final String prepayIdKey = "prepayid";

    public static final String returnStatusKey = "return_status";
    public static final String destStatusKey = "dest_status";

    /**
     * Not final, so like debugEnabled it can be reassigned at run time.
     */
    public static String moneyRentName = "MONEY_RENT";

    /**
     * Google Static Map API.
     */
    // Base Url
    public static final String staticMapUrl = "https://maps.google.com/maps/api/staticmap";
    // Key name.
    public static final String centerKey = "center";
    /**
     * Parameter names of the Google Static Maps API served from the base URL above.
     */
    public static final String zoomKey = "zoom";
    public static final String sizeKey = "size";
    public static final String sensorKey = "sensor";
    public static final String markersKey = "markers";
    public static final String tepSelectionKey = "tep_selection";

    /**
     * Name of the private SharedPreferences file that UserAccountStore writes the account into and
     * reads it back from.
     */
    public static final String userAccountPrefsName = "user_account";

    /**
     * Production base URLs; each ends with a slash, so an endpoint name can be appended directly.
     */
    public static final String prodCommonUrl = "https://prod.rental.example/rental/index.php/Common/";
    public static final String prodAlipayUrl = "https://prod.rental.example/rental/index.php/Alipay/";
    /**
     * Test-server counterparts of the two production URLs, ending in the same paths.
     */
    public static final String testCommonUrl = "https://test.rental.example/rental/index.php/Common/";
    public static final String testAlipayUrl = "https://test.rental.example/rental/index.php/Alipay/";


}
