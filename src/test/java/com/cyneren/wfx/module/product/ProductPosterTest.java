/*
 * Checks the poster request that the detail page's script sends into the app. The test calls the
 * bridge object registered under the name android the way the page would, with a nativeSelector
 * command carrying the product data. It then checks that the share sheet opened and that one
 * non-empty PNG was written to the temp picture folder.
 */
package com.cyneren.wfx.module.product;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

/** The detail page asks for a share poster; the app draws it from the product picture and offers to share it. */
@RunWith(AppTestRunner.class)
public class ProductPosterTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void pageAsksForPosterThenShareSheetShows() {
        UiHelper.startProductDetail(ProductHost.login(), "60001");
        Activity detail = AppHost.nextActivity(2000);
        // The bridge is fetched from the WebView shadow by its JavaScript name, so no page script
        // has to run.
        YLBaseWebView.JsBridge page = (YLBaseWebView.JsBridge) shadowOf((WebView) detail.findViewById(R.id.wv_view)).getJavascriptInterface("android");
        // The payload's type selects the goods-template handler, and data carries the text, tag,
        // prices and picture the poster is drawn from.
        page.__yl_bridge_invoke("nativeSelector", "{\"type\":\"native_goodsTemplateWithParams\",\"data\":{\"product_id\":\"60001\","
                + "\"content\":\"竹纤维收纳篮\",\"tags\":[\"新品\"],\"salePrice\":\"¥39.00\",\"originalPrice\":\"¥49.00\","
                + "\"imageUrl\":\"http://static.cdn-vendor.example/products/60001.png\",\"infoUrl\":\"http://m.vendor.example/apps/show/60001\"}}");
        // The pump lets the poster work finish before the share sheet and the file are checked.
        AppHost.pump(1500);

        assertTrue(detail.getWindow().getDecorView().findViewById(R.id.gv_share_options).isShown());
        // Exactly one non-empty PNG must be in the folder, so any earlier poster left there would
        // fail this check.
        File[] posters = new File(GlobalUtils.PIC_TEMP_SAVE_PATH).listFiles((dir, name) -> name.endsWith(".png"));
        assertTrue(posters != null && posters.length == 1 && posters[0].length() > 0);
    }
}
