/*
 * Follows a ylwfx:share link whose query carries the title, page link, an empty image, the content
 * and the share type. It then picks the Moments option (朋友圈) on the sheet and expects the success
 * toast. The second round, after the sheet is cancelled, drops share_uitype to show that the sheet
 * still opens without it.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.post.PostHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A page's "ylwfx:share" link opens the share sheet for its link; WeChat Moments takes it. */
@RunWith(AppTestRunner.class)
public class WebShareTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void sharePageToMoments() {
        Activity page = PostHost.openPage(PostHost.login(), "http://m.vendor.example/act/9");
        PostHost.install("com.tencent.mm");
        assertTrue(PostHost.follow(page, "ylwfx:share:share_title=秋季上新&share_infourl=http://m.vendor.example/act/9"
                + "&share_imageurl=&share_content=全场包邮&share_type=1&share_uitype=2"));
        PostHost.pickShareOption(page, "朋友圈");
        assertTrue(ShadowToast.showedToast("分享成功"));

        // The same link without share_uitype opens the sheet too.
        page.findViewById(R.id.btn_cancel).performClick();
        AppHost.pump(1000);
        // Clears recorded toasts so the second assertion can only pass on a new success toast.
        ShadowToast.reset();
        assertTrue(PostHost.follow(page, "ylwfx:share:share_title=秋季上新&share_infourl=http://m.vendor.example/act/9"
                + "&share_imageurl=&share_content=全场包邮&share_type=1"));
        PostHost.pickShareOption(page, "朋友圈");
        assertTrue(ShadowToast.showedToast("分享成功"));
    }
}
