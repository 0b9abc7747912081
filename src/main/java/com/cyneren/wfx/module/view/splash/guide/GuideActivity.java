/*
 * Shows a ViewPager of placeholder pages, one per entry of PAGE_COLORS, each with the app logo on
 * that colour. The page listener shows the enter button on the last page only. The button's click
 * picks main or login from the login state and replaces the whole task with that screen.
 */
package com.cyneren.wfx.module.view.splash.guide;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;

/**
 * Guide pages shown once on the first start (the splash opens it in place of main or login). The
 * button on the last page goes on where the splash would have gone: main when logged in, else login.
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /** One placeholder page per colour. */
    private static final int[] PAGE_COLORS = {R.color.color_button, R.color.color_2c7bd0, R.color.color_14952a};

    /**
     * Assigned in initView before the page listener is added, so onPageSelected finds it set.
     */
    private View btn_guide_enter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_guide_pages;
    }

    @Override
    protected void initView() {
        super.initView();
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        btn_guide_enter = findViewById(R.id.btn_guide_enter);
        btn_guide_enter.setOnClickListener(this);
        pager.setAdapter(new GuidePagerAdapter());
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_guide_enter) {
            Intent intent;
            if (PreferenceUtil.getInstance().isLogin()) {
                intent = UiHelper.getMainIntent(this);
            } else {
                intent = new Intent(this, MobileLoginActivity.class);
            }
            // Clearing the task drops the guide and everything under it, so Back from the next
            // screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * With three colours the button shows only at position 2. onPageSelected does not run for the
     * first page shown, so until a page change the button keeps the visibility the layout gives
     * it.
     */
    @Override
    public void onPageSelected(int position) {
        btn_guide_enter.setVisibility(position == PAGE_COLORS.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_COLORS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a page and its key are
            // the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.CENTER);
            page.setImageResource(R.drawable.app_logo);
            page.setBackgroundResource(PAGE_COLORS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem, so pages the pager drops leave the
            // container.
            container.removeView((View) object);
        }
    }
}
