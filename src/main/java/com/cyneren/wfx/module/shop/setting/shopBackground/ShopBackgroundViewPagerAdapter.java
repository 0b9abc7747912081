package com.cyneren.wfx.module.shop.setting.shopBackground;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;

/**
 * The two shop banner layouts to choose from, logo on the left (page 0) or in the middle (page
 * 1), each a preview of the banner picture; it also keeps the path of a newly chosen local
 * picture until it is saved.
 */
public class ShopBackgroundViewPagerAdapter extends PagerAdapter {

    /**
     * TITLES and LAYOUTS run in parallel, and TITLES' length sets the page count.
     */
    private static final String[] TITLES = {"Logo居左", "Logo居中"};
    private static final int[] LAYOUTS = {R.layout.item_shop_background_logo_left, R.layout.item_shop_background_logo_center};

    /**
     * All pages are inflated up front and reused, so getShopBackgroundImageView works even for a
     * page not yet shown.
     */
    private final View[] pages = new View[TITLES.length];
    /**
     * Stays null until a local picture is chosen.
     */
    private String path;

    public ShopBackgroundViewPagerAdapter(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < pages.length; i++) {
            // Inflated against a throwaway parent so the root's layout params are read without
            // attaching it.
            pages[i] = inflater.inflate(LAYOUTS[i], new FrameLayout(activity), false);
        }
    }

    public SimpleDraweeView getShopBackgroundImageView(int position) {
        return (SimpleDraweeView) pages[position].findViewById(R.id.shopBackgroundImage);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view is added again each time. destroyItem removes it first, so it never has
        // two parents.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
