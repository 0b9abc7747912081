// Stand-in for MagicIndicator's CommonNavigatorAdapter (served by no registry): gives the navigator its
// tab count, a title view per tab, the indicator and each tab's share of the width in adjust mode.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * There is no notifyDataSetChanged here, unlike MagicIndicator's adapter. Call setAdapter again to
 * rebuild.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
