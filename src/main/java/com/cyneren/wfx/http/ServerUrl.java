/*
 * Collects the server endpoints the app calls: relative paths meant to be joined onto an API host,
 * absolute links to web pages and external hosts, and small helpers that fill in identifiers.
 * Nested static classes group the strings by feature, and every field and method is static, so
 * callers read them without an instance; the fields not marked final are shared values that can be
 * reassigned at runtime. Templates use several placeholder styles. %s slots are filled here with
 * String.format, {DOMAIN}-style keys are passed through WebViewProcessHelper.replaceSpecialUrl,
 * and ${name} or $name markers are left for callers to replace. Some values are read from
 * PreferenceUtil or JalvaDorConstant on each call, others once at class initialization.
 */
package com.cyneren.wfx.http;

import android.content.Context;
import android.text.TextUtils;

import com.jalvador.comm.MemoryData;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

public class ServerUrl {

    /**
     * Static, so each construction of ServerUrl replaces the single context held for the whole
     * class rather than keeping one per instance.
     */
    private static Context mContext;

    /**
     * The instance itself holds nothing; constructing one only stores the given context into the
     * shared static field, so the context from the most recent construction is the one kept.
     */
    public ServerUrl(Context context) {
        mContext = context;
    }

    /**
     * Returns a fixed host name that ends in a slash and carries no scheme, so a caller must add
     * the scheme and can append a path without adding a separator.
     */
    public static String getHost2() {
        return "vendor.example/";
    }

    public static String getDomainVersionUrl() {
        String ip_url = MemoryData.getIp_version_url();
        if (TextUtils.isEmpty(ip_url)) {
            return "https://" + JalvaDorConstant.getAppKeys().getUrl();
        } else {
            return "https://" + ip_url;
        }
    }

    /**
     * Builds a plain http base from the H5 domain in the app keys with a trailing slash, so
     * callers append a relative path directly, as getTeamPostDetailContentUrl in INDEX does; the
     * domain is read on every call.
     */
    public static String getIndexDetailUrl() {
        return "http://" + JalvaDorConstant.getAppKeys().getH5_domain() + "/";
    }


    /**
     * Runs the template through replaceSpecialUrl first and then swaps the three named keys with
     * String.replace, which replaces every occurrence and needs an exact, case-sensitive match, so
     * the mixed-case {TRAN_id} key must stay as written in OFFLINE_PAY_DETAIL_URL. A null id makes
     * String.replace throw NullPointerException. For ("T1", "R2", "S3") the query ends
     * trade_id=T1&tran_id=R2&supplier_id=S3, provided replaceSpecialUrl leaves those keys in
     * place.
     */
    public static String getOfflinePayDetailUrl(String tradeId, String tranId, String supplierId) {
        return WebViewProcessHelper.replaceSpecialUrl(OFFLINE_PAY_DETAIL_URL)
                .replace("{TRADE_ID}", tradeId)
                .replace("{TRAN_id}", tranId)
                .replace("{SUPPLIER_ID}", supplierId);
    }

    /**
     * Uses named brace keys instead of %s slots, so it is filled by the replace chain in
     * getOfflinePayDetailUrl and not by String.format; the keys here must match that method's
     * literals exactly.
     */
    public static final String OFFLINE_PAY_DETAIL_URL = "{DOMAIN}/apps/order/offline_payinfo?trade_id={TRADE_ID}&tran_id={TRAN_id}&supplier_id={SUPPLIER_ID}";

    /**
     * Resolves the template first and only then formats, so the two ids fill the %s slots in order
     * (trade then item) and never pass through replaceSpecialUrl; ("9", "4") ends in
     * rate/change?trade_id=9&item_id=4. String.format writes a null id as the text null.
     */
    public static String getAddOrderCommentUrl(String tradeId, String itemId) {
        String result = WebViewProcessHelper.replaceSpecialUrl(ADD_ORDER_COMMENT);
        return String.format(result, tradeId, itemId);
    }

    /**
     * Same order of steps as getAddOrderCommentUrl, against the rate/info template; passing the
     * ids in swapped order still yields a well-formed URL, but with the values under the wrong
     * keys.
     */
    public static String getCommentDetailUrl(String tradeId, String itemId) {
        String template = WebViewProcessHelper.replaceSpecialUrl(COMMENT_DETAIL);
        return String.format(template, tradeId, itemId);
    }

    /**
     * Formats first and resolves afterwards, the reverse of the comment helpers, so the event and
     * trade ids are already part of the string that replaceSpecialUrl receives and are processed
     * along with the template.
     */
    public static String GetEncourageMoney(String event_id, String trade_id) {

        String rawUrl = String.format(GET_ENCOURAGE_MONEY, event_id, trade_id);
        return WebViewProcessHelper.replaceSpecialUrl(rawUrl);
    }

    /**
     * Does not call replaceSpecialUrl, because OPEN_SHOP_URL already begins with a domain taken
     * from preferences; the single slot takes the supplier id.
     */
    public static String GetOpenShopUrl(String supplierId) {
        return String.format(OPEN_SHOP_URL, supplierId);
    }

    //查询个人信息
    public static String GetPersonInfo(String b_id) {
        // Resolves the template, then formats its one slot with b_id, giving a path ending in
        // teams/account/b_id/<value>.
        String rawUrl = WebViewProcessHelper.replaceSpecialUrl(PERSON_INFO);
        return String.format(rawUrl, b_id);
    }

