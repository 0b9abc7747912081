/*
 * Handlers for results passed back from a web page, each taking the hosting Activity and, in most
 * cases, a JSON result string. Many end by setting an activity result code and finishing, so
 * whoever started the activity sees the outcome. Those that read JSON look under a "data" object.
 * teamCreateFinish parses with org.json; reloadWebView, uploadPayTokenFinished and
 * goodsTemplateWithParams use fastjson. An instance reaches IWebViewProcess.onNativeSelector.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.ProductShareBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.ProductNativeHelper;

import org.json.JSONObject;

public class NativeSelectorMethod {

    public void orderRefundApplySuccess(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

    }

    /**
     * Example: {"data":{"team_id":"42"}} opens the team page for "42" and finishes. A missing
     * "data" makes optJSONObject return null, and the exception that follows is caught: a toast is
     * shown and the activity stays open.
     */
    public void teamCreateFinish(Activity context, String result) {
        String team_id = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            team_id = jsonObject.optJSONObject("data").optString("team_id");

            UiHelper.startTeamBusinessPage(context, "", "", team_id, true);
            // The refresh broadcast is sent only when the host is a BaseActivity; other activities
            // still open the team page and finish.
            if (context instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) context;
                baseActivity.sendBroadcastToRefreshTeamList();
            }

            context.finish();
        } catch (Exception ex) {
            ToastUtil.showMessage(context, "数据有误");
        }

    }

    public void removeTeamMember(Activity activity, String result) {
        refreshMemberList(activity, result);

    }

    /**
     * This finishes with the custom result code 300 instead of RESULT_OK.
     */
    private void refreshMemberList(Activity activity, String result) {
        activity.setResult(300);
        activity.finish();

    }

    /**
     * The result is set but the activity is not finished, so the page stays open.
     */
    public void setTeamManager(Activity context, String result) {
        context.setResult(Activity.RESULT_OK);

    }

    public void vShopOpen(Activity context, String result) {
        context.setResult(Activity.RESULT_OK);
    }


    /**
     * Example: {"data":{"selType":"reload"}} sets result 1001 before finishing. Any other selType,
     * or no "data", finishes without setting a result.
     */
    public void reloadWebView(Activity activity, String result) {
        com.alibaba.fastjson.JSONObject jb = JSON.parseObject(result);
        com.alibaba.fastjson.JSONObject data = jb.getJSONObject("data");
        String selType = data != null ? data.getString("selType") : null;
        if ("reload".equals(selType)) {
            activity.setResult(1001);

        }
        activity.finish();

    }


    /***
     * 单个订单的支付
     * @param activityContext
     * @param result
     */

    public void uploadPayTokenFinished(Activity activityContext, String result) {
        com.alibaba.fastjson.JSONObject jb = JSON.parseObject(result);
        com.alibaba.fastjson.JSONObject jsonObject = jb.getJSONObject("data");
        // Without "data", the toast uses the application context and this activity stays open.
        if (jsonObject != null) {
            String trade_id = jsonObject.getString("trade_id");
            UiHelper.startOrderDetail(activityContext, trade_id);
            activityContext.finish();
        } else {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "数据有误请重试!");

        }

    }

    /**
     * The "data" object is turned back into a JSON string to bind it to ProductShareBean. The
     * activity is left open while the share image is created.
     */
    public void goodsTemplateWithParams(Activity activityContext, String result) {
        com.alibaba.fastjson.JSONObject jb = JSON.parseObject(result);
        com.alibaba.fastjson.JSONObject jsonObject = jb.getJSONObject("data");
        if (jsonObject != null) {
            ProductShareBean shareBean = JSON.parseObject(jsonObject.toJSONString(), ProductShareBean.class);
            ProductNativeHelper productNativeHelper = new ProductNativeHelper(activityContext,shareBean);
            productNativeHelper.createShareImage();
        } else {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "数据有误请重试!");

        }

    }




}
