/*
 * Builds a bottom tab bar from the enterprise home menu, which is stored as JSON in preferences,
 * with one tab per menu entry. It swaps each tab's icon between its normal and selected image as
 * the current tab changes. initTabs parses the stored string and fills the menus field. The change
 * listener installed from initView reads that same list and matches tabs by their index-string
 * tags.
 */
package com.cyneren.wfx.module;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.logic.SkinResourceUtil;

import java.util.List;

public class EnterpriseMainTabHostActivity extends EnterpriseMainActivity {
    private HttpInfo httpInfo;
    private List<EntHome.Menus> menus;

    @Override
    protected void initView() {
        super.initView();
        setOnTabChangedListener();
    }

    @Override
    protected void initTabs() {
        // Nothing is added when the stored string is empty or holds no ent_homepage, and count is
        // then left as it was.
        String homeStr= PreferenceUtil.getInstance().getInitInfoStr();
        if (!TextUtils.isEmpty(homeStr))
            httpInfo=JSON.parseObject(homeStr, HttpInfo.class);
        if (httpInfo==null||httpInfo.ent_homepage==null)return;
        menus=httpInfo.ent_homepage.menus;
        count=menus.size();
        for (int i = 0; i < menus.size(); i++) {
            EntHome.Menus menu = menus.get(i);
            // Each tab's tag is its index as a string ("0", "1", ...), which onTabChanged parses
            // back to compare with positions; the fragment class and its arguments come from the
            // menu, with the home page's supplier_id passed in.
            mTabhost.addTab(
                    mTabhost.newTabSpec(i + "").setIndicator(getIndicatorView(menu.label, menu.img, menu.selected_img, i)),
                    menu.actions.getFragmentClass(),
                    menu.getBundle(httpInfo.ent_homepage.supplier_id));

        }

    }

    protected void setOnTabChangedListener() {
        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Every tab is repainted on each change: selecting tag "1" of three tabs gives tab
                // 1 its selected_img and tabs 0 and 2 their img.
                for (int i = 0; i < menus.size(); i++) {
                    EntHome.Menus menu = menus.get(i);
                    SimpleDraweeView imageview = (SimpleDraweeView) mTabhost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.image);
                    if (Integer.parseInt(tabId) == i) {
                        imageview.setImageURI(menu.selected_img);
                    } else {
                        imageview.setImageURI(menu.img);
                    }

                }

            }
        });

    }

    protected View getIndicatorView(String title, String img, String selected_img, int index) {
        View view = getLayoutInflater().inflate(R.layout.layout_bottom_view, null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setTextColor(SkinResourceUtil.getColorStateList(R.color.tab_color_state_list));
        textView.setText(title);
        // The first tab starts with its selected image because it is the tab shown first, and the
        // listener handles icon updates after that.
        if (index == 0) {
            imageView.setImageURI(Uri.parse(selected_img));
        } else {
            imageView.setImageURI(Uri.parse(img));
        }
        return view;
    }


}
