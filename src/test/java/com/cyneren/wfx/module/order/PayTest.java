/*
 * Pays order 90002, or the zero-price order 90007, from its detail screen and checks the result.
 * Each payment is checked three ways: the result page, the newest payment record and the order's
 * stored status. paySheet opens the detail and its pay sheet, and lastPayment reads the newest
 * record. Supplier settings stored before paySheet change what the sheet offers and where paying
 * leads. Alipay reports failure unless AlipayUtils.setTestPaid(true) is called first. WeChat
 * appears only when its package is installed, and its answer is delivered through
 * MineHost.wechatAnswers.
 */
package com.cyneren.wfx.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.pay.AlipayUtils;
import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.mine.MineHost;
import com.cyneren.wfx.module.mine.login.VipPermissionActivity;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.post.PostHost;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Standin;

/** Paying a waiting order from its detail: Alipay, WeChat, offline, zero price; the result page. */
@RunWith(AppTestRunner.class)
public class PayTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    /** The detail of an order, with its pay sheet open. */
    private Activity paySheet(String tradeId) {
        Activity detail = OrderHost.detail(OrderHost.main(), tradeId);
        // The pay sheet opens on the detail activity itself, so its pay buttons are found through
        // the returned detail.
        OrderHost.click(detail, "立即付款");
        return detail;
    }

    /**
     * Tests poll this until it is non-null to wait for the record a pay button creates.
     */
    private JSONObject lastPayment() {
        return JSON.parseObject(Standin.get("$.payments[-1]"));
    }

    @Test
    public void alipayTakesNoMoneySoTheResultIsFailure() {
        Activity detail = paySheet("90002");
        // The sheet shows the order total with the currency sign and two decimals.
        assertEquals("￥129.00", ((TextView) detail.findViewById(R.id.tv_total_money)).getText().toString());
        OrderHost.click(detail, R.id.rl_alipay);
        assertTrue(ShadowToast.showedToast("支付失败"));
        Activity result = AppHost.nextActivity(3000);
        assertTrue(result instanceof PayResultActivity);
        assertTrue(AppHost.visibleText(result).contains("支付失败"));
        assertEquals("alipay_mobile", lastPayment().getString("payment_type"));
        assertEquals("pending", lastPayment().getString("status"));
        // A failed Alipay call leaves the payment pending and the order waiting.
        assertEquals("wait_pay", OrderHost.order("90002").getString("status"));

        // The result page's pay button reopens the detail of the same trade so it can be paid
        // again.
        OrderHost.click(result, R.id.tv_pay);
        Activity again = AppHost.nextActivity(3000);
        assertTrue(again instanceof OrderDetailActivity);
        assertEquals("90002", again.getIntent().getStringExtra("trade_id"));
    }

    @Test
    public void alipayPaidByTheTestShowsSuccess() {
        // After this call the Alipay step reports success, unlike the default shown in the
        // previous test.
        AlipayUtils.setTestPaid(true);
        Activity detail = paySheet("90002");
        OrderHost.click(detail, R.id.rl_alipay);
        OrderHost.await(() -> lastPayment() != null);
        // The order becomes wait_send only after this notice for the payment.
        assertEquals("success", OrderHost.alipayNotice(lastPayment()));
        Activity result = AppHost.nextActivity(5000);
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertTrue(OrderHost.await(result, "支付宝").contains("支付成功"));
        assertEquals("90002", ((TextView) result.findViewById(R.id.tv_pay_number)).getText().toString());
        // paid_at is in seconds and Date takes milliseconds, hence the factor 1000; the result
        // page shows the time to the minute.
        String paidAt = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(lastPayment().getLongValue("paid_at") * 1000));
        assertEquals(paidAt, ((TextView) result.findViewById(R.id.tv_pay_time)).getText().toString());
        assertEquals("wait_send", OrderHost.order("90002").getString("status"));
    }

    @Test
    public void wechatPaidShowsItsPayTime() {
        // With the WeChat package installed, the sheet shows the WeChat button.
        PostHost.install("com.tencent.mm");
        Activity detail = paySheet("90002");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_wechat_pay).getVisibility());
        OrderHost.click(detail, R.id.rl_wechat_pay);
        OrderHost.await(() -> lastPayment() != null);
        assertEquals("weixin", lastPayment().getString("payment_type"));
        // The WeChat notice for the payment is answered with SUCCESS before the app receives the
        // client answer.
        assertTrue(OrderHost.wechatPayNotice(lastPayment()).contains("SUCCESS"));
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // The answer comes to the app as it would from WeChat; ERR_OK means paid.
        MineHost.wechatAnswers(detail, paid);
        Activity result = AppHost.nextActivity(3000);
        assertTrue(result instanceof PayResultActivity);
        assertTrue(ShadowToast.showedToast("支付成功"));
        OrderHost.await(result, "微信");
        String paidAt = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(lastPayment().getLongValue("paid_at") * 1000));
        assertEquals(paidAt, ((TextView) result.findViewById(R.id.tv_pay_time)).getText().toString());
        assertEquals("wait_send", OrderHost.order("90002").getString("status"));
    }

    @Test
    public void wechatCancelledLeavesTheOrderWaiting() {
        PostHost.install("com.tencent.mm");
        Activity detail = paySheet("90002");
        OrderHost.click(detail, R.id.rl_wechat_pay);
        PayResp cancelled = new PayResp();
        // A user cancel leads to the failure page, while the payment stays pending and the order
        // waiting.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MineHost.wechatAnswers(detail, cancelled);
        Activity result = AppHost.nextActivity(3000);
        assertTrue(AppHost.visibleText(result).contains("支付失败"));
        assertEquals("pending", lastPayment().getString("status"));
        assertEquals("wait_pay", OrderHost.order("90002").getString("status"));
    }

    @Test
    public void zeroPriceIsPaidWithoutAPaymentApp() {
        Activity detail = paySheet("90007");
        // Order 90007 costs nothing, so pressing WeChat pays it even though the WeChat package was
        // never installed.
        OrderHost.click(detail, R.id.rl_wechat_pay);
        Activity result = AppHost.nextActivity(3000);
        assertTrue(result instanceof PayResultActivity);
        assertTrue(AppHost.visibleText(result).contains("支付成功"));
        assertEquals("paid", OrderHost.order("90007").getString("financial_status"));
        assertEquals("wait_send", OrderHost.order("90007").getString("status"));
    }

    @Test
    public void buyerAwaitingAuthorisationGoesToTheMembershipPageAfterPaying() {
        // The member status is stored as the JSON string "apply", hence the quotes. With
        // authorisation switched on, paying leads to the membership page instead of the result
        // page.
        Standin.put("$.suppliers[0].ent_info.b_auth_open", "1");
        Standin.put("$.suppliers[0].members.10001.b_status", "\"apply\"");
        Activity detail = paySheet("90007");
        OrderHost.click(detail, R.id.rl_wechat_pay);
        assertTrue(AppHost.nextActivity(3000) instanceof VipPermissionActivity);
    }

    @Test
    public void offlinePayOpensTheVoucherUploadPage() {
        // Offline payment must be switched on for the supplier before the sheet offers it.
        Standin.put("$.suppliers[0].ent_info.offline_open", "1");
        Activity detail = paySheet("90002");
        OrderHost.click(detail, R.id.rl_pay_offline);
        Activity upload = AppHost.nextActivity(3000);
        String transId = lastPayment().getString("trans_id");
        assertEquals("offline", lastPayment().getString("payment_type"));
        assertEquals(1, OrderHost.order("90002").getIntValue("has_offline"));
        // The upload page takes the payment's trans_id under the parameter name tran_id.
        assertTrue(upload.getIntent().getStringExtra("KEY_URL").contains("offline_payinfo?trade_id=90002&tran_id=" + transId));
        // The default here is true, so a false result proves the extra was set to false.
        assertFalse(upload.getIntent().getBooleanExtra("isFromBatch", true));
    }
}
