package com.cyneren.wfx.module.post;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TabHost;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.robolectric.RuntimeEnvironment;

import standin.Standin;

/** Shared steps of the post, share and web tests: the seeded shop's main shell and its post feed. */
public final class PostHost {

    private PostHost() {
    }

    /** Logs in as the seeded shop owner; returns the main shell. */
    public static Activity login() {
        return AppHost.login(AppHost.start(), "13800138000", "shop123456");
    }

    /** The supplier's second menu becomes the post feed ("ylwfx:topicindex"); logs in and opens that tab. */
    public static Activity openFeed() {
        // Written before login, so the menus the shell receives already hold the feed tab.
        Standin.put("$.suppliers[0].ent_homepage.menus[1]", "{\"label\":\"动态\",\"url_title\":\"topicindex\",\"img\":\"\","
                + "\"selected_img\":\"\",\"actions\":{\"click\":{\"action_type\":\"native\",\"action_param\":\"ylwfx:topicindex\"}}}");
        login();
        // The app's next start signs in again with the kept password, now for the supplier the version check named.
        Activity main = AppHost.start();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        // Tab index 1 is the menu written above; the pump lets its feed load.
        AppHost.pump(2000);
        return main;
    }

    /** A row of the post feed shown in a screen (the header row left out), laid out on a tall screen. */
    public static View row(Activity screen, int index) {
        // The pull-to-refresh wrapper holds the RecyclerView that has the rows.
        RecyclerView list = ((PullToRefreshRecyclerView) screen.findViewById(R.id.listview)).getRefreshableView();
        // The list only builds rows that fit its size; a forced 720 by 4000 layout makes the first
        // rows exist as children before any is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // Child 0 is the header, so feed row i is child i + 1; null when the index is past the
        // laid-out rows.
        return list.getChildAt(index + 1);
    }

    /** Installs a client app (e.g. WeChat, com.tencent.mm) that a share platform needs, signed as any installed app is (here by a test key). */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The signature is built from the package name's bytes, so each installed package gets its
        // own.
        info.signatures = new Signature[]{new Signature(packageName.getBytes())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Picks the option with the given label on the share sheet shown over a screen. */
    public static void pickShareOption(Activity screen, String label) {
        GridView sheet = (GridView) screen.findViewById(R.id.gv_share_options);
        // Options are matched by their share_item label, not by position, so the sheet's order may
        // change.
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            if (label.equals(((ShareOptionBean) sheet.getAdapter().getItem(i)).share_item)) {
                sheet.performItemClick(null, i, i);
                // The first match is taken; the pump lets the share run.
                AppHost.pump(1000);
                return;
            }
        }
        // A label that is not on the sheet fails the test.
        throw new AssertionError("no share option " + label);
    }

    /** Opens an in-app web page from a screen as the app does; returns the page's screen. */
    public static Activity openPage(Activity from, String url) {
        // Started through UiHelper as the app starts it; the new screen is awaited up to 3000 ms.
        UiHelper.startYLBaseWebViewActivity(from, url);
        return AppHost.nextActivity(3000);
    }

    /** The page's web view. */
    public static YLBaseWebView webView(Activity page) {
        return ((PullToRefreshYLBaseWebView) page.findViewById(R.id.pullToRefreshWebView)).getRefreshableView();
    }

    /** The page navigates to a link: the WebView asks the app's client; returns whether the app took it. */
    public static boolean follow(Activity page, String url) {
        WebView view = webView(page);
        // The client is called directly because the test WebView loads no pages; true means the
        // app handled the link itself.
        boolean taken = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        // The pump lets any screen the link starts open before the caller looks for it.
        AppHost.pump(500);
        return taken;
    }

    /** The page sends a message through its bridge object (android.__yl_bridge_invoke(name, data)). */
    public static void bridge(Activity page, String name, String data) {
        ((YLBaseWebView.JsBridge) shadowOf(webView(page)).getJavascriptInterface("android")).__yl_bridge_invoke(name, data);
        // The pump runs any work the bridge call posts to the main thread.
        AppHost.pump(500);
    }
}