    /**
     * 查询用户身份
     */
    public static String GetMemberInfoUrl(String teamId, String memberShopId, String source) {
        // The three arguments fill the segments team_id, b_id and source in that order, so
        // memberShopId lands under b_id; ("t1", "m2", "s3") gives
        // .../team_id/t1/b_id/m2/source/s3.
        String rawUrl = WebViewProcessHelper.replaceSpecialUrl(MEMBER_INFO);
        return String.format(rawUrl, teamId, memberShopId, source);
    }

    /**
     * Two %s slots, filled in order trade id then item id; String.format leaves the {DOMAIN} key
     * untouched because it contains no percent sign.
     */
    public static final String ADD_ORDER_COMMENT = "{DOMAIN}/apps/rate/change?trade_id=%s&item_id=%s";


    /**
     * Filled by String.format before replaceSpecialUrl runs, through GetEncourageMoney.
     */
    public static final String GET_ENCOURAGE_MONEY = "{DOMAIN}/apps/encourage/index?event_id=%s&trade_id=%s";
    public static final String MEMBER_INFO = "{DOMAIN}/apps/teams/account/team_id/%s/b_id/%s/source/%s";
    public static final String PERSON_INFO = "{DOMAIN}/apps/teams/account/b_id/%s";
    public static final String COMMENT_DETAIL = "{DOMAIN}/apps/rate/info?trade_id=%s&item_id=%s";
    /**
     * From here on most values are relative paths with no host, to be joined onto an API base by
     * the caller.
     */
    public static final String ENTERPRISE_NOTICE = "/api/team_posts/club/team_posts/notice";
    public static final String GET_ENCOURAGE = "/api/manager/capital/encourage";
    public static final String GET_VOUCHER = "/api/manager/capital/voucher";
    public static final String GROUP_COMBINATION_CHECK = "/api/wfx/wfx/vshop/check-pt";
    public static final String GROUP_COMBINATION_LIST = "/api/wfx/wfx/pt-product/list";
    public static final String PARSE_ADDRESS = "/api/manager/address/match";
    public static final String SUPPLIER_SPECIAL = "/api/supplier/supplier/special";
    public static final String SWITCHTABLE_SUPPLIER = "/api/wfx/wfx/follow/switchable-supplier";
    public static String PLATFORM_PRODUCT_ALL_LIST = "/api/supplier/supplier/product/list";
    /**
     * Carries a %s slot for one path segment with no helper in this class to fill it, so callers
     * format it themselves; being non-final, it can also be reassigned at runtime.
     */
    public static String PRODUCT_SELECTION = "/api/supplier/supplier/product/selection/%s";
    /**
     * Built once, when ServerUrl is first initialized, from the domain stored in PreferenceUtil at
     * that moment. Because it is static final, a domain saved later is not reflected in this value
     * for the life of the process, and PreferenceUtil must already be usable when this class is
     * first touched.
     */
    public static final String OPEN_SHOP_URL = PreferenceUtil.getInstance().getYLDomainUrl() + "/apps/vshop/apply/id/%s";

    public static class VERSION {
        public static String getVersionUrl() {
            // Returns a path containing the literal {$cli_type} segment, which nothing here
            // replaces, so the caller substitutes a client type before sending.
            return "/api/app/app/{$cli_type}/version";
        }

        public static String GetClientType() {
            // Decides on each call from JalvaDorConstant.isYLPlatform(): "wfx" when it returns
            // true, "wfx_ent" otherwise.
            return JalvaDorConstant.isYLPlatform() ? "wfx" : "wfx_ent";
        }
    }

    public static class CustomerService {
        /**
         * Non-final static path, so a reassignment anywhere is seen by every later reader.
         */
        public static String customerService = "/api/c-serv/club/customer-service/smart-switch";
    }

    public static class OTHER {

        public static final String TIME_STAMP = "/api/platform/timestamp";

        /**
         * An absolute URL over plain http, used as is and not joined onto the API host; the
         * setting jalvador.http_dns replaces it.
         */
        public static String PARSE_DOMAIN = System.getProperty("jalvador.http_dns", "http://119.29.29.29/d");
        public static String OAUTH_NEW = "/api/platform/token/agent";
        public static String OAUTH = "/oauth/token/";
        public static String LOGIN = "/api/nova-passport/passport/init-info";
        public static String GET_VERIFY_CODE = "/api/nova-passport/passport/verify-code";
        public static String FORWARD = "/api/wfx/wfx/forward";
        /**
         * Holds a ${tmp_product_id} marker that callers must replace themselves; no helper here
         * fills it.
         */
        public static String GET_TMP_PRODUCT_DETAIL = "/api/wfx/wfx/tmp-product/${tmp_product_id}";
        public static String QINIU_UPLOAD_TOKEN = "/api/nova-image/image/qiniu-uploadtoken";

