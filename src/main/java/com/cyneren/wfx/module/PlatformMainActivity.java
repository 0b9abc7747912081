/*
 * Builds the platform variant of the main screen: five bottom tabs, tagged "0" to "4", each backed
 * by a fragment class with its own argument bundle. onAttachFragment hooks attached fragments into
 * back-press handling. When the message tab's conversation list first attaches, it is given its
 * URI once, guarded by a flag. The goToShop and goToFound overrides jump straight to fixed tab
 * indexes that depend on the order in which initTabs adds the tabs.
 */
package com.cyneren.wfx.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.find.NewMaterialMainFragment;
import com.cyneren.wfx.module.message.im.YlConversationListFragment;
import com.cyneren.wfx.module.mine.mineMain.PlatformMineMainFragment;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.shop.RecentSaleFragment;
import com.cyneren.wfx.module.shop.ShopFragment;

public class PlatformMainActivity extends EnterpriseMainActivity {
    /**
     * Starts true and is cleared after the conversation list gets its URI, so a later re-attach of
     * that fragment does not set the URI again.
     */
    boolean notAttachMessage = true;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ActivityOnBackPressedListener) {
            setOnBackPressedListener((ActivityOnBackPressedListener) fragment);
        }
        // The check passes when the attached fragment's class is YlConversationListFragment itself
        // or one of its supertypes; the instance is then fetched by the message tab's tag rather
        // than cast from the argument.
        if (notAttachMessage && fragment.getClass().isAssignableFrom(YlConversationListFragment.class)) {
            YlConversationListFragment conversationListFragment = getConversationListFragment();
            conversationListFragment.setUri(getConversationListUri());
            notAttachMessage = false;
        }
    }

    private YlConversationListFragment getConversationListFragment() {
        // Tag "1" is the tag given to the message tab in initTabs, so the two must stay in step.
        return (YlConversationListFragment) getSupportFragmentManager().findFragmentByTag("1");
    }


    @Override
    protected void initTabs() {
        View indicator1 = getIndicatorView("首页", R.drawable.selector_tabhost_tab1);
        View messageView = getIndicatorView("消息", R.drawable.selector_tabhost_tabmessage);
        //小红点
        messageView = getIndicatorMask(messageView);
        // Keeps the badge text view from the masked indicator so unread counts can be written onto
        // the message tab.
        tv_unread_count = ((TextView) messageView.findViewById(R.id.tv_circle));

        View indicator2 = messageView;
        View indicator3 = getIndicatorView("有料", R.drawable.selector_tabhost_tab_find);
        View indicator4 = getIndicatorView("商品", R.drawable.selector_tabhost_tab2);
        View indicator5 = getIndicatorView("我的", R.drawable.selector_tabhost_tab4);

        mTabhost.addTab(mTabhost.newTabSpec("0").setIndicator(indicator1),
                PlatformMainFragment.class, getDefaultBundle());
        mTabhost.addTab(mTabhost.newTabSpec("1").setIndicator(indicator2),
                YlConversationListFragment.class, getDefaultBundle());

        Bundle postFragmentBundle = getDefaultBundle();
        // Protected users (value 1) get a PostFragment with the post-bundle flags merged in;
        // anyone else gets NewMaterialMainFragment with only the default bundle.
        if (PreferenceUtil.getInstance().getUserProtected() == 1) {
            postFragmentBundle.putAll(PostFragment.getPostFragmentBundle(true, false, false));
            mTabhost.addTab(mTabhost.newTabSpec("2").setIndicator(indicator3),
                    PostFragment.class, postFragmentBundle);
        } else {
            mTabhost.addTab(mTabhost.newTabSpec("2").setIndicator(indicator3),
                    NewMaterialMainFragment.class, postFragmentBundle);
        }

        Bundle b = RecentSaleFragment.getRecentSaleBundle(true, true, false);
        // putAll overwrites keys that already exist, so on any key clash the default bundle's
        // value wins over the recent-sale one.
        b.putAll(getDefaultBundle());

        mTabhost.addTab(mTabhost.newTabSpec("3").setIndicator(indicator4),
                ShopFragment.class, b);
        mTabhost.addTab(mTabhost.newTabSpec("4").setIndicator(indicator5),
                PlatformMineMainFragment.class, getDefaultBundle());

    }

    @Override
    protected void setCurrentTabClickListener() {
        //去掉跳转入口
    }

    @Override
    protected void goToShop(int shopTab) {
        // Index 3 is the "商品" tab (ShopFragment) in initTabs' order; the shopTab argument is
        // ignored.
        mTabhost.setCurrentTab(3);  //直接跳转至商品
    }

    @Override
    protected void goToFound() {
        // Index 2 is the "有料" tab added third in initTabs.
        mTabhost.setCurrentTab(2);
    }
}
