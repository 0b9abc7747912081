package com.cyneren.wfx.comm;

import com.jalvador.comm.PreferenceUtil;

import java.text.SimpleDateFormat;

public class Constants {

    /**
     * Only the string values matter to readers of these keys: renaming a constant is harmless, but
     * changing its text breaks any code that stored or looks up the old text.
     */
    public static final String WEIXINQRCODE = "weixin_qrcode";

    public static final String MY_SHOP_DATA_BEAN = "MyShopDataBean";

    public static final String CUSTOMER_ORDER_CREATE_TYPE = "share";
    public static final String CUSTOMER_ORDER_CREATE_INFO = "b4c";

    public static final String REMINDER = "reminder";

    /**
     * Same value as MESSAGE_CONVERSATION_TYPE_NOTICE, so the two cannot be told apart by number
     * alone.
     */
    public static final int CHAT_MULITI_SELECT_CODE = 1016;

    public static final String PRODUCT_MODE = "product_mode";

    public static final String KEY_REFRESH_TEAM_LIST = "refresh_team_list";
    public static final String TEAMLIST = "teamlist";
    public static final String TEAM_BACKGROUND = "team_background";
    public final static int KEY_VERIFY_ACTIVITY = 100;

    /**
     * These four take 1001 to 1004 in order; 1003 is also the value of REQUEST_INVOICE and
     * EDIT_CUSTOMER_ADDRESS.
     */
    public final static int GET_NOTIFY_STATUS_IN_CHAT = 1001;
    public final static int UPDATE_NOTIFY_STATUS_IN_CHAT = 1002;
    public final static int SENT_MESSAGE_STATUS_SUCCESS = 1003;
    public final static int SENT_MESSAGE_STATUS_FAIL = 1004;

    public final static int DEFAULT_ADDRESS_TAG = 1;

    public final static String KEY_PRODUCT_SELECT = "key_ProductSelectJsData";
    public final static String KEY_SHOP_PRODUCT_SELECT = "key_shop_ProductSelectJsData";
    public static final String EXTRA_BOOK_INDEX = "wdwd.extra.book.index";
    public static final String EXTRA_BOOK_INDEX_COUNTS = "wdwd.extra.book.counts";
    public static final String EXTRA_MEMBER_BEAN = "extra_member_bean";
    /**
     * Not final, unlike its neighbours: any code may reassign it, and later readers see the new
     * key.
     */
    public static String Intent_KEY_B_PRODUCT_ID = "b_product_id";


    public static final String KEY_SHOP_PRODUCT = "key_b_product_id";
    public static final String KEY_SOURCE_ID = "key_sourceid";
    public static final String KEY_CONVERSATION_TYPE = "key_conversation_type";
    public static final String KEY_CUSTOMER_ID = "key_customer_id";
    public static final String KEY_SUPPLIER_ID = "key_supplier_id";
    /**
     * The text matches the standard HTTP Authorization header name.
     */
    public static final String KEY_AUTHORIZATION = "Authorization";// Authorization
    public static final String ISPT = "isPT";
    public static final int END_APP = 2;

    /**
     * Each BACKGROUND_ value is its constant name in lower case, which keeps every one in this
     * group unique.
     */
    public static final String BACKGROUND_GET_SERVER_TIME = "background_get_server_time";

    public static final String BACKGROUND_UPDATE_CUSTOMER = "background_update_customer";
    public static final String BACKGROUND_REFRESH_TOKEN = "background_refresh_token";
    public static final String BACKGROUND_SERVICE_UPDATE_ZONE = "background_service_update_zone";
    public static final String BACKGROUND_SERVICE_SMART_SWITCH_SERVICE = "background_service_smart_switch_service";
    public static final String BACKGROUND_SERVICE_PARSE_DOMAIN = "background_service_parse_domain";
    public static final String BACKGROUND_REQUEST_OFFICIAL_ACCOUNT = "background_request_official_account";
    public static final String BACKGROUND_CACHE_PEOPLE_INFO = "background_cache_people_info";
    public static final String BACKGROUND_REQUEST_TEAM_MEMBER = "background_request_team_member";
    public static final String BACKGROUND_REQUEST_CONVERSATION_STATUS = "background_request_conversation_status";
    public static final String BACKGROUND_UPDATE_CONVERSATION_STATUS = "background_update_conversation_status";