        /**
         * This field and the next are absolute URLs to an external host, unlike the relative paths
         * around them, so they must not be prefixed with the API base.
         */
        public static String GET_WEICHAT_INFO = "https://api.weixin.qq.com/sns/userinfo";
        public static String GET_WEICHAT_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
        public static String IS_REGISTER = "/api/nova-passport/passport/is-register";
        public static String SHOP = "/api/nova-shop/admin/shop";
        public static String BIND_THIRD = "/api/nova-passport/passport/tp-bind-mobile";
        public static String ZONE = "/api/zone/zone";
        /**
         * Derived from ZONE when OTHER is initialized, giving "/api/zone/zone/updated-at";
         * assigning a new value to ZONE later leaves this field and LIST_DOWN unchanged.
         */
        public static String ZONE_UPDATE_TIME = ZONE + "/updated-at";
        public static String LIST_DOWN = ZONE + "/list-down";
        public static String get_supplier_recommcat = "/api/manager/supplier/recommcat";
        public static String get_supplier_list = "/api/manager/supplier/supplier_list";
        /**
         * Same path string as GET_VERIFY_CODE, but held in a separate variable, so reassigning one
         * does not change the other.
         */
        public static String passport_verify_code = "/api/nova-passport/passport/verify-code";
        public static String passport_reset_pwd = "/api/nova-passport/passport/reset-pwd";
        /**
         * Absolute URL on its own host, used as is rather than joined onto the API base.
         */
        public static String passport_collect = "http://t.vendor.example/collect";
        /**
         * The ${passport_id} marker is left for the caller to replace.
         */
        public static String REGISTER_PASSPORT = "/api/nova-passport/passport/${passport_id}/create-shop";

    }

    public static class ENTERPRISE {
        public static final String COMPANY_ANALYSIS = "/api/manager/distribution/company_app_analysis";
    }

    public static final class REPORT {
        public static final String REPORT = "/api/manager/reports/add";
    }

    public static class INVOICE {
        /**
         * One %s slot for the passport id, filled by GetInvoiceListURL.
         */
        public static final String GET_INVOICE_LIST = "/api/nova-passport/passport/%s/invoice";

        /**
         * 获取发票列表
         */
        public static String GetInvoiceListURL(String passportid) {
            // Formats the passport id into the path, so "p7" gives
            // "/api/nova-passport/passport/p7/invoice"; a null id becomes the text null.
            return String.format(GET_INVOICE_LIST, passportid);
        }
    }

    public static class SUPPLIER_MANAGER {
        /*供应商审核*/
        public static String SUPPLIER_AUTH_INFO = "/api/manager/supplierauth/info";
        /*获取供应商安全平台签名*/
        public static String SUPPLIER_SECURITY = "/api/manager/supplierauth/get_security";
    }

    public static class TRADE {
        public static String CREATE_S_TRADE = "/api/s-trade/s-trade/create";
        public static String CREATE_TRADE = "/api/s-trade/s-trade/v1/create";
        public static String CREATE_B_FOR_C = "/api/nova-trade/trade/create/b-for-c";
        public static String TMP_TRADE_CAI = "/api/s-trade/s-trade/tmp-trade/to-trade";
        public static String TMP_TRADE_DAI = "/api/nova-trade/trade/tmp-trade/to-trade";
        public static String TRADE_DETAIL = "/api/s-trade/s-trade/v1/fullinfo/get";
        public static String TMP_TRADE_TO_TRADE = "/api/s-trade/s-trade/v1/tmp-trade/to-trade";
        public static String EXTEND_TRADE = "/api/s-trade/s-trade/v1/extend";
        public static final String BATCH_CREATE = "/api/s-trade/s-trade/v1/batch-create";
    }

    public static class CUSTOMER {
        /**
         * Base path with a ${shop_id} marker; CREATE_ADDRESS and GET_ADDRESS_DETAIl are
         * concatenated from it when CUSTOMER is initialized.
         */
        public static String SHOP_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer";
        public static String LIST_SHOP_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/list-shop-customer";
        /**
         * Resolves to .../shop/${shop_id}/shop-customer/${customer_id}/address, so a caller must
         * replace both markers; reassigning SHOP_CUSTOMER afterwards does not change it.
         */
        public static String CREATE_ADDRESS = SHOP_CUSTOMER + "/${customer_id}/address";
        /**
         * Extends CREATE_ADDRESS with /${addr_id}, so it carries three markers in all.
         */
        public static String DELETE_ADDRESS = CREATE_ADDRESS + "/${addr_id}";
        public static String GET_ADDRESS_DETAIl = SHOP_CUSTOMER + "/${customer_id}";

        /*收货人地址*/
        public static String GET_ADDRESS_List = "/api/nova-passport/passport/${p_id}/address";
        public static String POST_ADDRESS_DEFAULT = "/api/nova-passport/passport/${p_id}/address/${addr_id}";

        /**
         * Same path string as POST_ADDRESS_DEFAULT and POST_UPDATE_PASSPORT_ADDRESS; nothing in
         * this class tells the three apart except which field a caller reads.
         */
        public static String POST_DELETE_SHOP_ADDRESS = "/api/nova-passport/passport/${p_id}/address/${addr_id}";
        public static String POST_CREATE_SHOP_ADDRESS = "/api/nova-passport/passport/${p_id}/address";
        public static String POST_UPDATE_PASSPORT_ADDRESS = "/api/nova-passport/passport/${p_id}/address/${addr_id}";
        /*获取订单详情*/
        public static String GET_S_trade = "/api/s-trade/s-trade/${t_id}";
        /**
         * Order detail under the nova-trade service, with the same ${t_id} marker as GET_S_trade
         * above.
         */
        public static String GET_trade = "/api/nova-trade/trade/${t_id}";

        /*获取快递费用*/
        public static String GET_S_trade_sheep = "/api/nova-cart/cart/s-trade/shipping-price";
        public static String GET_TRADE_SHIP = "/api/nova-cart/cart/v1/s-trade/shipping-price";
        public static String GET_trade_sheep = "/api/nova-cart/cart/trade/shipping-price";
    }

