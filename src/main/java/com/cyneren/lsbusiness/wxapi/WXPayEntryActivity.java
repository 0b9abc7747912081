package com.cyneren.lsbusiness.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyneren.wfx.comm.DataSource;

/**
 * WeChat hands the outcome of a payment to this screen (the application id's wxapi package). Its errCode
 * (0 paid, -1 failed, -2 cancelled) is kept for the pay sheet, which asks the server on resume when it is 0.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    /**
     * This replaces the sign-in handling, so a pay answer never stores an auth code.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Answers of other types close the screen and store no result.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            DataSource.setPay_result(baseResp.errCode);
        }
        finish();
    }
}
