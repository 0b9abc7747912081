/*
 * Drives the app through login into each main shell. It checks which shell each build setting
 * opens, which page every tab shows and what the home page displays. Each test starts from a fresh
 * install and sets the build settings it needs with AppHost.setting; restore clears them so none
 * carries over. Figures expected on screen are computed from Standin.get JSONPath queries over the
 * data the server answers from, so the assertions follow that data instead of fixed numbers.
 */
package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.MMTuanMainActivity;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.PlatformMainFragment;
import com.cyneren.wfx.module.brand.BrandFragment;
import com.cyneren.wfx.module.enterprise.EnterpriseFragment;
import com.cyneren.wfx.module.find.FindMainFragment;
import com.cyneren.wfx.module.find.NewMaterialMainFragment;
import com.cyneren.wfx.module.message.im.YlConversationListFragment;
import com.cyneren.wfx.module.mine.mineMain.EnterpriseMineFragment;
import com.cyneren.wfx.module.mine.mineMain.MMTuanMineFragment;
import com.cyneren.wfx.module.mine.mineMain.MineMainFragment;
import com.cyneren.wfx.module.mine.mineMain.PlatformMineMainFragment;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.shop.ShopFragment;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.web.MMTuanWebFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.math.BigDecimal;

import standin.Standin;

/**
 * The main shell that the login opens, as the build settings (JalvaDorConstant) and the supplier's init
 * info pick it, with each of its tabs opening its page; the material page's search.
 */