    public static final String KEY_IS_NEED_SEARCH = "key_is_need_search";
    public static final String ACTION_TYPE = "action_type";
    public static final String ACTION_PARAMETER = "action_params";

    /**
     * Negative, so it never equals a valid zero-based list index.
     */
    public static final int ERROR_INDEX = -1;

    // sns
    public static final String BROAD_REFRESH_TEAM_HOST = "tagrefreshteamhost";

    public static final String KEY_TEAM_AVATAR = "teamavatar";
    public static final String BROAD_REFRESH_POSTS = "tagrefreshposts";
    public static final String TAG_IS_REFRESH_POST = "isrefreshpost";

    public static final String KEY_POST = "key_post";
    public static final String KEY_PRODUCT_ID = "key_product_id";
    public static final String KEY_QUANTITY = "key_quantity";
    public static final String KEY_SHOP_PRICE = "key_shop_product";
    public static final String KEY_TEAM_ID = "key_team_id";
    public static final String KEY_TEAM_GROUP_ID = "key_team_group_id";
    public static final String KEY_PICTURES = "key_pictures";
    public final static String KEY_TARGET_ID = "key_target_id";
    public static final String KEY_MY_ORDER_INDEX = "key_myorder_index";


    public static final String KEY_SCREEN_SHOT = "key_screen_shot";
    public static final String KEY_IDENTIFY_ID = "key_identify_id";
    public static final String KEY_SENDER = "key_sender";
    public static final String KEY_SENDER_USER_ID = "key_sender_user_id";
    public static final String KEY_TEAM_NAME = "key_team_name";
    public static final String KEY_TEAM_MEMBER_IDS = "key_team_member_ids";

    public static final String KEY_PRODUCT_CATEGORY = "product_category";
    public static final String PRODUCT_CATEGORY_LIST = "product_category_list";
    public static final String KEY_TEAM_BACKGROUND = "key_team_background";
    public final static String KEY_ALLOW_TYPE = "key_allow_type";
    public static final String KEY_NOTIFICATON_STATUS = "key_notification_status";

    /**
     * The stored text is requite_position, which differs from the constant name; lookups must use
     * this text.
     */
    public static final String KEY_REQUIRE_POSITION = "requite_position";

    public static final String KEY_IS_LOAD_CACHE = "key_is_loadcache";

    public static final String KEY_VIEW_TYPE = "key_view_type";
    public static final String KEY_SEARCH_TYPE = "search_type";
    /**
     * View types 0, 1 and 2, all distinct; any other value falls outside this set.
     */
    public static final int VIEW_EDIT_ADDRESS = 0;
    public static final int VIEW_ADD_CUSTOMER = 1;
    public static final int VIEW_ADD_INVOICE_RECEIVER = 2;

    /**
     * No other int in this class has the value 2060.
     */
    public static final int REQUEST_CONTACT = 2060;

    public static final int REQUEST_INVOICE = 1003;

    /**
     * The native_ prefixed value differs from popViewController only by prefix and letter case, so
     * each must be matched exactly.
     */
    public static final String NATIVE_UPLOAD_PAY_TOKEN_FINISH = "native_UploadPayTokenFinish";
    public static final String PAY_RESULT = "pay_result";
    public static final String NATIVE_POP_VIEW = "native_PopViewController";
    public static final String POP_VIEWCONTROLLER = "popViewController";
    public static final String NATIVE_GOODS_TEMPLATE_WITH_PARAMS = "native_goodsTemplateWithParams";
    public static final String KEY_CREATE_TEAM = "create_team";
    public static final String KEY_PRODUCT = "key_product";
    public static final String KEY_INVOICE_DETAIL = "key_invoice_detail";
    public static final String KEY_INVOICE_RECEIVER = "key_invoice_receiver";
    public static final String KEY_IS_ADMIN = "key_is_admin";
    public static final String KEY_ADD_MEMBER = "key_add_member";

    /**
     * String order-type values; the ints ORDER_TYPE_PURCHASE (1) and ORDER_TYPE_CUSTOMER (2)
     * further down are a separate encoding, and this class holds no mapping between the two.
     */
    public static final String ORDER_TYPE_CAI = "cai";
    public static final String ORDER_TYPE_DAI = "dai";

