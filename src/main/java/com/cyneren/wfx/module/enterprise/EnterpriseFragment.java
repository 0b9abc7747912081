package com.cyneren.wfx.module.enterprise;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.cyneren.wfx.module.view.widget.CirclePageIndicator;
import com.cyneren.wfx.module.view.widget.LinearListView.OrderInfoItemLayout;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home tab of the enterprise shell, drawn from the homepage configuration of the stored init
 * info (ent_homepage): the main banner or the banner carousel, the rows of key figures
 * (hori_features, whose values come from the company analysis request), and the feature and tool
 * menus. Every banner, figure and menu entry runs its own action when tapped.
 */
public class EnterpriseFragment extends BaseFragment {
    private static final int COLUMN = 4;

    private final List<OrderInfoItemLayout> orderInfoItemLayouts = new ArrayList<>();
    private RequestController mController;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_enterprise_home;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        v.findViewById(R.id.tv_back_title).setVisibility(View.INVISIBLE);
        TextView titleTv = (TextView) v.findViewById(R.id.tv_bar_title);
        HttpInfo info = null;
        String homeStr = PreferenceUtil.getInstance().getInitInfoStr();
        if (!TextUtils.isEmpty(homeStr)) {
            info = JSON.parseObject(homeStr, HttpInfo.class);
        }
        titleTv.setText(info != null && info.ent_info != null ? info.ent_info.supplier_title : "首页");
        EntHome home = info == null ? null : info.ent_homepage;
        if (home == null) {
            return;
        }
        initBanner(v, home);
        initFigures(v, home.hori_features);
        initGrid((NoScrollGridView) v.findViewById(R.id.featuresGridView), home.features);
        initGrid((NoScrollGridView) v.findViewById(R.id.toolsGridView), home.tools);
        requestCompanyAnalysis();
    }

    private void initBanner(View v, EntHome home) {
        SimpleDraweeView bannerIv = (SimpleDraweeView) v.findViewById(R.id.bannerIv);
        ViewPager bannerPager = (ViewPager) v.findViewById(R.id.bannerPager);
        int bannerHeight = Utils.dp2px(getActivity(), 150);
        if (Utils.isListNotEmpty(home.banners)) {
            List<LinearLayout> pages = new ArrayList<>();
            for (final EntHome.Features banner : home.banners) {
                LinearLayout page = new LinearLayout(getActivity());
                SimpleDraweeView image = new SimpleDraweeView(getActivity());
                image.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(banner.img, JalvadorApplication.mWidth, bannerHeight)));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        runAction(banner.actions);
                    }
                });
                page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                pages.add(page);
            }
            bannerPager.setAdapter(new HomeViewPagerAdapter(pages));
            bannerIv.setVisibility(View.GONE);
        } else {
            bannerPager.setVisibility(View.GONE);
            if (TextUtils.isEmpty(home.banner)) {
                bannerIv.setVisibility(View.GONE);
            } else {
                bannerIv.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(home.banner, JalvadorApplication.mWidth, bannerHeight)));
            }
        }
    }

    /**
     * One pager page for each row of figures, the figures of a row side by side.
     */
    private void initFigures(View v, List<List<EntHome.HoriFeatures>> rows) {
        ViewPager viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        CirclePageIndicator pagerIndicator = (CirclePageIndicator) v.findViewById(R.id.pagerIndicator);
        if (!Utils.isListNotEmpty(rows)) {
            viewPager.setVisibility(View.GONE);
            pagerIndicator.setVisibility(View.GONE);
            return;
        }
        List<LinearLayout> pages = new ArrayList<>();
        for (List<EntHome.HoriFeatures> row : rows) {
            LinearLayout page = new LinearLayout(getActivity());
            page.setOrientation(LinearLayout.HORIZONTAL);
            page.setGravity(Gravity.CENTER_VERTICAL);
            for (EntHome.HoriFeatures item : row) {
                OrderInfoItemLayout layout = new OrderInfoItemLayout(getActivity());
                layout.setNameTextColor(getResources().getColor(R.color.color_99000000));
                layout.setValueTextColor(getResources().getColor(R.color.color_CC000000));
                layout.setData(item);
                layout.setValue(item.value);
                page.addView(layout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                orderInfoItemLayouts.add(layout);
            }
            pages.add(page);
        }
        viewPager.setAdapter(new HomeViewPagerAdapter(pages));
        if (rows.size() > 1) {
            pagerIndicator.setRadius(Utils.dp2pxFloat(getActivity(), 3));
            pagerIndicator.setPageColor(getResources().getColor(R.color.color_cacaca));
            pagerIndicator.setFillColor(getResources().getColor(R.color.color_99000000));
            pagerIndicator.setStrokeWidth(0);
            pagerIndicator.setCentered(true);
            pagerIndicator.setSnap(true);
            pagerIndicator.setViewPager(viewPager);
        } else {
            pagerIndicator.setVisibility(View.GONE);
        }
    }

    private void initGrid(NoScrollGridView gridView, List<EntHome.Features> features) {
        if (!Utils.isListNotEmpty(features)) {
            gridView.setVisibility(View.GONE);
            return;
        }
        final GridViewAdapter adapter = new GridViewAdapter(getActivity(), features, COLUMN);
        gridView.setNumColumns(COLUMN);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                runAction(((EntHome.Features) adapter.getItem(position)).actions);
            }
        });
    }

    private void runAction(EntHome.Actions actions) {
        if (actions != null && actions.click != null) {
            actions.processAction(getActivity());
        }
    }

    /**
     * Asks for the values of the figures, by their names.
     */
    private void requestCompanyAnalysis() {
        if (orderInfoItemLayouts.isEmpty()) {
            return;
        }
        String[] fields = new String[orderInfoItemLayouts.size()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = orderInfoItemLayouts.get(i).getFeatures().name;
        }
        mController = new RequestController(this);
        mController.getCompanyAnalysis(PreferenceUtil.getInstance().getSupplierId(), fields, "");
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        if (connectionId != 3260) {
            return;
        }
        try {
            JSONObject values = new JSONObject(response);
            for (OrderInfoItemLayout layout : orderInfoItemLayouts) {
                String key = layout.getFeatures().name;
                if (values.has(key)) {
                    layout.setValue(values.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