@RunWith(AppTestRunner.class)
public class ShellTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @After
    public void restore() {
        AppHost.setting("jalvador.enterprise", null);
        AppHost.setting("jalvador.yl_platform", null);
    }

    private static Activity login() {
        // All tests log in with the same account; which shell opens depends on the settings
        // applied before this call.
        return AppHost.login(AppHost.start(), "13800138000", "shop123456");
    }

    /** Taps each tab of a tab-host shell; returns the page of each, in order. */
    private static Fragment[] tapTabs(Activity shell) {
        TabHost host = (TabHost) shell.findViewById(android.R.id.tabhost);
        Fragment[] pages = new Fragment[host.getTabWidget().getTabCount()];
        // Tabs are tapped last to first so the first tab ends up selected, and its page is what
        // later visibleText checks read.
        for (int i = pages.length - 1; i >= 0; i--) {
            host.getTabWidget().getChildTabViewAt(i).performClick();
            AppHost.pump(300);
            // Tab pages are looked up with their index as the fragment tag.
            pages[i] = ((FragmentActivity) shell).getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            assertTrue(pages[i].isResumed());
        }
        return pages;
    }

    @Test
    public void enterpriseShellHasTheSupplierMenuTabs() {
        Activity shell = login();
        assertTrue(shell instanceof EnterpriseMainTabHostActivity);
        Fragment[] pages = tapTabs(shell);
        assertTrue(pages[0] instanceof EnterpriseFragment);
        assertTrue(pages[1] instanceof BrandFragment);
        assertTrue(pages[2] instanceof ProductAllFragment);
        assertTrue(pages[3] instanceof EnterpriseMineFragment);
        // the home tab's figures, computed by the server from the shop's paid orders and customers
        BigDecimal sales = BigDecimal.ZERO;
        // Sums total_price over the shop's paid orders with this supplier; BigDecimal keeps the
        // sum exact.
        for (Object price : JSON.parseArray(Standin.get("$.orders[?(@.shop_id=='20001' && @.supplier_id=='30001'"
                + " && @.financial_status=='paid')].total_price"))) {
            sales = sales.add(new BigDecimal(price.toString()));
        }
        String home = AppHost.visibleText(shell);
        // setScale(2) writes the sum with two decimals, e.g. prices 12.5 and 30 give 42.50, the
        // form the home page must contain.
        assertTrue(home, home.contains("县域好物") && home.contains(sales.setScale(2).toPlainString()) && home.contains("我的团队"));
    }

    @Test
    public void supplierWithoutMenusGetsThePlatformShell() {
        AppHost.setting("jalvador.enterprise", "plain");
        Activity shell = login();
        assertTrue(shell instanceof PlatformMainActivity);
        Fragment[] pages = tapTabs(shell);
        assertTrue(pages[0] instanceof PlatformMainFragment);
        assertTrue(pages[1] instanceof YlConversationListFragment);
        assertTrue(pages[2] instanceof NewMaterialMainFragment);
        // the material tab, shown again after the tab host re-attached it, ends a pull to refresh
        TabHost host = (TabHost) shell.findViewById(android.R.id.tabhost);
        // tapTabs left tab 0 showing, so selecting tab 2 again attaches its page once more before
        // the pull.
        host.getTabWidget().getChildTabViewAt(2).performClick();
        AppHost.pump(300);
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) pages[2].getView().findViewById(R.id.pull_layout);
        // Starts the pull as a user would; the page must end it within the 2000 ms pump.
        pull.setRefreshing();
        AppHost.pump(2000);
        assertTrue(!pull.isRefreshing());
        // Back to the first tab so the home page is what visibleText reads.
        host.getTabWidget().getChildTabViewAt(0).performClick();
        AppHost.pump(300);
        assertTrue(pages[3] instanceof ShopFragment);
        assertTrue(pages[4] instanceof PlatformMineMainFragment);
        // the home tab: the supplier's home page, its figure counted by the server
        String customers = String.valueOf(JSON.parseArray(Standin.get("$.customers[shop_id='20001']")).size());
        String home = AppHost.visibleText(shell);
        assertTrue(home, home.contains("平台精选") && home.contains("全部商品") && home.contains(customers + "\n客户数"));
    }

    @Test
    public void supplierWithWebTabsGetsTheMMTuanShell() {
        AppHost.setting("jalvador.enterprise", "mmtuan");
        Activity shell = login();
        assertTrue(shell instanceof MMTuanMainActivity);
        Fragment[] pages = tapTabs(shell);
        // This shell has three tabs, fewer than the other shells.
        assertEquals(3, pages.length);
        assertTrue(pages[0] instanceof MMTuanWebFragment);
        // The second tab is a web page, told apart by the URL in its arguments rather than by its
        // class.
        assertEquals("http://m.vendor.example/mmtuan/category", pages[1].getArguments().getString("KEY_URL"));
        assertTrue(pages[2] instanceof MMTuanMineFragment);
    }

    @Test
    public void platformBuildGetsTheYlShell() {
        AppHost.setting("jalvador.yl_platform", "true");
        // Marks the guide as seen so the start goes on to login instead of the platform build's
        // guide.
        PreferenceUtil.getInstance().setGuideIsNotFIRST(true);
        MainActivity shell = (MainActivity) login();
        int[] bar = {R.id.rl_bottom_dynamic, R.id.rl_bottom_msg, R.id.rl_bottom_find, R.id.rl_bottom_shop, R.id.rl_bottom_mine};
        Class<?>[] expected = {PostFragment.class, YlConversationListFragment.class, FindMainFragment.class, ShopFragment.class, MineMainFragment.class};
        // Clicks the bottom bar from the last button to the first; each click must move the pager
        // to that index and resume the fragment tagged for it.
        for (int i = bar.length - 1; i >= 0; i--) {
            shell.findViewById(bar[i]).performClick();
            AppHost.pump(300);
            ViewPager pager = (ViewPager) shell.findViewById(R.id.v_pager);
            // This is the tag FragmentPagerAdapter gives its fragments: pager id, then position.
            Fragment shown = shell.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.v_pager + ":" + i);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(String.valueOf(shown), expected[i].isInstance(shown) && shown.isResumed());
        }
    }

    @Test
    public void addingProductsLeadsBackToTheYlShellsShopPage() {
        AppHost.setting("jalvador.yl_platform", "true");
        PreferenceUtil.getInstance().setGuideIsNotFIRST(true);
        Activity shell = login();
        // Opens the shop product page the way a native action does, without going through the
        // tabs.
        WebViewProcessHelper.processUrl(shell, "native", "ylwfx:fxshopindex");
        Activity products = AppHost.nextActivity(5000);
        products.findViewById(R.id.bottomLeftLayout).performClick(); // 添加商品
        MainActivity back = (MainActivity) AppHost.nextActivity(3000);
        // Pager index 3 is the shop tab, as platformBuildGetsTheYlShell shows.
        assertEquals(3, ((ViewPager) back.findViewById(R.id.v_pager)).getCurrentItem());
        assertTrue(back.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.v_pager + ":3").isResumed());
    }

    @Test
    public void materialPageSearchFindsProducts() {
        AppHost.setting("jalvador.enterprise", "plain");
        Activity shell = login();
        ((TabHost) shell.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        AppHost.pump(300);
        shell.findViewById(R.id.layout_search_input).performClick();
        Activity search = AppHost.nextActivity(1000);
        ((EditText) search.findViewById(R.id.searchKeyEt)).setText("收纳");
        search.findViewById(R.id.searchBtnTv).performClick();
        AppHost.pump(1000);
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.simpleListView)).getRefreshableView();
        // The pull list wraps its adapter with header and footer views, so they are subtracted to
        // count only result rows; exactly one product must match.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertTrue(AppHost.visibleText(search).contains("竹纤维收纳篮"));
    }
}