    public static final String INTENT_KEY_TEAM_DEC = "team_dec";
    public static final String INTENT_KEY_TEAM_NAME = "team_name";
    public static final String INTENT_KEY_NOTICE_CONTENT = "key_notice_content";
    public static final String INTENT_KEY_IS_SPECIAL = "key_is_special";
    public static final String INTENT_KEY_IS_PURCHASE = "key_is_purchase";

    public static final String INTENT_KEY_PSELECT = "key_pselect";
    public static final String INTENT_KEY_BSELECT = "product_b_select";
    public static final String KEY_ACHIEVEMENT_BEAN = "key_achievement_bean";
    public static final String INTENT_KEY_ANNOUNCEMENT = "key_is_purchase";
    public static final String INTENT_KEY_ADDRESS_MANAGER = "key_address_manager";
    public static final String INTENT_KEY_CHAT_OPEN = "chat_open";

    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final String KEY_TMP_PRODUCT_ID = "key_tmp_product_id";
    public static final String KEY_BOTTOM_BUTTON = "key_bottom_button";
    public static final String KEY_CHOOSE_ADDRESS = "key_choose_address";

    public static final String KEY_TRADE_ID = "trade_id";

    public static final String KEY_ADDRESS_ARR = "key_address_arr";
    public static final String KEY_SHOP_ID = "key_shop_id";
    public static final String KEY_TEAM_TYPE = "team_type";


    public static final String KEY_PRESTORE_ID = "prestore_id";

    public static final String KEY_SHOP_IS_EDIT = "key_shop_is_edit";
    public static final String KEY_PHOTO_FILE_LIST = "FILE_LIST";
    public static final String KEY_SHARE_URL = "key_share_url";
    public static final String KEY_SHARE_INFO = "key_share_info";
    public static final String KEY_IS_FROM_SHOPCART = "isFromShopcart";
    public static final String KEY_SELECTED_SKU_ID = "KEY_SELECTED_SKU_ID";


    /**
     * 1015 and 1016; the notice value also equals CHAT_MULITI_SELECT_CODE.
     */
    public static final int MESSAGE_CONVERSATION_TYPE_SYS = 1015;
    public static final int MESSAGE_CONVERSATION_TYPE_NOTICE = 1016;

    public static final String IS_FROM_MANAGER_TAG = "isfromManager";
    public static final String CANEDIT = "can_edit";  //不可编辑的公告

    /**
     * Exact text values with the OA_system_ prefix; comparisons must keep case and suffix
     * unchanged.
     */
    public static final String CONSTANT_TRANSACTION_MESSAGE = "OA_system_MHAA";
    public static final String CONSTANT_INTERACTION_MESSAGE = "OA_system_XPTV";
    public static final String CONSTANT_LOGISTICS_MESSAGE = "OA_system_18YDG";// 物流
    public static final String CONSTANT_SYS_NOTICE_MESSAGE = "OA_system_B8QP";// 系统通知

    public static final String CONSTANT_SERVER_MESSAGE = "constant_server_message";
    public static final String CONSTANT_NEW_FRIENDS_MESSAGE = "constant_new_friend_message";


    public final static int REQUEST_CODE_SEND_TEAM_BRODCAST = 45;
    /**
     * 1001, shared with GET_NOTIFY_STATUS_IN_CHAT, CONVERSATION_CACHE_GROUP and
     * AUDIO_RECORDING_FAIL.
     */
    public final static int ADDRESS_LIST_MINE = 1001;

    public static final String KEY_URL = "KEY_URL";

    public static final int ADD_MEMBER_OR_ADDRESS = 1002;// 对应的是intent key in home activity

    /**
     * Equal to ADD_MEMBER_OR_ADDRESS (both 1002), so a handler switching on the value treats them
     * as one case; Java rejects both as labels in the same switch.
     */
    public static final int EDIT_PASSPORT_ADDRESS = 1002;
    public static final int EDIT_CUSTOMER_ADDRESS = 1003;

    // chat
    public static final String FROM_NOTIFICATION = "fromNotification";
    // friends
    public static final int SHARE_SMALL_PIC_WIDTH = 200;

    public static final String SHOP_INFO_BEAN = "shop_info_bean";

    public static final int ORDER_TYPE_PURCHASE = 1;

    public static final int ORDER_TYPE_CUSTOMER = 2;


