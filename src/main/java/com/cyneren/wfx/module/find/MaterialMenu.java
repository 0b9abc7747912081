/*
 * Lays the goods categories out as a paged grid of two rows by four columns. Each cell is a
 * centered text view that opens the global search with its category name. MaterialMenuConfig sets
 * its pager adapter as soon as it is built. buildPage creates pages anew whenever the pager
 * instantiates them, reading the category list it was given.
 */
package com.cyneren.wfx.module.find;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.logic.UiHelper;

import java.util.List;

/**
 * The goods category menu of the material page: the categories in pages of two rows of four; a
 * tap searches everything for the category.
 */
public class MaterialMenu {

    private static final int COLUMNS = 4;
    private static final int ROWS = 2;

    public static class MaterialMenuConfig {

        private final Context context;
        private final List<HttpMaterialProduct.GoodscatListBean> categories;

        public MaterialMenuConfig(Context context, ViewPager viewPager, List<HttpMaterialProduct.GoodscatListBean> categories) {
            this.context = context;
            this.categories = categories;
            viewPager.setAdapter(new MenuPagerAdapter());
        }

        private View buildPage(int page) {
            LinearLayout pageLayout = new LinearLayout(context);
            pageLayout.setOrientation(LinearLayout.VERTICAL);
            for (int row = 0; row < ROWS; row++) {
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int column = 0; column < COLUMNS; column++) {
                    // This is the cell's flat index. For example, page 1, row 1, column 2 gives
                    // 1*8 + 1*4 + 2 = 14.
                    int index = page * COLUMNS * ROWS + row * COLUMNS + column;
                    TextView item = new TextView(context);
                    item.setGravity(Gravity.CENTER);
                    item.setTextColor(context.getResources().getColor(R.color.color_333));
                    // Cells past the end of the list stay as blank text views with no click, so
                    // the last page keeps the full four-column spacing.
                    if (index < categories.size()) {
                        final HttpMaterialProduct.GoodscatListBean category = categories.get(index);
                        item.setText(category.getName());
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The category is captured as final, so each cell searches its own
                                // name.
                                UiHelper.startGlobalSearch(context, category.getName());
                            }
                        });
                    }
                    // Zero width with weight 1 splits the row evenly among the four cells; the
                    // rows split the page height the same way.
                    rowLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                pageLayout.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            return pageLayout;
        }

        private class MenuPagerAdapter extends PagerAdapter {

            @Override
            public int getCount() {
                int pageSize = COLUMNS * ROWS;
                // Ceiling division: 9 categories give (9 + 7) / 8 = 2 pages, 8 give 1, and none
                // give 0.
                return (categories.size() + pageSize - 1) / pageSize;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = buildPage(position);
                // Pages are not cached, so removing the view in destroyItem is the whole cleanup.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        }
    }
}
