/*
 * Sets up process-wide state and third-party SDKs when the app process starts, then connects the
 * red-packet SDK to the app's own server and member lists. onCreate runs the setup in a fixed
 * order: preferences and chat cache, user agent, Fresco, the HTTP clients, and then init(). init()
 * publishes the singleton and the screen metrics that later steps read through getInstance().
 * RongIM message types and templates are registered next, followed by analytics, red packet,
 * emoji, MobSDK and Unicorn setup. The red-packet callbacks fetch a signed token and the current
 * user, and page through a group's members 200 at a time.
 */
package com.cyneren.wfx.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.mcxiaoke.packer.helper.PackerNg;
import com.mob.MobSDK;
import com.qiyukf.unicorn.api.Unicorn;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.cache.DiskLruCacheManager;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.JalvadorUtil;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.bean.YZH;
import com.cyneren.wfx.bean.YZH_Info;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.cache.TempTeamMemberInfoCacheWarp;
import com.cyneren.wfx.comm.AndroidEmoji;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.qiyukf.FrescoImageLoader;
import com.cyneren.wfx.comm.qiyukf.QiyuHelper;
import com.cyneren.wfx.http.OkHttpClientUtil;
import com.cyneren.wfx.logic.LoadGroupInfoLogic;
import com.cyneren.wfx.module.message.im.SealAppContext;
import com.cyneren.wfx.module.message.im.provider.ContactNotificationMessageProvider;
import com.cyneren.wfx.module.message.im.provider.GroupNotificationMessageProvider;
import com.cyneren.wfx.module.message.im.provider.PostRichContentMessageProvider;
import com.cyneren.wfx.module.message.im.provider.YLGroupConversationProvider;
import com.cyneren.wfx.module.message.im.provider.YLPrivateConversationProvider;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.ralnebex.redpacket.YLRPActivity;
import com.ralnebex.redpacket.message.EmptyMessage;
import com.ralnebex.redpacket.message.NotificationMessage;
import com.ralnebex.redpacket.message.RedPacketMessage;
import com.ralnebex.redpacket.provider.NotificationMsgProvider;
import com.ralnebex.redpacket.provider.RedPacketMsgProvider;
import com.ralnebex.redpacketsdk.RPGroupMemberListener;
import com.ralnebex.redpacketsdk.RPInitRedPacketCallback;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.imlib.ipc.RongExceptionHandler;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class JalvadorApplication extends Application {


    /**
     * Screen size in pixels, filled once by init() from the display metrics at startup; nothing
     * here updates it after a rotation.
     */
    public static int mHeight;

    public static int mWidth;
    /**
     * Set in init(); getInstance() returns null until onCreate reaches that call.
     */
    public static JalvadorApplication instance;
    private final String TAG = this.getClass().getName();
    /**
     * Density and densityDpi come from the same display metrics as the pixel size, read once at
     * startup.
     */
    public static float density;
    public static int densityDpi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that PreferenceUtil.getInstance() is ready for the red-packet callbacks,
        // which read avatar, user id, nickname and shop id from it.
        PreferenceUtil.initialization(this);
        ChatInfoCacheWarp.initConfig(this);
        // Computed once and cached in a static field before the HTTP clients are set up.
        JalvaDorConstant.USER_AGENT = JalvaDorConstant.getUserAgent(this);
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        // Downsampling lets Fresco decode images at a reduced size instead of at full resolution.
        Fresco.initialize(this, config);

        /**** FrameWork netWork SDK initialization  ****/
        new OkHttpClientUtil().initOkHttpClient();
        //联网请求初始化
        NetWorkManager.initRequest(new DiskLruCacheManager(getApplicationContext().getCacheDir(), Utils.getVersionCode(this)), "https://" + JalvaDorConstant.getAppKeys().getUrl());
        // Must run before anything that calls getInstance() or reads instance: initRedPacket and
        // the Unicorn image loader below both depend on it being set.
        init();
        GlobalUtils.init(this);
        JPushInterface.init(this);
        // The same key set supplies the RongIM key here and the analytics key passed to configUM.
        JalvaDorConstant.AppKeys appKeys = JalvaDorConstant.getAppKeys();
        RongIM.init(this, appKeys.getRong_key());
        SealAppContext.init(this);
        // Installed after RongIM.init, this replaces any default uncaught-exception handler set
        // earlier in the process with RongIM's handler.
        Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));
        //rong yun init
        try {
            RongIM.getInstance().setMessageAttachedUserInfo(true);
            //groupnotification message
            RongIM.registerMessageType(GroupNotificationMessage.class);
            //registerMessageType  文件消息
            RongIM.registerMessageType(FileMessage.class);
            //富文本
            RongIM.registerMessageTemplate(new PostRichContentMessageProvider());
            //联系人消息
            RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());
            //团队/群聊界面定制
            RongIM.getInstance().registerConversationTemplate(new YLGroupConversationProvider());
            //个人信息/一对一界面定制
            RongIM.getInstance().registerConversationTemplate(new YLPrivateConversationProvider());
            // Red-packet message types are registered here, and their item providers are
            // registered just below.
            RongIM.registerMessageType(EmptyMessage.class);
            RongIM.registerMessageType(NotificationMessage.class);
            RongIM.registerMessageType(RedPacketMessage.class);
            RongIM.registerMessageTemplate(new NotificationMsgProvider());
            RongIM.registerMessageTemplate(new RedPacketMsgProvider());
            //群组通知消息
            RongIM.registerMessageTemplate(new GroupNotificationMessageProvider());
            //文件
            RongIM.registerMessageTemplate(new FileMessageItemProvider());
        } catch (Exception e) {
            // An exception anywhere in the registration block is printed and skips the
            // registrations after it, while onCreate carries on with the rest of the setup.
            e.printStackTrace();
        }

        configUM(appKeys);
        //请求token
        initRedPacket();
        TempTeamMemberInfoCacheWarp.initConfig(this);

        AndroidEmoji.init(this);

        initShareSDK();
        // Passes instance, already set by init(), to the Fresco-backed image loader, which works
        // because Fresco was initialized earlier in onCreate.
        Unicorn.init(this, QiyuHelper.getAppKey(), QiyuHelper.getInstance().options(), new FrescoImageLoader(instance));

    }

    public void initShareSDK() {
        MobSDK.init(this);
    }

    private void configUM(JalvaDorConstant.AppKeys appKeys) {
        // Debug logging for analytics follows MLog.DEBUG.
        MobclickAgent.setDebugMode(MLog.DEBUG);
        // PackerNg reads the market channel written into the APK, and that channel is passed with
        // the app key into the analytics config.
        String market = PackerNg.getMarket(this);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), appKeys.getuMengKey(), market));

    }

    private void initRedPacket() {
        // Registers two callbacks with the red-packet SDK, an asynchronous token provider and a
        // synchronous current-user provider; getInstance() is non-null here because init() ran
        // earlier.
        RedPacket.getInstance().initRedPacket(JalvadorApplication.getInstance(), "AUTH_METHOD_SIGN", new RPInitRedPacketCallback() {
            @Override
            public void initTokenData(final RPValueCallback<TokenData> rpValueCallback) {
                //从服务端获取红包相关信息
                NetworkRepository.requestYzhInfo(new BaseHttpCallBack<YZH_Info>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(YZH_Info response) {
                        super.onResponse(response);
                        // The server response maps onto TokenData as follows: partner to
                        // authPartner, user_id to appUserId, timestamp to timestamp, and sign to
                        // authSign.
                        YZH yzh = response.yzh_info;
                        //tokenDatas赋值，必填
                        TokenData tokenDatas = new TokenData();
                        tokenDatas.authPartner = yzh.partner;
                        tokenDatas.appUserId = yzh.user_id;
                        tokenDatas.timestamp = yzh.timestamp;
                        tokenDatas.authSign = yzh.sign;
                        // The response's name is also written to a static field on YLRPActivity,
                        // so it is overwritten each time the SDK asks for a token.
                        YLRPActivity.RPKEY_WORD = yzh.name;

                        // Handing the filled TokenData back completes the SDK's token request.
                        rpValueCallback.onSuccess(tokenDatas);
                    }
                });

            }

            @Override
            public RedPacketInfo initCurrentUserSync() {
                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
                RedPacketInfo redPacketInfo = new RedPacketInfo();
                redPacketInfo.currentAvatarUrl = preferenceUtil.getAvatar();
                redPacketInfo.currentUserId = preferenceUtil.getUserId();
                redPacketInfo.currentNickname = preferenceUtil.getNickName();
                return redPacketInfo;
            }
        });

        RedPacket.getInstance().setRPGroupMemberListener(new RPGroupMemberListener() {
            @Override
            public void getGroupMember(final String groupId, final RPValueCallback<List<RPUserBean>> rpValueCallback) {
                // Group info is loaded first to turn the conversation's group id into a team id,
                // and the member-list requests use that team id instead of groupId.
                LoadGroupInfoLogic loadGroupInfoLogic = new LoadGroupInfoLogic(new LoadGroupInfoLogic.OnResult() {
                    @Override
                    public void onResult(TeamBean response) {
                        if (response != null) {
                            String team_id = response.getTeam_id();
                            // Paging starts at offset 0 with a new, empty accumulator.
                            requestMemberListRecursive(0, team_id, rpValueCallback);
                        }
                    }
                });
                loadGroupInfoLogic.start(groupId, false);


            }

            //递归查询群成员
            private void requestMemberListRecursive(final int start, final String groupId, final RPValueCallback<List<RPUserBean>> rpValueCallback) {
                // Creates the single list that every page of the recursion appends to.
                requestMemberListRecursive(start, groupId, new ArrayList<RPUserBean>(), rpValueCallback);
            }

            private void requestMemberListRecursive(final int start, final String groupId, final List<RPUserBean> userBeanList, final RPValueCallback<List<RPUserBean>> rpValueCallback) {
                // start is the offset and 200 is the page size, matching the threshold and step
                // below; the same userBeanList instance is passed through every page.
                NetworkRepository.requestMemberList("success", 0, start, 200, groupId, "", "", "", new BaseHttpCallBack<TeamMemberData>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(TeamMemberData response) {
                        super.onResponse(response);
                        // Each page's members are added to userBeanList. A full page of 200
                        // moves on to the next page, and a shorter page ends the recursion.
                        for (int i = 0; i < response.tm_arr.size(); i++) {
                            TeamMember tm = response.tm_arr.get(i);
                            // Members whose b_id equals the stored shop id are skipped, so that
                            // entry is left out of the list handed to the SDK.
                            if (!tm.getB_id().equals(PreferenceUtil.getInstance().getShopId())) {
                                RPUserBean rpUserBean = new RPUserBean();
                                rpUserBean.userId = tm.b_id;
                                rpUserBean.userNickname = tm.nickname;
                                rpUserBean.userAvatar = tm.avatar;
                                userBeanList.add(rpUserBean);
                            }
                        }
                        // Example: with 450 members, offsets 0 and 200 each return 200 and offset
                        // 400 returns 50, so onSuccess runs after three requests. A group of
                        // exactly 200 makes one extra request at offset 200, gets an empty page,
                        // and then finishes.
                        if (response.tm_arr.size() >= 200) {
                            requestMemberListRecursive(start + 200, groupId, userBeanList, rpValueCallback);
                        } else {
                            rpValueCallback.onSuccess(userBeanList);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in the secondary dex files can be
        // loaded before any SDK initialization touches them.
        MultiDex.install(this);
    }

    private void init() {
        instance = this;
        //Dalvik虚拟机优化
        JalvadorUtil.optimizeDalvikVM(this.getClassLoader());
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        density = getResources().getDisplayMetrics().density;
        densityDpi = getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 获取全局上下文
     */
    public static JalvadorApplication getInstance() {
        // Returns null if called before onCreate has run init().
        return instance;
    }

}