    public static class PRODUCT {
        public static String CREATE_TMP_PRODUCT = "/api/wfx/wfx/tmp-product";
        public static String CREATE_FORWARD = "/api/serv/serv/forwards";

    }

    public static class DYNAMIC {
        public static String GET_ALL_P_LIST_BY_TAG = "/api/supplier/supplier/product/list-by-tags";
        /**
         * The ${su_id} marker takes the supplier id and is replaced by the caller.
         */
        public static String GET_ALL_P_LIST_TAG = "/api/supplier/supplier/${su_id}/product-tag";

        //customer customize_feed;
        public static String BIG_B_shop_feed = "/api/feed/feed/shop-feed";
        public static String BIG_B_shop_feed_info = "/api/feed/feed/shop-feed/info";
        public static String BIG_B_shop_feed_supplier = "/api/feed/feed/shop-feed/supplier";
        public static String BIG_B_shop_feed_like = "/api/feed/feed/like";
        public static String BIG_B_shop_feed_like_cancel = "/api/feed/feed/like-cancel";
        public static String BIG_B_shop_feed_comment_create = "/api/feed/feed/comment/create";
        public static String BIG_B_shop_feed_comment_delete = "/api/feed/feed/comment/delete";
        public static String BIG_B_shop_feed_comment_replay = "/api/feed/feed/comment/reply";

        //customer supplier detail;
        public static String BIG_B_shop_supplier_id = "/api/supplier/supplier/${su_id}";

        //customer similar;
        public static String BIG_B_shop_follow_info = "/api/wfx/wfx/follow/info";
        public static String BIG_B_wfx_follow = "/api/wfx/wfx/follow";
        public static String BIG_B_wfx_unfollow = "/api/wfx/wfx/unfollow";
        public static String BIG_B_product_search_like = "/api/supplier/supplier/product/search-like";

        public static String BIG_B_apply_shop = "/api/wfx/wfx/follow/apply-shop";//申请成为代理商
        /**
         * Holds the same path as SUPPLIER_MANAGER.SUPPLIER_SECURITY in a separate field, so
         * changing one leaves the other as it was.
         */
        public static String get_security_by_type = "/api/manager/supplierauth/get_security";//获取供应商安全平台签名认证

        public static String get_supplier_showcase = "/api/supplier/supplier/${su_id}/showcase";//获取供应商橱窗的产品列表

        public static String getP_Shop_Feed_comment = "/api/feed/feed/comment/shop";
        public static String getP_Shop_Feed_comment_delete = "/api/feed/feed/comment/delete";


        /**
         * Same path string as SUPPLIER_MANAGER.SUPPLIER_AUTH_INFO, kept as its own field.
         */
        public static String BIG_B_shop_supplierauth_info = "/api/manager/supplierauth/info";//获取供应商入驻状态

    }

    public static final class TEAM_GROUP_INDEPENDENT {
        public static final String TEAM_GROUP = "/api/team-group/club/team-group/independent";
        public static final String TEAM_GROUP_APPLY = "/api/team-group/club/team-group/independent/apply";
    }

    public static final class TEAM {

        public static final String TOPLIST = "/api/team_posts/club/team_posts/toplist";
        /**
         * One %s slot for the team id, filled by getTeamInfoUrl.
         */
        public static final String TEAM_INFO = "/api/team/club/team/%s";
        public static final String passport = "/api/t-member/club/member/apply";
        /**
         * Uses $team_id and $passport_id markers without braces, unlike the ${...} style
         * elsewhere, so the caller needs a separate replacement for this form.
         */
        public static final String ADD_MEMBER_INVAID = "/invite/index/team/$team_id/source/$passport_id";//邀请成员失效url
        public static final String MEMBER_VERIFY = "/api/t-member/club/member/apply";
        /**
         * Two slots, post id then action, filled by getTEAM_POST_MODIFY_URL.
         */
        public static final String TEAM_POST_MODIFY = "/api/team_posts/club/team_posts/%s/%s";
        public static final String TEAM_LEADER_EDIT = "/api/team/club/team/%s/bedit";
        public static final String TEAM_LEADER_EDIT_announcement = "/api/team/club/team/%s/announcement";
        public static final String APPROVE_APPLY = "/api/t-member/club/member/apply/%s/approve";
        public static final String REFUSE_APPLY = "/api/t-member/club/member/apply/%s/refuse";
        public static final String AGREE_INVITE = "/api/t-member/club/member/invite/%s/agree";
        /**
         * Ends in a slash, so a value appended directly becomes the last path segment.
         */
        public static final String OFFICIAL_TEAMINFO = "/api/team/club/team/official/";
        public static final String TEAM_MEMBER = "/api/t-member/club/member/member";//团队成员详情
        public static final String TEAM_QUIT = "/api/t-member/club/member/quit_team";//退出团队
        public static final String MEMBER_RELATION = "/api/m-relation/club/member-relation/get-relation";//查询关系
        public static final String MEMBER_KICK = "/api/t-member/club/member/kick";//移除成员
        public static final String TEAM_MODIFY_NICK = "/api/t-member/club/member/edit-nick";//群内个人昵称
        public static final String TEAM_MEMBER_DND = "/api/t-member/club/member/dnd";//修改是否免打扰
        public static final String TEAM_CONTACT_INVITE = "/api/t-member/club/member/invite";//联系人页面邀请成员
        public static final String TEAM_INVITE = "/api/team/club/team/invite";//团队页面控制邀请成员开关和统计显示功能
        public static final String MEMBER_BANNED_TALK = "/api/t-member/club/member/banned";//设置禁言
        public static final String TEAM_GROUP_WHOSE = "/api/t-group/club/team-group/whose";//查询该用户所在的团队圈
        public static final String TEAM_BATCH_KICK_MEMBER = "/api/t-member/club/member/batch_kick";//批量移除成员
        public static final String MEMBER_ADMIRED = "/api/t-member/club/member/admired";//移交群主，设置管理员
        public static final String TEAM_MEMBER_INFO = "/api/t-member/club/member/member/info";//群成员信息
        public static final String MEMBER_TEAM_RELATION = "/api/t-member/club/member/member/relation";//群成员关系
        public static final String TEAM_AVATAR = "/api/t-member/club/member/member/avatar";
        public static final String PRODUCT_CATE = "/api/supplier/supplier/%s/product-category";//商品分类信息

