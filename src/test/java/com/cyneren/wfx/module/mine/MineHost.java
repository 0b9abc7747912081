package com.cyneren.wfx.module.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.post.PostHost;
import com.jalvador.comm.JalvaDorConstant;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

import standin.Standin;

/** Shared steps of the account and mine tests. */
public final class MineHost {

    private MineHost() {
    }

    /** Logs in as the seeded shop owner and taps the main shell's "我的" tab; returns the shell. */
    public static Activity mineTab() {
        Activity main = AppHost.login(AppHost.start(), "13800138000", "shop123456");
        // The tab view itself, the TabWidget's direct child, is clicked rather than the label
        // inside it, so climb from the label up to it.
        View tab = find(main.findViewById(android.R.id.tabs), v -> v instanceof TextView && "我的".contentEquals(((TextView) v).getText()));
        while (!(tab.getParent() instanceof TabWidget)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // Lets the tab switch and its first loads run before the caller reads the screen.
        AppHost.pump(500);
        return main;
    }

    /** The first view under root (itself included) that matches. */
    public static View find(View v, Predicate<View> match) {
        // Depth-first, parent before children, in child order, so the earliest match in layout
        // order wins.
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets app time pass until a condition holds (work on the app's background threads takes real time), at most ~10 s. */
    public static boolean await(Callable<Boolean> condition) {
        try {
            // Each round runs the main looper and then sleeps, so background threads get wall
            // time. At most 100 rounds.
            for (int i = 0; i < 100 && !condition.call(); i++) {
                AppHost.pump(100);
                Thread.sleep(80);
            }
            // The condition is checked once more after the last round, and that result is
            // returned. An exception from the condition fails the test as an
            // IllegalStateException.
            return condition.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks a view of a screen and brings up the screen it opens (null if none). */
    public static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // Waits up to 10 s for the next started screen. Null means the click started none, and
        // tests assert on that.
        return AppHost.nextActivity(10000);
    }

    /** Taps the positive button of the dialog last shown (an AlertDialog, or the app's own message dialog). */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AlertDialog exposes its positive button through getButton. The app's own dialog has only
        // its layout's confirm button.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.findViewById(R.id.dialog_confirm_button).performClick();
        }
        // Lets the confirmed action start and post its results.
        AppHost.pump(1000);
    }

    /** Hands the result a screen finished with back to the screen that started it for a result. */
    public static void returnResult(Activity from, Activity to) {
        // The request intent is passed along so the receiving screen can match the result to the
        // request it made.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Types into a text field of a screen. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The last SMS code the stand-in server sent to a mobile, as the user reads it. */
    public static String smsCode(String mobile) {
        // Standin yields the code inside a JSON array such as ["123456"]. The regex keeps the
        // digits of the last quoted value; if nothing matches, the text is returned unchanged.
        return Standin.get("$.verify_codes[mobile='" + mobile + "'].code").replaceAll(".*\"(\\d+)\"]$", "$1");
    }

    /**
     * On the YL platform build (where the login screen offers WeChat): the guide, the login screen, a tap on
     * "微信登录" with WeChat installed, then WeChat's part: the user authorises and WeChat hands the code back
     * to the app's entry screen. Returns the screen the login leads to.
     */
    public static Activity wechatLogin(String code) {
        // WeChat must appear installed for the login screen to offer and start the WeChat login.
        PostHost.install("com.tencent.mm");
        Activity login = AppHost.start();
        if (!(login instanceof MobileLoginActivity)) { // the guide shows on a first start only
            login = open(login, R.id.btn_guide_enter);
        }
        login.findViewById(R.id.tv_wechat_login).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_test";
        wechatAnswers(login, resp);
        return AppHost.nextActivity(10000);
    }

    /**
     * WeChat's part after a screen handed it a request: WeChat covers the screen, then sends its answer as
     * WeChat does (the SDK's own message channel, from WeChat's package) to the app's entry screen for it
     * (.wxapi.WXPayEntryActivity for a payment, .wxapi.WXEntryActivity otherwise), and the screen comes back.
     */
    public static void wechatAnswers(Activity screen, BaseResp resp) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pause and stop play WeChat covering the screen. The restart, start and resume at the end
        // bring it back in lifecycle order.
        host.callActivityOnPause(screen);
        host.callActivityOnStop(screen);
        // The answer has to come from WeChat's package, so this context reports com.tencent.mm as
        // its package name.
        Context wechat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + (resp instanceof PayResp ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
        // The answer carries the app's own WeChat app id.
        args.content = "weixin://sendresp?appid=" + JalvaDorConstant.getWEIXIN_APPID(false);
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The SDK's receiving side expects this token in the bundle of a WeChat message.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(wechat, args);
        Activity entry = AppHost.nextActivity(1000);
        // The entry screen is expected to take the answer and finish at once. If it is missing or
        // still open, the answer was not taken.
        if (entry == null || !entry.isFinishing()) {
            throw new AssertionError("WeChat's answer was not taken: " + entry);
        }
        host.callActivityOnRestart(screen);
        host.callActivityOnStart(screen);
        host.callActivityOnResume(screen);
    }
}
