/*
 * A page's share button doesn't open a sheet by itself: it asks the page's script for share data
 * through the bridge. The test answers with SHARE_DATA, and that opens the sheet. openSheet does
 * these steps in order, and options reads the sheet's labels. The tests check the default option
 * set, the copy-link text and the toast when WeChat is missing. They also check that the server
 * switch wechatShareHide removes the WeChat options.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.post.PostHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/**
 * The page's share button asks the page for its share data and opens the share sheet: the
 * platforms the server's switches allow; copy link; WeChat missing on the phone.
 */
@RunWith(AppTestRunner.class)
public class ShareSheetTest {

    /**
     * The page's answer to the share request: title, description, URL, an empty image and type 1.
     */
    private static final String SHARE_DATA = "{\"share_title\":\"县域好物上新\",\"share_desc\":\"收纳篮八折\","
            + "\"share_url\":\"http://m.vendor.example/act/8\",\"share_image\":\"\",\"share_type\":\"1\"}";

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    /** The page's share button, and the page's answer through the bridge; returns the page. */
    private static Activity openSheet() {
        Activity page = PostHost.openPage(PostHost.login(), "http://m.vendor.example/act/8");
        page.findViewById(R.id.iv_share).performClick();
        // The button loads this javascript URL, which asks the page's bridge for its share data.
        assertEquals("javascript:android.__yl_bridge_invoke('ylwfx:share',android.__yl_bridge_exec('ylwfx:share'))",
                shadowOf(PostHost.webView(page)).getLastLoadedUrl());
        // PostHost.bridge delivers SHARE_DATA as the page's answer, and that is what opens the
        // sheet.
        PostHost.bridge(page, "ylwfx:share", SHARE_DATA);
        return page;
    }

    /**
     * Lists the sheet's options by their share_item labels in adapter order, separated by spaces,
     * giving for example "微信好友 朋友圈 复制链接". The trim drops the last space, so an empty sheet gives
     * an empty string.
     */
    private static String options(Activity page) {
        GridView sheet = (GridView) page.findViewById(R.id.gv_share_options);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            sb.append(((ShareOptionBean) sheet.getAdapter().getItem(i)).share_item).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void copyLinkAndWechatMissing() {
        Activity page = openSheet();
        assertEquals("微信好友 朋友圈 复制链接", options(page));

        PostHost.pickShareOption(page, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text joins share_desc and share_url with no separator, and share_title is
        // left out.
        assertEquals("收纳篮八折http://m.vendor.example/act/8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast("复制完成"));

        PostHost.pickShareOption(page, "微信好友");
        // No WeChat client is installed, so picking "微信好友" only shows the toast.
        assertTrue(ShadowToast.showedToast("未安装微信客户端"));
    }

    @Test
    public void serverSwitchHidesWechat() {
        // Setting wechatShareHide to "1" in conf_info removes both WeChat options and leaves only
        // "复制链接".
        Standin.put("$.conf_info.wechatShareHide", "1");
        assertEquals("复制链接", options(openSheet()));
    }
}
