package com.cyneren.lsbusiness.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvador.comm.JalvaDorConstant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.comm.DataSource;

/**
 * WeChat hands its answer to a sign-in request to this screen (the application id's wxapi package). The
 * auth code is kept for the login screen, which reads it when it resumes; the screen shows nothing. The pay
 * entry screen takes WeChat's answers the same way.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same api serves onNewIntent, so it is made once here, before the first handleIntent.
        api = WXAPIFactory.createWXAPI(this, JalvaDorConstant.getWEIXIN_APPID(false), true);
        // An intent that the SDK doesn't take as WeChat's is dropped.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This keeps getIntent() on the latest answer rather than the intent that first started
        // the screen.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that WeChat starts are not handled here; the screen only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A refused or cancelled sign-in has no code.
        if (baseResp instanceof SendAuth.Resp) {
            // The code is stored even when it is null, so it replaces any earlier code.
            DataSource.setWechat_code(((SendAuth.Resp) baseResp).code);
        }
        // The screen always closes, so it never stays on top with nothing to show.
        finish();
    }
}
