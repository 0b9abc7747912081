// Stand-in for MagicIndicator's IPagerIndicator (served by no registry): a View drawn over the titles
// that marks the current page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

public interface IPagerIndicator {

    /** Each title's bounds in the strip: {left, right, contentLeft, contentRight}. */
    void onTitlePositions(List<int[]> positions);

    /**
     * This stub only takes scroll calls, while MagicIndicator's indicators also get page-selected
     * and scroll-state calls.
     */
    void onPageScrolled(int position, float positionOffset);
}
