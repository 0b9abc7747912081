package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;

import standin.Standin;

/** The app's request path reaches the stand-in server over HTTPS by the API host's name. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class StandinServerTest {

    /** Keeps the last answer the controller hands on. */
    static class Answer implements IDataResponse {
        String response;
        String errorCode;
        String message;

        @Override
        public void onResponseSuccess(int connectionId, String response) {
            this.response = response;
        }

        @Override
        public void onResponseFail(String errorCode, int connectionId, String msg) {
            this.errorCode = errorCode;
            this.message = msg;
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 500 && response == null && errorCode == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    static class TokenController extends BaseRequestController {
        TokenController(IDataResponse response) {
            super(response);
        }

        void requestToken(String user, String password) {
            Map<String, Object> params = new TreeMap<String, Object>();
            params.put("username", user);
            params.put("password", password);
            params.put("grant_type", "password");
            postSendRequest("/oauth/token/", params, 1, false, null);
        }
    }

    @Before
    public void setUp() {
        Standin.reset();
        PreferenceUtil.initialization(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theTokenEndpointChecksTheStoredPassword() throws Exception {
        Answer right = new Answer();
        new TokenController(right).requestToken("13800138000", "shop123456");
        right.await();
        assertNotNull(right.errorCode + " " + right.message, right.response);
        assertTrue(right.response.contains("\"id\":\"10001\""));

        Answer wrong = new Answer();
        new TokenController(wrong).requestToken("13800138000", "wrong-password");
        wrong.await();
        assertEquals("0040312", wrong.errorCode);
    }
}