        public static final String ADD_TEAM_TAG = "/api/wfx/wfx/tproduct-tag";//添加标签
        public static final String TEAM_PRODUCT_CATE = "/api/wfx/wfx/tproduct-tag/list";//团队商品分类列表
        public static final String TEAM_PRODUCT_TAG_BULK_EDIT = "/api/wfx/wfx/tproduct-tag/bulk-edit";//批量编辑标签到商品
        /**
         * Same path string as MY.my_team, with a ${b_id} marker for the caller.
         */
        public static String GET_TEAM_BY_SHOP_ID = "/api/team/club/b/${b_id}/teams";
        /**
         * Formats the team id into TEAM_INFO, so "42" gives "/api/team/club/team/42".
         */
        public static String getTeamInfoUrl(String teamid) {
            return String.format(TEAM_INFO, teamid);
        }

        /**
         * Fills post id and then action, so ("7", "top") gives
         * "/api/team_posts/club/team_posts/7/top"; swapping the arguments swaps the segments.
         */
        public static String getTEAM_POST_MODIFY_URL(String postId, String action) {
            return String.format(TEAM_POST_MODIFY, postId, action);
        }

        /**
         * This helper and the next both put the team id before a fixed last segment, bedit here
         * and announcement in the next.
         */
        public static String getTEAM_LEADER_EDITUrl(String teamId) {
            return String.format(TEAM_LEADER_EDIT, teamId);
        }

        public static String getTEAM_LEADER_EDITAnnouncement(String teamId) {
            return String.format(TEAM_LEADER_EDIT_announcement, teamId);
        }

        /**
         * The apply id goes in the middle segment, so "5" gives ".../member/apply/5/approve";
         * getREFUSE_APPLYUrl does the same with refuse.
         */
        public static String getAPPROVE_APPLYUrl(String applyid) {
            return String.format(APPROVE_APPLY, applyid);
        }

        public static String getREFUSE_APPLYUrl(String applyid) {
            return String.format(REFUSE_APPLY, applyid);
        }

        /**
         * The invite id goes before /agree, so "9" gives
         * "/api/t-member/club/member/invite/9/agree".
         */
        public static String getAgreeInviteUrl(String agreeId) {//同意邀请
            return String.format(AGREE_INVITE, agreeId);
        }

        /**
         * Formats the supplier id into PRODUCT_CATE, so "s1" gives
         * "/api/supplier/supplier/s1/product-category".
         */
        public static String getProductCate(String supplierId) {//获取商品分类信息

            return String.format(PRODUCT_CATE, supplierId);
        }
    }

    public static class FRIEND {//好友相关
        public static String APPLY_FRIEND = "/api/m-relation/club/member-relation/apply";
        public static String REFUSE_RELATION = "/api/m-relation/member-relation/apply/${apply_id}/refuse";
        public static String BREAK_RELATION = "/api/m-relation/club/member-relation/break";
        /**
         * Uses a ${apply_id} marker for the caller to replace; the field name matches
         * TEAM.APPROVE_APPLY, but the path and placeholder style differ.
         */
        public static String APPROVE_APPLY = "/api/m-relation/club/member-relation/apply/${apply_id}/approve";
        public static String GET_FRIEND_INFO = "/api/m-relation/club/member-relation/friend-info";
        public static String GET_USER_INFO = "/api/m-relation/club/member-relation/user-info";
        public static String MY_FRIENDS = "/api/m-relation/club/member-relation/my-friend";
    }


    public static class INDEX {

        public static String team_posts_list = "/api/team_posts/club/team_posts/list";
        /**
         * ${id} takes the post id; team_posts_unlike uses the same marker.
         */
        public static String team_posts_like = "/api/team_posts/club/team_posts/${id}/like";
        public static String team_posts_unlike = "/api/team_posts/club/team_posts/${id}/unlike";
        /**
         * Uses {id} with no dollar sign, unlike its neighbours, so replacing ${id} would leave
         * this path unchanged.
         */
        public static String team_posts_detail = "/api/team_posts/club/team_posts/{id}";
        public static String team_posts_detail_comment = "/api/team_posts/club/team_posts/comments";
        public static String team_posts_detail_comment_click = "/api/team_posts/club/team_posts/comments/${id}/delete";
        public static String team_posts_add = "/api/team_posts/club/team_posts";
        /**
         * Has no /api prefix and carries two markers, ${id} and ${action}.
         */
        public static String team_recommend_click = "/club/team_posts/recommend/${id}/${action}";

