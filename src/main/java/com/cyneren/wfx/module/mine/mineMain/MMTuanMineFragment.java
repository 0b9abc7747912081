/*
 * Builds a personal-center screen from an init-info JSON string cached in preferences. initView
 * binds the views, and initData parses the cache and fills the header with nickname, level, avatar
 * and banner. initViewPager turns each inner list of horizontal features into one pager page of
 * items, and initGridView shows the tool features in a grid. The feature names are then sent in
 * one request, and onResponseSuccess writes the returned values back into the matching items.
 * orderInfoItemLayouts and companyAnalysisArr link page building, the request and the response, so
 * the calls in initView must keep their order.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.enterprise.adapter.GridViewAdapter;
import com.cyneren.wfx.module.enterprise.adapter.HomeViewPagerAdapter;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.view.widget.CirclePageIndicator;
import com.cyneren.wfx.module.view.widget.LinearListView.OrderInfoItemLayout;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖萌团版个人中心
 */
public class MMTuanMineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tapping this row opens the income or withdraw screen.
     */
    private RelativeLayout layout_my_income_or_withdraw;

    private NoScrollGridView mGridView;

    protected RequestController mController;
    protected SimpleDraweeView userAvatarImage;
    protected SimpleDraweeView userBackgroundIV;
    protected TextView agencyLevelTv;
    protected TextView memberNickTv;
    protected ViewPager viewPager;
    protected CirclePageIndicator pagerIndicator;

    protected String[] companyAnalysisArr;
    /**
     * Number of grid columns handed to GridViewAdapter.
     */
    private int column = 4;
    /**
     * Stays null when nothing is cached, which makes initData skip the header fields and leaves
     * mHome null.
     */
    private HttpInfo mInfo;
    private EntHome mHome;
    protected TextView titleTv, tv_bar_title,tv_bar_right_title;
    private RelativeLayout rl_mine_avatar;
    private View line_gridview;
    private GridViewAdapter mGridViewAdapter;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mmtuan_mine;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        //下半部分
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        pagerIndicator = (CirclePageIndicator) v.findViewById(R.id.pagerIndicator);
        mGridView = (NoScrollGridView) v.findViewById(R.id.gridView);
        layout_my_income_or_withdraw = (RelativeLayout) v.findViewById(R.id.layout_my_income_or_withdraw);
        //上半部分
        userAvatarImage = (SimpleDraweeView) v.findViewById(R.id.userAvatarImage);
        memberNickTv = (TextView) v.findViewById(R.id.memberNickTv);
        agencyLevelTv = (TextView) v.findViewById(R.id.agencyLevelTv);
        rl_mine_avatar = (RelativeLayout) v.findViewById(R.id.rl_mine_avatar);
        line_gridview = v.findViewById(R.id.line_gridview);

        userBackgroundIV = (SimpleDraweeView) v.findViewById(R.id.userBackgroundIV);
        // The placeholder shows until a banner loads, and it stays when mInfo or ent_info is null
        // because no URI is then set.
        userBackgroundIV.getHierarchy().setPlaceholderImage(R.drawable.bg);

        tv_bar_title = (TextView) v.findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) v.findViewById(R.id.tv_bar_right_title);
        // Plain setTextSize takes scaled pixels, so this is 14sp.
        tv_bar_right_title.setTextSize(14);
        tv_bar_right_title.setText("设置");
        tv_bar_right_title.setOnClickListener(this);

        layout_my_income_or_withdraw.setOnClickListener(this);
        rl_mine_avatar.setOnClickListener(this);
        // Order matters: initData creates the item lists and sets mHome before initViewPager adds
        // to them. initViewPager fills companyAnalysisArr before requestCompanyAnalysis reads it,
        // and mController must exist before that request.
        initData();
        initViewPager(mHome);
        // With no cached home the grid still gets an adapter, built on a null list.
        initGridView(mHome != null ? mHome.tools : null);
        mController = new RequestController(this);
        requestCompanyAnalysis();
    }

    /**
     * linearListViews holds one row per pager page. orderInfoItemLayouts holds every item from all
     * pages, flat and in build order, and both the request names and the response matching rely on
     * that order.
     */
    protected List<LinearLayout> linearListViews;
    protected List<OrderInfoItemLayout> orderInfoItemLayouts;

    private void initData() {
        String homeStr = PreferenceUtil.getInstance().getInitInfoStr();

        // An empty or missing cache string leaves mInfo and mHome null.
        if (!TextUtils.isEmpty(homeStr)) {
            mInfo = JSON.parseObject(homeStr, HttpInfo.class);
            mHome = mInfo.ent_homepage;
        }

        // Both lists are created even without cached data, so initViewPager can always add to
        // them.
        linearListViews = new ArrayList<LinearLayout>();
        orderInfoItemLayouts = new ArrayList<OrderInfoItemLayout>();

        //获取要显示的title
        String label = getArguments().getString("label", "");
        if (TextUtils.isEmpty(label)) {
            tv_bar_title.setText("我的");
        } else {
            tv_bar_title.setText(label);
        }

        if (mInfo == null) {
            return;
        }

        if (mInfo.ent_info != null) {
            agencyLevelTv.setText(mInfo.ent_info.level_name);
        }
        memberNickTv.setText(mInfo.passport.getUserinfo().getNickname());

        // 60dp converted to pixels is used as both width and height, so the avatar URL asks for an
        // image at its shown size.
        int width_pic = Utils.dp2px(getActivity(), 60);
        userAvatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(mInfo.passport.getUserinfo().getAvatar(), width_pic, width_pic)));

        if (mInfo.ent_info != null) {
            // The banner is requested at full screen width and 150dp high.
            userBackgroundIV.setImageURI(Utils.qiniuUrlProcess(mInfo.ent_info.supplier_banner, JalvadorApplication.mWidth, Utils.dp2px(getActivity(), 150)));
        }
    }

    protected void initViewPager(EntHome home) {
        // Without home data or hori_features the pager is hidden, companyAnalysisArr stays null,
        // and no analysis request is sent.
        if (home == null) {
            viewPager.setVisibility(View.GONE);
        } else if (home.hori_features == null) {
            viewPager.setVisibility(View.GONE);
        } else {
            // Each inner list becomes one page. For example, [[a,b,c],[d]] gives two pages: the
            // first has three equal items and two dividers, and the second has one item and no
            // divider.
            for (List<EntHome.HoriFeatures> horiFeatures : home.hori_features) {
                LinearLayout parent = new LinearLayout(getActivity());
                parent.setOrientation(LinearLayout.HORIZONTAL);
                ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                parent.setLayoutParams(params1);
                // Zero width with weight 1 makes every item on a page take an equal share of the
                // row.
                android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // Each divider is 1px wide and 30dp tall, centered vertically between items.
                android.widget.LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, Utils.dp2px(getActivity(), 30));
                lineParams.gravity = Gravity.CENTER_VERTICAL;

                int count = 0;
                for (EntHome.HoriFeatures item : horiFeatures) {
                    OrderInfoItemLayout layout = new OrderInfoItemLayout(getActivity());

                    layout.setNameTextColor(getResources().getColor(R.color.color_99000000));
                    layout.setValueTextColor(getResources().getColor(R.color.color_CC000000));
                    layout.setData(item);
                    parent.addView(layout, params);
                    orderInfoItemLayouts.add(layout);
                    // The divider is added only after items that are not last, so n items get n−1
                    // dividers.
                    if (count < horiFeatures.size() - 1) {
                        View line = new View(getActivity());
                        line.setBackgroundColor(getResources().getColor(R.color.color_4cffffff));
                        line.setLayoutParams(lineParams);
                        parent.addView(line);
                    }
                    count++;
                }
                linearListViews.add(parent);
            }

            // Collects the feature names of all items across every page, in order, for the
            // analysis request.
            setCompanyAnalysisArr(orderInfoItemLayouts);

            HomeViewPagerAdapter viewpagerAdapter = new HomeViewPagerAdapter(linearListViews);
            viewPager.setAdapter(viewpagerAdapter);

            // The dot indicator is set up only when there is more than one page.
            if (home.hori_features.size() > 1) {
                initViewPagerIndicator(pagerIndicator);
                pagerIndicator.setViewPager(viewPager);
            }
        }
    }

    /**
     * The array is sized only on its first call, to the item count then. Entry i is the feature
     * name of item i.
     */
    protected void setCompanyAnalysisArr(List<OrderInfoItemLayout> orderInfoItemLayouts) {
        if (companyAnalysisArr == null) {
            companyAnalysisArr = new String[orderInfoItemLayouts.size()];
        }
        if (Utils.isListNotEmpty(orderInfoItemLayouts)) {
            for (int i = 0; i < orderInfoItemLayouts.size(); i++) {
                companyAnalysisArr[i] = orderInfoItemLayouts.get(i).getFeatures().name;
            }
        }
    }

    private void initViewPagerIndicator(CirclePageIndicator indicator) {
        // Dot radius is 3dp converted to pixels as a float.
        indicator.setRadius(Utils.dp2pxFloat(getActivity(), 3));
        indicator.setPageColor(getResources().getColor(R.color.color_cacaca));
        indicator.setFillColor(getResources().getColor(R.color.color_99000000));
        indicator.setStrokeWidth(0);
        indicator.setCentered(true);
        indicator.setSnap(true);
    }

    private void initGridView(List<EntHome.Features> features) {
        // An empty or null feature list hides only the separator line, and the grid itself is
        // still given an adapter.
        if (features == null || features.size() == 0) {
            line_gridview.setVisibility(View.GONE);
        }
        mGridViewAdapter = new GridViewAdapter(getActivity(), features, column);
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap runs the tapped feature's action with the hosting activity.
                EntHome.Features item = (EntHome.Features) mGridViewAdapter.getItem(position);
                item.actions.processAction(getActivity());
            }
        });
    }

    private void requestCompanyAnalysis() {
        // The request is sent only when at least one feature name exists. It uses the supplier id
        // from preferences and an empty string as the last argument.
        if (companyAnalysisArr != null && companyAnalysisArr.length > 0) {
            mController.getCompanyAnalysis(PreferenceUtil.getInstance().getSupplierId(), companyAnalysisArr, "");
        }
    }

    @Override
    public void onResponseSuccess(int actionId, String result) {
        super.onResponseSuccess(actionId, result);
        // The progress dialog is dismissed on every successful response, whatever its action id.
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (actionId) {
            case 3260:
                JSONObject jObj;
                try {
                    // The result is parsed as a JSON object keyed by feature name. Each item whose
                    // name is a key gets that value as a string. Items with no key keep their
                    // current value, and a parse failure only prints the stack trace and changes
                    // nothing.
                    jObj = new JSONObject(result);
                    for (OrderInfoItemLayout orderInfoItemLayout : orderInfoItemLayouts) {
                        String key = orderInfoItemLayout.getFeatures().name;
                        if (jObj.has(key)) {
                            orderInfoItemLayout.setValue(jObj.getString(key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the three views registered in initView, and each one opens its
        // own activity.
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                startActivity(new Intent(activity, MySettingActivity.class));
                break;
            case R.id.rl_mine_avatar:
                Intent intent3 = new Intent(activity, MyBasicInfoActivity.class);
                startActivity(intent3);
                break;
            case R.id.layout_my_income_or_withdraw:
                Intent intent1 = new Intent(activity, MyIncomeOrWithdrawActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