    /**
     * The cache codes below cover 1000 to 1007 with each value used once, though they are listed
     * out of numeric order.
     */
    public final static int CHAT_ACTIVITY_CACHE_GROUP = 1000;

    public final static int ENTER_APP_CACHE_FRIENDS = 1002;
    public final static int CONVERSATION_CACHE_GROUP = 1001;
    public final static int CONVERSATION_CACHE_FRIENDS = 1003;

    public final static int CONTACTS_CACHE_FRIENDS = 1005;
    public final static int CONTACTS_CACHE_GROUP = 1006;
    public final static int ENTER_APP_CACHE_GROUPS = 1004;
    public final static int CACHE_GROUP_BACKGROUND = 1007;


    /**
     * Five-digit values 10021 to 10023, clear of the four-digit codes elsewhere in this class.
     */
    public final static int CHAT_IM_CONNECTION_ERR = 10021;
    public final static int CHAT_UPDATE_TEAM_MEMBER = 10022;
    public final static int CHAT_RECEIVED_MSG = 10023;

    public static final int SAVE_ZONE_PROCESS = 3;

    //t添加商品

    public static final int PARAM_MAX_HEIGHT_WIDTH = 150;
    public static final String PARAM_PATH = "path";
    public static final String PARAM_UII = "UII";

    public static final String ORDER_SOURCE = "android_ylwfx";



    //notify start action
    public final static int START_HOME_ACTIVITY = 1;

    /**
     * Evaluates to 20971520; the product is computed in int and widened to long, which fits
     * because it is far below Integer.MAX_VALUE.
     */
    public final static long MEDIA_MAX_SIZE = 20 * 1024 * 1024;
    public final static long MEDIA_MAX_DURATION = 60;

    public final static String QINIU_UPLOAD_TYPE_MEDIA = "media";
    /**
     * Both paths begin with a slash and have no trailing one, so a caller adds a separator before
     * any file name.
     */
    public final static String GLOBAL_SAVE_FILE_PATH = "/wdwd/tmp/picture";
    public final static String GLOBAL_NINE_FILE_PATH = "/wdwd/nine/picture";


    /**
     * Negative, so it differs from every other int in this class.
     */
    public final static int NOTIFYCATION_ID = -2000;


    public static final int POST_DELETED = 1000;

    public final static String REQUEST_MEMBER_STATUS_SUCCESS = "success";


    /**
     * Seven values 1008 to 1014, each used once in this group; 1008 also equals
     * MESSAGE_ATTACH_TYPE_EXCEPTION.
     */
    public static final int FILE_ACTION_DOWNLOAD_SUCCESS = 1009;
    public static final int FILE_ACTION_UPLOAD_SUCCESS = 1008;
    public static final int FILE_ACTION_DOWNLOAD_FAILED = 1010;
    public static final int FILE_ACTION_DOWNLOAD_INPROGRESS = 1013;
    public static final int FILE_ACTION_NONE = 1011;
    public static final int FILE_ACTION_UPLOAD_INPROGRESS = 1012;
    public static final int FILE_ACTION_UPLOAD_FAILED = 1014;


    //message
    public static final int MESSAGE_ATTACH_TYPE_AUDIO = 1005;
    /**
     * Attach types run 1005 to 1008 and overlap the cache codes and FILE_ACTION_UPLOAD_SUCCESS.
     */
    public static final int MESSAGE_ATTACH_TYPE_VIDEO = 1006;
    public static final int MESSAGE_ATTACH_TYPE_PIC = 1007;
    public static final int MESSAGE_ATTACH_TYPE_EXCEPTION = 1008;


    /**
     * 1000 and 1001, also used by several unrelated codes above.
     */
    public static final int AUDIO_RECORDING_SUCCESS = 1000;
    public static final int AUDIO_RECORDING_FAIL = 1001;
    public final static String SEARCH_KEY = "search_key";
    public final static String IS_FROM_BATCH = "isFromBatch";

    public final static String REMOVE_TEAMMEMBER = "removeTeamMember";
    public final static String TEAM_CREATE_FINISH = "teamCreateFinish";
    public final static String SET_TEAMMANAGER = "setTeamManager";

    /**
     * Both are non-final: reassigning either changes the key every later reader uses.
     */
    public static String ORDER_ID = "order_id";
    public static String KEY_TYPE_TYPE = "KEY_TYPE_TYPE";
    public static final int REQUEST_CODE_CANCEL_SHARE = 1000;

