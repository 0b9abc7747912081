/*
 * Follows a report link from a loaded page into ReportActivity. It picks a reason, submits the
 * report, and checks the toast and the stored report.
 */
package com.cyneren.wfx.module.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** A page's "ylwfx:report" link opens the report form; the report reaches the server. */
@RunWith(AppTestRunner.class)
public class ReportTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void reportPost() {
        Activity page = PostHost.openPage(PostHost.login(), "http://m.vendor.example/forum/topic/id/96002");
        // The link carries the reported id and type 1. Its return value is not checked here, so a
        // missed route is caught by the instanceof check below.
        PostHost.follow(page, "ylwfx:report:report_id=96002&report_type=1");
        Activity report = AppHost.nextActivity(2000);
        assertTrue(report instanceof ReportActivity);

        ((RadioGroup) report.findViewById(R.id.reportReasonGroup)).getChildAt(1).performClick();
        report.findViewById(R.id.reportSubmitTv).performClick();
        AppHost.pump(1500);
        assertTrue(ShadowToast.showedToast("举报成功，我们会尽快处理"));
        // Type 1 from the link is stored as posts, so the lookup filters on both the id and that
        // stored type.
        assertEquals("[\"广告骚扰\"]", Standin.get("$.reports[report_id='96002'][report_type='posts'].reason"));
    }
}
