/*
 * Connects the IM kit to the rest of the app through one static instance, which init creates and
 * registers as message, connection, user-info and group-info listener. Incoming messages and
 * connection changes become EventBus events for screens to handle. User lookups read the chat
 * cache; a user missing from it is fetched over the network and pushed into the kit's cache when
 * the answer comes. Group lookups read only the contacts database. setInputProvider is static and
 * works on the kit's extension manager without the instance.
 */
package com.cyneren.wfx.module.message.im;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.bean.MyUserInfoBean;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.KickedOfflineByOtherEvent;
import com.cyneren.wfx.comm.event.PersonalBannedEvent;
import com.cyneren.wfx.comm.event.ReceiveCommandEvent;
import com.cyneren.wfx.comm.event.ReceiveGroupGagEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.module.message.im.provider.CommonInputProvider;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's side of the IM kit: registered once at start, it turns received commands and group
 * notices into the app's events, reports being logged in elsewhere, answers user and group info
 * from the local caches (a user not cached yet is fetched and cached), and sets the chat input
 * plugins of a conversation.
 */
public class SealAppContext implements RongIMClient.OnReceiveMessageListener,
        RongIMClient.ConnectionStatusListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider {

    /** group notice: the receiver may no longer speak in this group */
    public static final String OPERATION_BANNED = "banned";
    /** group notice: the whole group is muted ("teambanner") or unmuted */
    public static final String OPERATION_TEAM_BANNER = "teambanner";
    public static final String OPERATION_TEAM_UNBANNER = "teamunbanner";

    /**
     * Created once by init and never replaced; getInstance returns null until init has run.
     */
    private static SealAppContext instance;
    private final Context mContext;

    private SealAppContext(Context context) {
        // The application context is kept so the long-lived instance holds no activity; the given
        // context is used only when it has none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        // Repeated init calls reuse the first instance but register it with the kit again.
        if (instance == null) {
            instance = new SealAppContext(context);
        }
        RongIM.setOnReceiveMessageListener(instance);
        RongIM.setConnectionStatusListener(instance);
        RongIM.getInstance().setUserInfoProvider(instance, true);
        RongIM.getInstance().setGroupInfoProvider(instance, true);
    }

    public static SealAppContext getInstance() {
        return instance;
    }

    /**
     * The chat input bar of the conversation with targetId shows one plugin per model; the models'
     * clicks come back as PluginClickEvent carrying targetId.
     */
    public static void setInputProvider(String targetId, List<ChatActionModel> models) {
        // A null models list gives this conversation no plugins from this module.
        List<IPluginModule> plugins = new ArrayList<>();
        if (models != null) {
            for (ChatActionModel model : models) {
                plugins.add(new CommonInputProvider(targetId, model));
            }
        }
        // The input bar takes its plugins from the registered modules when it is built, so the
        // default module (or the one set for the last conversation) gives way to this one.
        RongExtensionManager manager = RongExtensionManager.getInstance();
        // Iterates over a copy so unregistering cannot alter the list being walked; every
        // DefaultExtensionModule is removed before the new module goes in.
        for (IExtensionModule module : new ArrayList<>(manager.getExtensionModules())) {
            if (module instanceof DefaultExtensionModule) {
                manager.unregisterExtensionModule(module);
            }
        }
        manager.registerExtensionModule(new ExtensionModuleEx(plugins));
    }

    @Override
    public boolean onReceived(Message message, int left) {
        // Commands are checked first, so a message that CommandBean.valueOf recognises never
        // reaches the group-notice branch.
        CommandBean commandBean = CommandBean.valueOf(message);
        if (commandBean != null) {
            EventBus.getDefault().post(new ReceiveCommandEvent(commandBean));
        } else if (message.getContent() instanceof GroupNotificationMessage) {
            GroupNotificationMessage notice = (GroupNotificationMessage) message.getContent();
            String operation = notice.getOperation();
            // Operations match case-sensitively and a null operation matches none; other notices
            // post nothing.
            if (OPERATION_BANNED.equals(operation)) {
                EventBus.getDefault().post(new PersonalBannedEvent(message.getTargetId()));
            } else if (OPERATION_TEAM_BANNER.equals(operation) || OPERATION_TEAM_UNBANNER.equals(operation)) {
                EventBus.getDefault().post(new ReceiveGroupGagEvent(message.getTargetId(), notice));
            }
        }
        return false;
    }

    @Override
    public void onChanged(ConnectionStatus status) {
        // Only being logged in from another client is reported; every other status is ignored
        // here.
        if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            EventBus.getDefault().post(new KickedOfflineByOtherEvent());
        }
    }

    @Override
    public UserInfo getUserInfo(final String userId) {
        ChatUserInfo info = ChatInfoCacheWarp.findUserInfoByUserId(mContext, userId);
        if (info != null) {
            return new UserInfo(userId, info.getName(), Utils.parseStr2Uri(info.getPortraitUri()));
        }
        // An empty id is never fetched; the caller still gets null.
        if (!TextUtils.isEmpty(userId)) {
            NetworkRepository.requestUserInfoById(userId, 0L, new BaseHttpCallBack<MyUserInfoBean>() {
                @Override
                public void onResponse(MyUserInfoBean response) {
                    super.onResponse(response);
                    // A null response or one without user info leaves the cache unchanged, so the
                    // next lookup fetches again.
                    HttpUserInfoBean user = response == null ? null : response.getUserinfo();
                    if (user != null) {
                        // Cached first so later lookups answer at once, then the kit gets the name
                        // and avatar for views already showing this user.
                        ChatInfoCacheWarp.addUserInfo(mContext, userId, user, false, user.getUpdated_at());
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, user.getNickname(),
                                Utils.parseStr2Uri(user.getAvatar())));
                    }
                }
            });
        }
        // The caller gets null while the fetch runs; its answer arrives later through
        // refreshUserInfoCache.
        return null;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        // An unknown group gets null and nothing is fetched.
        TeamBean team = ContactsDao.getInstance().findTeamByGroupId(groupId);
        if (team == null) {
            return null;
        }
        return new Group(groupId, team.getGroup_name(), Utils.parseStr2Uri(team.getGroup_avatar()));
    }
}
