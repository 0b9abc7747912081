/*
 * Fragment that fills the supplier page header from data its host activity pushes through two
 * callbacks. onSetInfoUi draws the avatar, banner, name and three rating scores.
 * onSupplierAuthInfo stores the TeamInfo, sets the auth badge, the credit-level row and the phone
 * and QQ rows. The click handlers and the description page read that stored TeamInfo, so they
 * depend on onSupplierAuthInfo having run. One boolean argument decides whether the avatar is
 * clickable and whether the contact rows and credit level may appear.
 */
package com.cyneren.wfx.module.team;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.bean.supplier.AuthInfo;
import com.cyneren.wfx.bean.supplierManager.SupplierAuthInfoBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.TImgView;

import rx.functions.Action1;

/**
 * 供应商详情页头部
 */
public class SupplierHeaderFragment extends BaseFragment implements SupplierTeamHostActivity.OnSetInfoUiListener,
        SupplierTeamHostActivity.OnSupplierAuthInfoListener, View.OnClickListener {

    /**
     * Argument key read in onViewCreated; when true, the avatar is clickable and the contact rows
     * and credit level can be shown.
     */
    public static final String CAN_CLICK_AVATAR_TAG = "canclickavatar";

    private TImgView teamAvatarImageView;  // 供应商头像
    private TImgView teamBackgroundImage;  // 供应商背景
    private TextView teamNameTv;

    private SimpleDraweeView supplierMarkTv; //供应商标
    private TextView txt_supplierauth;// 供应商认证信息
    private LinearLayout supplierLevelLayout;
    private View linear_bg_auth;

    private TextView enterpriseShipSpeedTv;//企业发货速度
    private TextView enterpriseDescriptionConformTv;//企业描述相符
    private TextView enterpriseServiceTv; //企业服务

    private TextView telTv;
    private TextView qqTv;

    /**
     * Set by onSupplierAuthInfo; read by onClick and startSupplierDescriptionActivity.
     */
    private TeamInfo mTeamInfo;


    private boolean canClickAvatar;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_supplier_header;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enterpriseShipSpeedTv = (TextView) view.findViewById(R.id.enterpriseShipSpeedTv);
        enterpriseDescriptionConformTv = (TextView) view.findViewById(R.id.enterpriseDescriptionConformTv);
        enterpriseServiceTv = (TextView) view.findViewById(R.id.enterpriseServiceTv);

        // Bundle.getBoolean yields false when the key is absent, so the restricted mode is the
        // default.
        canClickAvatar = getArguments().getBoolean(CAN_CLICK_AVATAR_TAG);

        telTv = (TextView) view.findViewById(R.id.telTv);
        qqTv = (TextView) view.findViewById(R.id.qqTv);

        supplierMarkTv = (SimpleDraweeView) view.findViewById(R.id.supplierMarkTv);
        supplierLevelLayout = (LinearLayout) view.findViewById(R.id.supplierLevelLayout);
        linear_bg_auth = view.findViewById(R.id.linear_bg_auth);
        txt_supplierauth = (TextView) view.findViewById(R.id.txt_supplierauth);

        teamAvatarImageView = (TImgView) view.findViewById(R.id.teamAvatarImageView);
        teamNameTv = (TextView) view.findViewById(R.id.teamNameTv);
        teamBackgroundImage = (TImgView) view.findViewById(R.id.teamBackgroundImage);

        teamAvatarImageView.setPlaceholderImage(R.drawable.default_avatar);
        teamBackgroundImage.setPlaceholderImage(R.drawable.default_img);

        // A disabled view delivers no clicks, so onClick's avatar case runs only when the flag is
        // true.
        teamAvatarImageView.setEnabled(canClickAvatar);
        teamAvatarImageView.setOnClickListener(this);
        telTv.setOnClickListener(this);
        qqTv.setOnClickListener(this);
    }

    @Override
    public void onSetInfoUi(Supplier_Arr info) {
        teamAvatarImageView.setPlaceholderImage(R.drawable.default_avatar);
        teamAvatarImageView.setAsRound(getResources().getColor(R.color.color_3cdddddd));
        teamAvatarImageView.setThumbniailUrl(info.pic_path);

        // Replaces the placeholder set in onViewCreated before the banner URI loads.
        teamBackgroundImage.setPlaceholderImage(R.drawable.top_team_bg);
        teamBackgroundImage.setImageURI(info.supplier_banner);

        teamNameTv.setText(info.supplier_title);

        // Without rate_info the three score views keep whatever text they already had.
        if (info.rate_info != null) {
            enterpriseServiceTv.setText("商家服务" + "  " + getScoreAsStr(info.rate_info.service_rate));
            enterpriseDescriptionConformTv.setText("描述相符" + "  " + getScoreAsStr(info.rate_info.desc_rate));
            enterpriseShipSpeedTv.setText("发货速度" + "  " + getScoreAsStr(info.rate_info.deliver_rate));
        }
    }

    /**
     * Parses the score as a float and returns the original string unchanged when it is positive,
     * or "-" otherwise. For example, "4.80" stays "4.80", "0" becomes "-", and null or "abc" end
     * in the swallowed exceptions and also give "-".
     */
    private String getScoreAsStr(String score) {
        String showInfo = "-";
        try {
            float f = Float.valueOf(score).floatValue();
            showInfo = f <= 0.0F ? "-" : String.valueOf(score);
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        }
        return showInfo;
    }

    @Override
    public void onSupplierAuthInfo(SupplierAuthInfoBean supplierAuthInfo, TeamInfo teamInfo) {
        // Stored before any null check, so a later click sees whatever arrived last, even null.
        mTeamInfo = teamInfo;
        // INVISIBLE keeps the badge's space in the layout. A non-null auth with a null teamInfo
        // changes nothing.
        if (supplierAuthInfo == null) {
            linear_bg_auth.setVisibility(View.INVISIBLE);
        } else {
            if (teamInfo != null) {
                setTeamInfoUI(teamInfo);            //界面返回的其他teamInfo信息

                linear_bg_auth.setVisibility(View.VISIBLE);

                String auth_type = supplierAuthInfo.getType();
                // The VISIBLE set just above is overridden here. An empty auth type removes the
                // badge entirely.
                if (TextUtils.isEmpty(auth_type)) {
                    linear_bg_auth.setVisibility(View.GONE);
                } else {
                    linear_bg_auth.setVisibility(View.VISIBLE);
                }

                if (supplierAuthInfo.auth_info != null) {
                    setAuthType(supplierAuthInfo.auth_info);
                }

                // The credit level is only drawn in the clickable mode. A null or non-numeric
                // level makes parseInt throw, and the layout is left untouched.
                if (canClickAvatar) {
                    String level = supplierAuthInfo.getCredit_level();
                    try {
                        addViewToLevelLayout(Integer.parseInt(level));
                    } catch (Exception e) {
                    }
                } else {
                    supplierLevelLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setAuthType(AuthInfo authInfo) {
        UiHelper.setAuthInfo(getActivity(), authInfo.getName(), authInfo.getColor(), authInfo.getIcon(), linear_bg_auth, supplierMarkTv, txt_supplierauth);
    }


    public void addViewToLevelLayout(int lvl) {
        UiHelper.addViewToLevelLayout(lvl, supplierLevelLayout);
    }


    /**
     * Both contact rows stay hidden unless the supplier, its info and the flag are all present.
     * Each row is then shown only when its own value is non-empty.
     */
    private void setTeamInfoUI(TeamInfo teamInfo) {
        if (teamInfo.supplier == null) {
            setqqAndTelVisibility(View.GONE);
        } else if (teamInfo.supplier.info != null && canClickAvatar) {
            setqqAndTelVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(teamInfo.supplier.info.kefu)) {
                telTv.setVisibility(View.GONE);
            } else {
                telTv.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(teamInfo.supplier.info.qq)) {
                qqTv.setVisibility(View.GONE);
            } else {
                qqTv.setVisibility(View.VISIBLE);
            }
        } else {
            setqqAndTelVisibility(View.GONE);
        }
    }

    private void setqqAndTelVisibility(int visibility) {
        qqTv.setVisibility(visibility);
        telTv.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teamAvatarImageView: //点击了顶部图片展示H5供应商信息
                startSupplierDescriptionActivity();
                break;
            case R.id.telTv:
                // An empty customer-service number shows a toast and skips the permission request.
                if (TextUtils.isEmpty(mTeamInfo.supplier.info.kefu)) {
                    ToastUtil.showMessage(getActivity(), "供应商暂未填写手机号");
                    break;
                }
                // Asks for CALL_PHONE and dials the stored number in the subscription callback.
                RxPermissions.getInstance(getActivity()).request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        UiHelper.callPhone(getActivity(), mTeamInfo.supplier.info.kefu);
                    }
                });

                break;
            case R.id.qqTv:
                UiHelper.startQQ(getActivity(), mTeamInfo.supplier.info.qq);
                break;
        }
    }

    private void startSupplierDescriptionActivity() {
        // No supplier data means there is no id to build the page URL, so the click is ignored.
        if (mTeamInfo == null || mTeamInfo.supplier == null) {
            return;
        }
        // The team id comes from the host activity's intent. When it is missing, the URL ends in
        // "/team_id/" with nothing after it.
        String teamId = getActivity().getIntent().getStringExtra("teamid");
        if (TextUtils.isEmpty(teamId)) {
            teamId = "";
        }
        // With supplier_id "12" and team id "7", the path becomes "/apps/sindex/id/12/team_id/7"
        // under the domain stored in preferences.
        String mUrl = "http://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/apps/sindex/id/" + mTeamInfo.supplier.supplier_id + "/team_id/" + teamId;
        UiHelper.startYLBaseWebViewActivity(getActivity(), mUrl, false);
    }
}
