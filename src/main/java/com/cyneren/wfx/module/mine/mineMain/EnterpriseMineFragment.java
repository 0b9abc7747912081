/*
 * Adapts the shared mine screen for an enterprise account. It returns fragment_enterprise_mine as
 * the layout, runs the base initView first, then turns the top-bar cart slot into a message
 * button, sets the title, shows the about and settings rows and fills the name and level from
 * stored init info JSON. onResume then reloads the avatar and nickname from preferences, so a
 * stored nickname replaces the name taken from the JSON. Clicks go to the base handler first and
 * then to this class's avatar and message ids. An EventBus subscriber shows or hides the unread
 * dot.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.UpdateUnreadCountEvent;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;

import org.greenrobot.eventbus.Subscribe;

public class EnterpriseMineFragment extends BaseMineFragment {

    private TextView tv_bar_title;
    private TextView tv_back_title;
    private View circleView;
    private TextView tv_user_name, tv_agent_grade;
    private SimpleDraweeView iv_user_icon;
    /**
     * Holds the init info parsed in setViewValue; only its ent_info supplier title and level name
     * are read.
     */
    private HttpInfo mInfo;
    private ViewGroup rl_mine_avatar;

    @Override
    public void initView(View v) {
        // Must run first because the shared fields used below, such as layout_my_ent_about and
        // v_ent_mine_common_button_space, are assigned there.
        super.initView(v);
        tv_back_title = (TextView) v.findViewById(R.id.tv_back_title);
        tv_back_title.setVisibility(View.INVISIBLE);

        View cart = v.findViewById(R.id.rl_top_bar_cart);
        cart.setVisibility(View.VISIBLE);
        // Kept in a field so the unread-count event handler can toggle this dot later.
        circleView = v.findViewById(R.id.icon_shop_cart_tip);

        ImageView ivShare = (ImageView) v.findViewById(R.id.iv_shopcart);

        // The cart slot is reused as a message button: it gets a message icon here, and its click
        // opens MessageActivity.
        ivShare.setBackgroundResource(R.drawable.icon_enterprise_msg_gray);

        tv_bar_title = (TextView) v.findViewById(R.id.tv_bar_title);
        tv_bar_title.setText("我的");

        layout_my_ent_about.setVisibility(View.VISIBLE);
        layout_my_setting.setVisibility(View.VISIBLE);

        v_ent_mine_common_button_space.setVisibility(View.VISIBLE);

        v.findViewById(R.id.view_my_ent_about_above).setVisibility(View.VISIBLE);

        rl_mine_avatar = (ViewGroup) v.findViewById(R.id.rl_mine_avatar);

        v.findViewById(R.id.my_order_line).setVisibility(View.GONE);

        iv_user_icon = (SimpleDraweeView) v.findViewById(R.id.iv_user_icon);
        tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
        tv_agent_grade = (TextView) v.findViewById(R.id.tv_agent_grade);

        rl_mine_avatar.setOnClickListener(this);
        iv_user_icon.setOnClickListener(this);
        // The base initListener has already wired the shared rows; these are the only extra views
        // that reach this fragment's onClick.
        ivShare.setOnClickListener(this);

        setViewValue();
    }

    @Override
    public void onClick(View v) {
        // The base switch runs first; none of the ids below appear in it, so a click never
        // triggers two actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_mine_avatar:
            case R.id.iv_user_icon:
                Intent intent3 = new Intent(getActivity(), MyBasicInfoActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_shopcart:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_enterprise_mine;
    }

    private void setViewValue() {
        String homeStr = PreferenceUtil.getInstance().getInitInfoStr();

        if (!TextUtils.isEmpty(homeStr)) {
            mInfo = JSON.parseObject(homeStr, HttpInfo.class);
            // When ent_info is null, the name and grade views keep whatever text the layout gives
            // them.
            if (mInfo.ent_info != null) {
                tv_user_name.setText(mInfo.ent_info.supplier_title);
                tv_agent_grade.setText(mInfo.ent_info.level_name);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateUnreadCountEvent event) {
        // Event count 3 shows the dot and a count of 0 or below hides it; the null check skips
        // events that arrive while circleView is still unset.
        if (circleView != null) {
            circleView.setVisibility(event.count <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        if (!TextUtils.isEmpty(preferenceUtil.getAvatar())) {
            // The stored avatar address goes through Utils.qiniuUrlProcess with a 64dp size that
            // Utils.dp2px converts to pixels; with no stored avatar the image is left unchanged.
            Uri uri = Utils.parseStr2Uri(Utils.qiniuUrlProcess(preferenceUtil.getAvatar(), Utils.dp2px(JalvadorApplication.instance, 64)));
            iv_user_icon.setImageURI(uri);
        }

        if (!TextUtils.isEmpty(preferenceUtil.getNickName())) {
            // A stored nickname replaces the supplier title that setViewValue wrote into the same
            // view.
            tv_user_name.setText(preferenceUtil.getNickName());
        }
    }
}
