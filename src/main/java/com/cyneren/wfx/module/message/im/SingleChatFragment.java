/*
 * Hosts one IM conversation inside a Rong ConversationFragment. initView reads the arguments, sets
 * up the title bar for private chats and adds a ChatFragmentEx child whose URI names the
 * conversation type and target. Input-plugin taps come back as PluginClickEvent over EventBus,
 * which is registered in onCreate and unregistered in onDestroy; only the instance whose mTargetId
 * matches handles them. Picked or captured images come back through onActivityResult, or through
 * CameraCore's onSuccess, and are sent with SendImageManager to the current type and target.
 * Real-time location status changes are re-posted on EventBus.
 */
package com.cyneren.wfx.module.message.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyUserInfoBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.PluginClickEvent;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//聊天Fragment
public class SingleChatFragment extends BaseFragment implements
        RongIMClient.RealTimeLocationListener, View.OnClickListener, CameraCore.CameraResult {


    private String TAG = SingleChatFragment.class.getSimpleName();
    /**
     * Set from the "key_sender" argument; enterSettingActivity may later overwrite it from the
     * child fragment's URI. It filters plugin events and is the send target for images.
     */
    protected String mTargetId;
    /**
     * Falls back to GROUP when the arguments carry no type string.
     */
    protected Conversation.ConversationType mConversationType;
    protected String currentAvatar;
    /**
     * Child conversation fragment created by enterFragment.
     */
    private ConversationFragment fragment;
    /**
     * Created in onCreate so it already exists before any camera tap or camera result arrives.
     */
    private CameraCore cameraCore;
    private View title_bar;
    private TextView tv_bar_title;
    private ImageView iv_share;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraCore = new CameraCore(this, getActivity());
        // Needed for onEventMainThread to receive PluginClickEvent; without it the plugin buttons
        // do nothing in this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSuccess(String image_path) {
        List<Uri> imageUrls = new ArrayList<>();
        if (!image_path.startsWith("file://")) {
            image_path = "file://" + image_path;
        }
        imageUrls.add(Utils.parseStr2Uri(image_path));
        // Passes false for the flag that onActivityResult fills from "sendOrigin", so camera shots
        // never go out as originals.
        SendImageManager.getInstance().sendImages(mConversationType, mTargetId, imageUrls, false);
    }

    @Override
    public void onGetListSuccess(List<String> image_paths) {

    }

    @Override
    public void onFail(String err) {

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Must run before receiveParameters, which writes to title_bar, iv_share and tv_bar_title;
        // reversing the order would hit null views.
        buildTitleView(rootView);
        receiveParameters(getArguments());
    }

    private void buildTitleView(View rootView) {
        title_bar = rootView.findViewById(R.id.title_bar);
        View tv_back_title = title_bar.findViewById(R.id.tv_back_title);
        iv_share = (ImageView) title_bar.findViewById(R.id.iv_share);
        tv_bar_title = (TextView) title_bar.findViewById(R.id.tv_bar_title);

        // Uses the skin-aware drawable so the share icon follows the current skin.
        iv_share.setBackground(SkinResourceUtil.getDrawable(R.drawable.contacts));

        tv_back_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTargetId is read at click time, so a value reassigned later is the one used.
                UiHelper.startPrivateChatDetail(getContext(), mTargetId);
            }
        });
    }

    /**
     * The bundle is the fragment's arguments, not saved state. It must hold a ChatUserInfo under
     * "key_sender"; null arguments or a missing key throw a NullPointerException here.
     */
    protected void receiveParameters(Bundle savedInstanceState) {
        ChatUserInfo ChatUserInfo
                = (ChatUserInfo) savedInstanceState.getSerializable("key_sender");
        //获取当前用户头像
        currentAvatar = ChatUserInfo.getPortraitUri();
        mTargetId = ChatUserInfo.getId();
        DataSource.setCurrentTarget_id(mTargetId);
        String conversationType = savedInstanceState.getString("key_conversation_type");
        if (!TextUtils.isEmpty(conversationType)) {
            // The type is parsed as JSON with fastjson. An empty or missing value falls back to
            // GROUP, which skips the private title-bar setup below.
            mConversationType = JSON.parseObject(conversationType, Conversation.ConversationType.class);
        } else {
            mConversationType = Conversation.ConversationType.GROUP;
        }

        // Only private chats show the title bar and share icon and register the extra input
        // buttons; other types keep whatever visibility the layout gives.
        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            title_bar.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.VISIBLE);
            initPrivateExtendButtons();
            // The title comes from the argument name first, then the local user cache, then a
            // network request whose result is cached, so the next open hits the cache.
            if(TextUtils.isEmpty(ChatUserInfo.getName())){
                ChatUserInfo info = ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(),mTargetId);
                if(info != null){
                    tv_bar_title.setText(info.getName());
                } else {
                    NetworkRepository.requestUserInfoById(mTargetId, 0L, new BaseHttpCallBack<MyUserInfoBean>() {
                        @Override
                        public void onResponse(MyUserInfoBean response) {
                            super.onResponse(response);
                            HttpUserInfoBean m = response.getUserinfo();
                            // A response with no user info leaves the title empty.
                            if(m != null){
                                tv_bar_title.setText(m.getNickname());
                                ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(),m.getB_id(),m,false,m.getUpdated_at());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Errors only reach the base callback; the title stays empty.
                            super.onError(call, e);
                        }
                    });
                }
            } else {
                tv_bar_title.setText(ChatUserInfo.getName());
            }
        }
        // Runs for every conversation type, not only private ones.
        enterFragment(mConversationType, mTargetId);
    }

    /**
     * Builds the three input actions for private chats. Their ids must match the cases in
     * handlerPluginClick, and they are registered under mTargetId.
     */
    private void initPrivateExtendButtons() {
        List<ChatActionModel> inputProviders = new ArrayList<>();
        ChatActionModel image = new ChatActionModel();
        image.setId("photo");
        image.setName("图片");
        inputProviders.add(image);

        ChatActionModel camera = new ChatActionModel();
        camera.setId("camera");
        camera.setName("拍摄");
        inputProviders.add(camera);

        ChatActionModel luckMoney = new ChatActionModel();
        luckMoney.setId("luckmoney");
        luckMoney.setName("红包");
        inputProviders.add(luckMoney);
        SealAppContext.setInputProvider(mTargetId, inputProviders);
    }

    protected boolean isBanned() {
        // Always false here; being protected, subclasses can override it.
        return false;
    }

    /**
     * 消息插件点击事件
     *
     * @param event
     */
    public final void onEventMainThread(final PluginClickEvent event) {

        try {
            //判断事件是否是在此页面发生
            if(event.target_id.equals(mTargetId)){
                handlerPluginClick(event.chatActionModel);
            }

        }catch (Exception e){
            MLog.printStackTrace(e);
        }
    }

    private void handlerPluginClick(ChatActionModel model){
        // Switching on a null id throws, which the caller's catch absorbs. Unknown ids fall
        // through with no effect, and "luckmoney" currently does nothing.
        switch (model.getId()) {
            case "photo"://相册
                Intent intent = new Intent();
                intent.setClass(getActivity(), PictureSelectorActivity.class);
                // 23 is the request code that onActivityResult matches to send the picked images.
                startActivityForResult(intent, 23);
                break;
            case "camera"://拍摄
                Uri uri = GalleryHelper.getImageURI(activity);
                // The capture is saved to the URI from GalleryHelper. onActivityResult passes
                // request code 1001 to cameraCore, and a success arrives back in onSuccess.
                cameraCore.getPhotoFromCamera(this, uri);
                break;
            case "luckmoney"://红包
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.conversation;
    }

    protected void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        fragment = new ChatFragmentEx();
        // The package name becomes the host, followed by the path segments "conversation" and the
        // lowercased type name, with targetId as a query parameter. For PRIVATE with id "u1" the
        // path ends /conversation/private?targetId=u1.
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        // Unlike commit, commitAllowingStateLoss does not throw if the activity has already saved
        // its state, but the add can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the null-data test, so camera results reach cameraCore even when data is
        // null.
        if (requestCode == 1001) {
            cameraCore.onResult(requestCode, resultCode, data);
        } else if (data != null) {

            if (requestCode == 23) {
                boolean isOrigin = data.getBooleanExtra("sendOrigin", false);

                // The picker returns the chosen image URIs under this extra, together with the
                // "sendOrigin" flag read above.
                ArrayList<Uri> image_uris = data.getParcelableArrayListExtra("android.intent.extra.RETURN_RESULT");
                SendImageManager.getInstance().sendImages(mConversationType, mTargetId, image_uris, isOrigin);
            }
        }
    }

    private void enterSettingActivity() {
        Intent intent = null;
        // Public-service conversations open Rong's profile screen. Every other type first re-reads
        // the target id from the child fragment's URI.
        if (mConversationType == Conversation.ConversationType.PUBLIC_SERVICE
                || mConversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            RongIM.getInstance().startPublicServiceProfile(getActivity(),
                    mConversationType, mTargetId);
        } else {
            // Assumes the first fragment in the manager is a UriFragment, such as the one added by
            // enterFragment; any other fragment type there throws ClassCastException.
            UriFragment fragment = (UriFragment) getFragmentManager().getFragments().get(0);
            mTargetId = fragment.getUri().getQueryParameter("targetId");
            DataSource.setCurrentTarget_id(mTargetId);
            if (TextUtils.isEmpty(mTargetId)) {
                // Only warns; the method carries on with the empty id.
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "讨论组尚未创建成功");
            }
            if (mConversationType == Conversation.ConversationType.GROUP) {

            } else if (mConversationType == Conversation.ConversationType.PRIVATE) {

            } else if (mConversationType == Conversation.ConversationType.DISCUSSION) {
                if (intent != null) {
                    intent.putExtra("TargetId", mTargetId);
                    startActivityForResult(intent, 166);
                }
                return;
            }

            if (intent != null) {
                intent.putExtra("TargetId", mTargetId);
                startActivityForResult(intent, 500);
            }
        }

    }

    private void showRealTimeLocationBar(RealTimeLocationConstant.RealTimeLocationStatus new_status) {

    }

    private void hideRealTimeBar() {

    }

    /**
     * The providers and listeners are cleared before the view is torn down; the EventBus
     * registration from onCreate is undone in onDestroy.
     */
    @Override
    public void onDestroyView() {
        RongIM.getInstance().setGroupMembersProvider(null);
        RongIM.getInstance().setRequestPermissionListener(null);
        RongIMClient.setTypingStatusListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so the destroyed fragment no longer receives
        // plugin events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStatusChange(RealTimeLocationConstant.RealTimeLocationStatus status) {
        // Other subscribers get every status before it is handled here.
        EventBus.getDefault().post(status);
        if (status == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_IDLE) {
            hideRealTimeBar();
            // When the status goes idle, a SUCCESS result from this query adds a local "location
            // sharing ended" notice to the conversation under the current user's id.
            RealTimeLocationConstant.RealTimeLocationErrorCode error = RongIMClient.getInstance().getRealTimeLocation(mConversationType, mTargetId);

            if (error == RealTimeLocationConstant.RealTimeLocationErrorCode.RC_REAL_TIME_LOCATION_SUCCESS) {
                RongIM.getInstance().insertMessage(mConversationType, mTargetId, RongIM.getInstance().getCurrentUserId(), InformationNotificationMessage.obtain("位置共享已结束"));
            }

        } else if (status == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_OUTGOING) {
            // The outgoing, incoming and connected statuses all lead to the same location bar
            // call.
            showRealTimeLocationBar(status);
        } else if (status == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_INCOMING) {
            showRealTimeLocationBar(status);
        } else if (status == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_CONNECTED) {
            showRealTimeLocationBar(status);
        }
    }

    @Override
    public void onReceiveLocation(double latitude, double longitude, String userid) {

    }

    @Override
    public void onParticipantsJoin(String userid) {

    }

    @Override
    public void onParticipantsQuit(String userid) {

    }

    @Override
    public void onError(RealTimeLocationConstant.RealTimeLocationErrorCode errorCode) {
        // Location errors are only logged.
        Log.e(TAG, "onError:---" + errorCode);
    }


    @Override
    public void onClick(View v) {
        // Any view that uses this fragment as its click listener opens the conversation settings
        // path.
        enterSettingActivity();
    }

}