        public static String serv_forwards = "/api/serv/serv/forwards";

        /**
         * 论坛文章详情
         */

        public static String getTeamPostDetailContentUrl(){
            return getIndexDetailUrl()+"forum/topic/id/";
        }


    }

    public static final class FINDMAIN {

        public static final String GET_DISCOVERY_PROJECTS_APP = "/api/manager/discovery/projects_app";
        public static final String GLOBAL_SEARCH = "/api/serv/serv/global/search";
        public static final String GET_DISCOVERY_BANNERS = "/api/manager/discovery/banners";
        public static final String PRODUCT_CATEGORY = "/api/manager/discovery/goodscat";//发现分类
        public static final String GET_APP_TAB_LIST = "/api/manager/apptab/lists";//获取DMS设置底部栏目列表

    }

    public static class SHOP {
        /**
         * One %s slot for the pt-product id, filled by Get_PT_SHARE_URL.
         */
        public static final String PT_SHARE_URL = "/api/wfx/wfx/pt-product/%s/b-open";         //分享社区页面
        public static final String CREATE_B_PRODUCT = "/api/wfx/wfx/bproduct";
        public static final String B_PRODUCT = "/api/wfx/wfx/bproduct/list";
        /**
         * The %s takes the product id and is filled by GetBProductDelUrl.
         */
        public static final String B_PRODUCT_DEL = "/api/wfx/wfx/bproduct/%s";
        public static final String DEFAULT_COVERS = "/api/nova-shop/admin/shop/default-covers";
        public static final String Edit_TEAM_TAG_NAME = "/api/wfx/wfx/tproduct/edit-tag";
        public static final String Edit_TEAM_PRODUCT_TAG_NAME = "/api/wfx/wfx/tproduct-tag/edit-name";
        public static final String Edit_NAME = "/api/wfx/wfx/bproduct-tag/edit-name";
        public static final String MYSHOP_LIST = "/api/wfx/wfx/vshop/list";
        public static final String PRODUCT_TAG_LIST = "/api/wfx/wfx/bproduct-tag/list";
        public static final String ADD_TAG = "/api/wfx/wfx/bproduct-tag";
        public static final String EDIT_PRODUCT_TAG = "/api/wfx/wfx/bproduct/edit-tag";
        public static final String B_PRODUCT_PUBLISH = "/api/wfx/wfx/bproduct/publish";
        public static final String B_PRODUCT_TOP = "/api/wfx/wfx/bproduct/top";
        public static final String SHOP_INFO = "/api/nova-shop/admin/shop/${id}";
        /**
         * Two markers, ${id} and ${item}, both left for the caller.
         */
        public static final String SHOP_INFO_ITEM = "/api/nova-shop/admin/shop/${id}/${item}";
        public static final String VSHOP_INFO = "/api/wfx/wfx/vshop/${v_shop_id}";//指定一个微店的详细信息

        public static String SUPPLIER_PRODUCT = "/api/supplier/supplier/product";
        public static String shop_follow_goods_source = "/api/wfx/wfx/follow/goods-source";
        public static String shop_follow_onsale = "/api/wfx/wfx/follow/onsale";
        public static String shop_follow_search_like = "/api/wfx/wfx/follow/goods/search-like";

        public static String SHOP_GOODS_SOURCE = "/api/wfx/wfx/goods-source";
        public static String TOP_GOODS_SOURCE = "/api/wfx/wfx/top-goods-source";
        public static String TERM_SHOP = "/api/wfx/wfx/follow/term-shop";

        //拼团
        public static String PT_PRODUCT_URL = "/api/wfx/wfx/pt-product";
        /**
         * %1s is a string conversion with a minimum width of 1: any non-empty id is inserted
         * unchanged, while an empty one is padded to a single space.
         */
        public static String STOP_PIN_TUAN_URL = "/api/wfx/wfx/pt-product/%1s/term";
        public static String SHOP_PRODUCT_TAG_EDIT = "/api/wfx/wfx/bproduct-tag/bulk-edit";


        /**
         * Plain concatenation with a slash, so "55" gives "/api/supplier/supplier/product/55" and
         * null gives ".../product/null"; no encoding is applied.
         */
        public static String GetSupplierProductDetailUrl(String pId) {
            return SUPPLIER_PRODUCT + "/" + pId;
        }

        //获取拼团详情
        public static String getPTProductDetailURL(String PT_PRODUCT_DETAIL) {
            // Builds "/api/wfx/wfx/pt-product/%1s" on each call and formats the id into it; "12"
            // gives "/api/wfx/wfx/pt-product/12", while an empty id becomes one space because of
            // the width of 1.
            return String.format(PT_PRODUCT_URL + "/%1s", PT_PRODUCT_DETAIL);
        }

        public static String getStopPinTuan(String pt_product_id) {
            // Fills the id into STOP_PIN_TUAN_URL, so "12" gives
            // "/api/wfx/wfx/pt-product/12/term".
            return String.format(STOP_PIN_TUAN_URL,pt_product_id);
        }

        public static String Get_PT_SHARE_URL(String pt_product_id) {
            // Places the id before /b-open, so "3" gives "/api/wfx/wfx/pt-product/3/b-open".
            return String.format(PT_SHARE_URL, pt_product_id);
        }


