// Stand-in for MagicIndicator's IPagerTitleView (served by no registry): a tab title (a View) that
// shows how far it is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * MagicIndicator's title views take onSelected, onDeselected, onEnter and onLeave rather than one
 * fraction.
 */
public interface IPagerTitleView {

    /** 1 = fully selected, 0 = not selected; values between while the pages scroll. */
    void onSelectFraction(float fraction);

    /** Width of the title's own content (its text), for an indicator that wraps the content. */
    int getContentWidth();
}
