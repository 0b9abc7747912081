/*
 * Shows one preview picture per product list style and tracks which style's page the pager is
 * showing, for the caller to read from currentStyle. Page i stands for STYLES[i] and TITLES[i],
 * and its picture is images.get(i).
 */
package com.cyneren.wfx.module.shop.setting.shopProductStyle;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

/**
 * The shop's product list styles to choose from, one preview picture a page, in the order of
 * STYLES; currentStyle is the style of the page shown.
 */
public class ShopProductStylePagerAdapter extends PagerAdapter {

    /** the style keys the shop stores (product_list_style), one per page */
    public static final String[] STYLES = {"2col", "list", "large_pic", "image_text"};
    private static final String[] TITLES = {"双列", "列表", "大图", "图文"};

    private final Activity activity;
    private final List<String> images;
    public String currentStyle = STYLES[0];

    public ShopProductStylePagerAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Both lists cap the page count: three images give three pages and leave the last style
        // unreachable, while six images still give four.
        return Math.min(images.size(), STYLES.length);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this for the page in view, so currentStyle follows each swipe; before
        // the first call it holds the first style.
        currentStyle = STYLES[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is made each time a page is built, and destroyItem drops it.
        SimpleDraweeView imageView = new SimpleDraweeView(activity);
        imageView.setImageURI(Utils.parseStr2Uri(images.get(position)));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