        public static String GetBProductDelUrl(String productId) {

            // Turns "8" into "/api/wfx/wfx/bproduct/8".
            return String.format(B_PRODUCT_DEL, productId);
        }
        /**
         * 获取店铺btoc分享网址
         */
        public static String getShopShareUrl() {
            // Reads the shop link rule from preferences on every call and resolves it with
            // replaceSpecialUrl, so a rule saved later is used on the next call.
            String rawUrl = PreferenceUtil.getInstance().getShopUrlRule();
            return WebViewProcessHelper.replaceSpecialUrl(rawUrl);
        }

        /**
         * 获取店铺转发分享网址
         */
        public static String getShopShareUrl(String rawUrl) {
            // Applies only the single-argument replaceSpecialUrl to a rule the caller supplies; no
            // id is inserted.
            return WebViewProcessHelper.replaceSpecialUrl(rawUrl);
        }

        /**
         * 获取店铺转发分享网址
         */
        public static String getShopShareUrl(String url,String vShopId) {
            // Two passes: the single-argument replaceSpecialUrl first, then the two-argument
            // overload with the shop id, so the id is applied to the output of the first pass
            // rather than to the raw rule.
            String urlTemp = WebViewProcessHelper.replaceSpecialUrl(url);
            return WebViewProcessHelper.replaceSpecialUrl(urlTemp,vShopId);
        }

        /**
         * 获取产品转发分享网址
         */
        public static String getShopProductShareUrl(String bProductId) {
            // Same two passes as the shop variant, but starting from the product link rule in
            // preferences and giving the product id to the second pass; the rule is read on each
            // call.
            String rawUrl = PreferenceUtil.getInstance().getProductUrlRule();
            String urlTemp = WebViewProcessHelper.replaceSpecialUrl(rawUrl);
            return WebViewProcessHelper.replaceSpecialUrl(urlTemp,bProductId);
        }
    }

    public static class MSG {
        public static String notice_lists = "/api/manager/notice/lists";
        public static String notice_info = "/api/manager/notice/info";
        public static String notice_unread = "/api/manager/notice/unread";
        public static String sys_lists = "/api/nova-notify/notify/msg-list";
        public static String sys_lists_read = "/api/nova-notify/notify/read";
    }

    public static class PAY {
        public static String GET_WECHAT_PAY_INFO = "/api/nova-cashier/checkout/pay/weixin/app";
        public static String GET_ALIPAY_PAY_INFO = "/api/nova-cashier/checkout/pay/alipay_mobile";
        public static String GET_WECHAT_PAY_RESULT = "/api/nova-cashier/checkout/pay/weixin/info";
        public static String GET_PAY_DETAIL = "/api/s-trade/s-trade/v1/payment/get";

        public static String OFFLINE_PAY = "/api/nova-cashier/checkout/pay/offline/pay";
    }

    public static class SHOPCART {


        public static final String SHIPPING_PRICE = "/api/nova-cart/cart/share/shipping-price";
        public static String UPDATE_SHOP_CART_DETAIL = "/api/nova-cart/cart/b";
    }

    public static class OFFICIAL_ACCOUNT {
        public static String official_account = "/api/o-account/club/official-account/my-follow";
    }

    public static class MY {
        /**
         * Ends with the nu= query key and no value, so GetKuaidi100Url appends the tracking number
         * straight after it.
         */
        public static final String KUAIDI100 = "https://m.kuaidi100.com/result.jsp?nu=";
        /**
         * Carries a {DOMAIN} key and no %s slot; no helper in this class resolves it.
         */
        public static final String DEPOSIT_ACCOUNT = "{DOMAIN}/apps/prestore/index";
        /**
         * Three slots in order trade, item, sku; unlike the express URLs below it has no host, so
         * GetRefundApplyUrl returns a relative path.
         */
        public static final String REFUND_APPLY_URL = "/my/wfxrefund/apply/trade_id/%s/item_id/%s/sku_id/%s";        //申请退款
        public static final String REFUND_PROCESS_URL = "/my/wfxrefund/process/trade_id/%s/item_id/%s/sku_id/%s ";      //投诉平台

        /**
         * Concatenated from the stored domain when MY is first initialized, which happens on first
         * use of MY rather than of ServerUrl, and is not updated afterwards; the two slots take
         * the trade id and then the fulfil id.
         */
        public static final String EXPRESS_DETAIL_URL = PreferenceUtil.getInstance().getYLDomainUrl() + "/my/express/id/%s/fulfill_id/%s";          //物流详情地址
        public static final String EXPRESS_LIST_URL = PreferenceUtil.getInstance().getYLDomainUrl() + "/my/wfxorder/express/trade_id/%s";   //物流列表地址