    /**
     * A single full-width currency sign character, distinct from the narrower ¥.
     */
    public static final String RMB_UNIT = "￥";

    public static final int REQUEST_CODE_FORWARD_PRODUCT = 2016;

    public static final String  AUTO_LOGIN = "auto_login";
    public static final String  IS_LOGIN = "is_login";
    /**
     * Chinese text meaning default.
     */
    public static final String  DEFAULT_SPECIFICATION="默认";
    public static final String KEY_PT_PRODUCT_ID = "pt_product_id";
    public static final String KEY_SHORT_URL = "key_SHORT_URL";
    public final static String KEY_IS_PULL_TO_REFRESH = "ispullTorefresh";
    public final static String IS_INVITE = "isfrommsg";
    public static final  String AGREE_ID_TAG="agreeid";

    /**
     * Starts empty and is overwritten with the stored find URL on each getFindDefaultUrl call;
     * reading it directly gives whatever the last call stored.
     */
    public static String FIND_DEFAULT_URL = "";

    public static String getTeamAchievementUrl(String teamId){
      String topHost   =  PreferenceUtil.getInstance().getYLDomainUrl();
        StringBuilder stringBuilder=new StringBuilder("http://")
                .append(topHost)
                .append("/apps/teamsales/index/id/")
                .append(teamId);
        return stringBuilder.toString();
    }

    /**
     * Same scheme and host as the achievement URL, with the income_list path before the team id.
     */
    public static String getTeamIncomeUrl(String teamId){
        String topHost   =  PreferenceUtil.getInstance().getYLDomainUrl();
        StringBuilder stringBuilder=new StringBuilder("http://")
                .append(topHost)
                .append("/apps/teams/income_list/id/")
                .append(teamId);
        return stringBuilder.toString();
    }

    /**
     * Takes no parameters; only the stored domain varies the result.
     */
    public static String getCreateTeamUrl(){
        String topHost   =  PreferenceUtil.getInstance().getYLDomainUrl();
        StringBuilder stringBuilder=new StringBuilder("http://")
                .append(topHost)
                .append("/apps/teams/create");
        return stringBuilder.toString();
    }


    /**
     * Shared instance with a pattern of year-month-day, then 24-hour hour and minute, and no
     * seconds; its zone and locale are the JVM defaults when the class loads.
     */
    public static SimpleDateFormat sSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Reads the stored find URL each time and also caches it in FIND_DEFAULT_URL before returning
     * it.
     */
    public static String getFindDefaultUrl() {
        FIND_DEFAULT_URL =  PreferenceUtil.getInstance().getFindURL();
        return FIND_DEFAULT_URL;
    }

    public static final String MCH_ID = "";
    /**
     * Host name only, without scheme or path.
     */
    public static final String DEFAULT_REQUEST_DOMAN = "openapi.vendor.example";
    /**
     * Reads both the domain and the supplier id on each call and adds the id as the supplier_id
     * query value.
     */
    public static String getAboutEnterpriseUrl(){
        StringBuilder stringBuilder=new StringBuilder("http://")
                .append(PreferenceUtil.getInstance().getYLDomainUrl())
                .append("/apps/supplier/about?supplier_id=")
                .append(PreferenceUtil.getInstance().getSupplierId());
        return stringBuilder.toString();
    }

    public static final String VSHOP_OPEN="nativeMethod_vShopOpen";

    /**
     * Path only; getVipPermission below writes the same text inline instead of using this
     * constant, so edit both together.
     */
    public static final String VIPPERMISSION = "/apps/member/buy/supplier_id/18YDG";

    public static String getVipPermission(){
        StringBuilder stringBuilder=new StringBuilder("http://")
                .append(PreferenceUtil.getInstance().getYLDomainUrl())
                .append("/apps/member/buy/supplier_id/18YDG");
        return stringBuilder.toString();
    }
    /**
     * The text differs from KEY_SOURCE_ID (key_sourceid), so the two are not interchangeable.
     */
    public static final String SOURCE_ID = "sourceId";
    /**
     * Same text as the supplier_id param key that BaseHttpCallBack adds in onBefore.
     */
    public static final  String SUPPLIER_ID_TAG="supplier_id";
    public static final String ORDER_REFUNDAPPLY_SUCCESS = "orderRefundApplySuccess";
}
