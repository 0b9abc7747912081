/*
 * Shows the platform variant of the mine screen, with a title bar, a user avatar and name, a
 * signature line and a pull-to-refresh scroll view. initView binds these views, hides two
 * separator rows, fills the name from cached init info, and wires up clicks and pull refresh.
 * onResume then overwrites the name and fills the avatar and signature from stored preferences. A
 * pull refresh runs the presenter's start, and the overridden dismissLoading ends the refresh
 * animation, so the indicator stops on the first dismissLoading call that follows.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;

public class PlatformMineMainFragment extends BaseMineFragment implements PullToRefreshBase.OnRefreshListener {
    private TextView tv_bar_title;
    private TextView tv_back_title;
    private TextView tv_user_name;
    private TextView tv_signature;
    private ViewGroup rl_mine_avatar;
    private SimpleDraweeView iv_user_icon;
    private PullToRefreshScrollView pull_mine_scrollview;
    private HttpInfo mInfo;

    @Override
    public void initView(View view) {
        super.initView(view);

        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_signature = (TextView) view.findViewById(R.id.tv_agent_grade);

        view.findViewById(R.id.v_mine_space_1).setVisibility(View.GONE);

        view.findViewById(R.id.my_order_line).setVisibility(View.GONE);

        tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);

        // INVISIBLE keeps the back title's space in the bar, unlike GONE.
        tv_back_title.setVisibility(View.INVISIBLE);
        tv_bar_title.setText("我的");

        rl_mine_avatar = (ViewGroup) view.findViewById(R.id.rl_mine_avatar);

        iv_user_icon = (SimpleDraweeView) view.findViewById(R.id.iv_user_icon);

        pull_mine_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.pull_mine_scrollview);

        rl_mine_avatar.setOnClickListener(this);
        iv_user_icon.setOnClickListener(this);
        pull_mine_scrollview.setOnRefreshListener(this);

        setViewValue();

    }

    private void setViewValue() {
        String homeStr = PreferenceUtil.getInstance().getInitInfoStr();
        // An empty or missing cached string leaves the name unset, as does a null ent_info; in
        // both cases only onResume can fill the name.
        if (!TextUtils.isEmpty(homeStr)) {
            mInfo = JSON.parseObject(homeStr, HttpInfo.class);
            if (mInfo.ent_info != null) {
                tv_user_name.setText(mInfo.ent_info.supplier_title);
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The avatar row and the icon both open the basic info screen, since both are
            // registered with this listener.
            case R.id.rl_mine_avatar:
            case R.id.iv_user_icon:
                Intent intent = new Intent(getActivity(), MyBasicInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // The pull animation ends on every dismissal, whether or not the loading came from a pull.
        pull_mine_scrollview.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();

        if (!TextUtils.isEmpty(preferenceUtil.getAvatar())) {
            // The stored avatar URL is processed with 64dp converted to pixels for this device,
            // then turned into a Uri for the drawee view.
            Uri avatar = Utils.parseStr2Uri(Utils.qiniuUrlProcess(preferenceUtil.getAvatar(), Utils.dp2px(JalvadorApplication.instance, 64)));
            iv_user_icon.setImageURI(avatar);
        }

        // onResume runs after initView, so a stored nickname replaces the supplier title set in
        // setViewValue.
        if (!TextUtils.isEmpty(preferenceUtil.getNickName())) {
            tv_user_name.setText(preferenceUtil.getNickName());
        }

        // Only null gives the placeholder text; unlike the nickname check above, an empty stored
        // signature is shown as an empty line.
        if (preferenceUtil.getSignature() != null) {
            tv_signature.setText(preferenceUtil.getSignature());
        } else {
            tv_signature.setText("这人很懒，还没有填写签名");
        }

    }


    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mine_main;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        mPresenter.start();
    }
}
