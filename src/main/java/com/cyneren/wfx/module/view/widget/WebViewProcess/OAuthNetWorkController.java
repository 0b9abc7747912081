package com.cyneren.wfx.module.view.widget.WebViewProcess;

import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Gets the agent token with which an in-app web page is signed in as the logged-in user (header
 * X-OAuth-Agent).
 */
public class OAuthNetWorkController extends BaseRequestController {

    public OAuthNetWorkController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    /**
     * Asks for an agent token of the user's access token. The reply (OAUTH_NEW, 3210) is passed on
     * unparsed: {"result":{"agent_token","expires_in"},"error":...}.
     */
    public void requestOauth() {
        JalvaDorConstant.AppKeys keys = JalvaDorConstant.getAppKeys();
        // A TreeMap sends the parameters sorted by key.
        Map<String, Object> params = new TreeMap<>();
        // The access token is read at each call, so the one stored last is used.
        params.put("access_token", PreferenceUtil.getInstance().getAccessToken());
        params.put("client_id", keys.getClient_id());
        params.put("client_secret", keys.getClient_secret());
        // The reply comes back to dataResponse tagged with the request code OAUTH_NEW.
        postSendRequest(ServerUrl.OTHER.OAUTH_NEW, params, OAUTH_NEW, false, "");
    }
}