        public static String AMOUNT = "/api/manager/capital/amount";
        public static String PASSPORT = "/api/nova-passport/passport/${p_id}";
        public static String account_list = "/api/manager/capital/account_list";
        public static String unaccount_list = "/api/manager/capital/account_unstlist";
        public static String LIST_SUPPLIER = "/api/wfx/wfx/follow/supplier";
        public static String WEEK_ANALYSIS = "/api/manager/distribution/week_analysis";
        /**
         * Same string as CUSTOMER.SHOP_CUSTOMER, held in a separate field.
         */
        public static String LIST_SHOP_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer";
        public static String DELETE_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer/${customer_id}";
        public static String LIST_SHOP_TRADE_V1 = "/api/s-trade/s-trade/v1/shop-trade";
        public static String LIST_SHOP_TRADE = "/api/s-trade/s-trade/shop-trade";
        public static String TRADE_DETAIL = "/api/nova-trade/trade/${t_id}";
        public static String LIST_COMMEND = "/api/wfx/wfx/follow/broker";
        public static String FOLLOW_INFO = "/api/wfx/wfx/follow/info";
        public static String LIST_PRODUCT = "/api/wfx/wfx/tmp-product";
        public static String TEMP_PRODUCT = "/api/wfx/wfx/tmp-product/${t_id}";
        public static String S_TRADE_DETAIL = "/api/s-trade/s-trade/${t_id}";
        public static String S_TRADE_CANCEL = "/api/s-trade/s-trade/${t_id}/cancel";
        public static String S_TRADE_CANCEL_V1 = "/api/s-trade/s-trade/v1/cancel";
        public static String S_TRADE_REFUND_V1 = "/api/s-trade/s-trade/v1/refund-trade/list";
        public static String S_TRADE_REFUND_APPLY = "/api/s-trade/s-trade/${t_id}/refund-apply";
        public static String LIST_TRADE = "/api/nova-trade/trade/shop-trade";
        public static String Capitalwithdraw_List = "/api/manager/capitalwithdraw/lists";
        public static String shop_auth_info = "/api/manager/shop/auth_info";
        public static String shop_apply_auth = "/api/manager/shop/apply_auth";
        public static String create_cash_account = "/api/manager/capital/create_cash_account";
        public static String capitalwithdraw_create = "/api/manager/capitalwithdraw/create";
        public static String passport_set_pwd = "/api/nova-passport/passport/set-pwd";
        public static String passport_p_id = "/api/nova-passport/passport/${p_id}";
        public static String passport_user_change_info = "/api/nova-passport/passport/${p_id}";
        /**
         * notify_setting_get and notify_setting_save hold the same path string.
         */
        public static String notify_setting_get = "/api/nova-notify/notify/wfx-shop/setting";
        public static String notify_setting_save = "/api/nova-notify/notify/wfx-shop/setting";
        public static String customer_trade = "/api/nova-trade/trade/customer-trade";
        public static String customer_trade_V1 = "/api/nova-trade/trade/v1/customer-trade";
        public static String customer_search = "/api/supplier/supplier/search-like";
        public static String supplier_info_qrcode = "/api/wfx/wfx/follow/broker-url";
        public static String feedback_add = "/api/manager/feedback/add";
        public static String privacy_upload_img = "/api/privacy/upload-img";

        /*物流信息*/
        public static String logistic_path = "/api/express/express/logistic-path";

        public static String S_TRADE_FULLFILL = "/api/s-trade/s-trade/${t_id}/fulfill";
        public static String S_TRADE_FULLFILL_V1 = "/api/s-trade/s-trade/v1/finish";

        public static String my_teams = "/api/team/club/b/${b_id}/myteams";
        public static String my_team = "/api/team/club/b/${b_id}/teams";
        public static String my_team_supplier = "/api/team/club/team/${t_id}";
        public static String my_team_change_level = "/api/team-group/club/team-group/batch-change-level";
        public static String my_team_applied = "/api/team/club/b/${b_id}/applied_teams";
        public static String my_relay = "/api/serv/serv/forwards";
        public static String my_team_search = "/api/team/club/team/search";
        public static String my_custom_search = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer/search-like";//搜索精准匹配会员


        public static String my_order_refund_policy = "/my/wfxrefund/policy";
        public static String my_order_analysis = "/api/manager/distribution/today_analysis";
        public static String my_order_refund_money_detail = "http://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/my/wfxrefund/process/trade_id/${order_id}";
        public static String my_order_refund_money_detail1 = "http://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/my/wfxrefund/process/trade_id/${order_id}/item_id/${item_id}/sku_id/${sku_id}";
        public static String my_order_request_refund_money = "http://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/my/wfxrefund/apply/trade_id/${order_id}";

        public static String GetRefundApplyUrl(String trade_id, String item_id, String sku_id) {
            // Fills REFUND_APPLY_URL in order trade, item, sku, so ("t", "i", "s") gives
            // "/my/wfxrefund/apply/trade_id/t/item_id/i/sku_id/s".
            return String.format(REFUND_APPLY_URL, trade_id, item_id, sku_id);
        }


        public static String GetRefundProcessUrl(String trade_id, String item_id, String sku_id) {
            // Same three-slot fill, in the same order, against REFUND_PROCESS_URL.
            return String.format(REFUND_PROCESS_URL, trade_id, item_id, sku_id);
        }

        public static String GetExpressDetailUrl(String trade_id, String fulFill_id) {

            // Fills the trade id and then the fulfil id into EXPRESS_DETAIL_URL, so the result
            // begins with the domain captured when MY was initialized.
            return String.format(EXPRESS_DETAIL_URL, trade_id, fulFill_id);
        }

        public static String GetKuaidi100Url(String nu) {

            // Appends the number as is, without URL encoding; null yields the text null after nu=.
            return KUAIDI100 + nu;
        }

        public static String GetExpressListUrl(String trade_id) {

            // Formats the trade id into EXPRESS_LIST_URL, which already begins with the stored
            // domain.
            return String.format(EXPRESS_LIST_URL, trade_id);
        }
    }
}
