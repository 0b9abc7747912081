// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (served by no registry): a tab title whose
// colour blends from the normal to the selected colour as its page comes in.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectFraction(float fraction) {
        setTextColor((Integer) new ArgbEvaluator().evaluate(fraction, mNormalColor, mSelectedColor));
    }
}
