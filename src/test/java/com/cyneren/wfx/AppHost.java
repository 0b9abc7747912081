package com.cyneren.wfx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.pay.AlipayUtils;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Preference;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.Standin;

/**
 * Plays the part of the Android host for the app's tests: advances the main looper while the stand-in
 * server answers on other threads, runs the services the app starts and brings up the activities it starts.
 */
public final class AppHost {

    private AppHost() {
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * A fresh install for each test: the stand-in server's seeded state, the payment stand-in unpaid, and no
     * preferences kept over from an earlier test (the app and its red-packet SDK keep their preferences in statics,
     * which outlive Robolectric's per-test application; the SDK's are made at the application's start, so they are
     * cleared instead).
     */
    public static void freshInstall() {
        // The server's data goes back to its seeded state.
        Standin.reset();
        AlipayUtils.setTestPaid(false);
        try {
            // Nulled so that Preference is made again, against the new application, on first use.
            Field instance = Preference.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            // The app's screens register on the default event bus, a static as well: without a new bus an earlier
            // test's screens would still answer this test's events (a second splash, a second login screen).
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // The contacts cache keeps its database in a static too; the new application opens its own.
            Field contacts = ContactsDao.class.getDeclaredField("contactsDao");
            contacts.setAccessible(true);
            contacts.set(null, null);
            // Only cleared when an instance exists, so nothing here calls getInstance before the
            // application has made one.
            Field redPacketPreferences = RPPreferenceManager.class.getDeclaredField("instance");
            redPacketPreferences.setAccessible(true);
            if (redPacketPreferences.get(null) != null) {
                RPPreferenceManager.getInstance().clearCache();
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field fails every test instead of letting state leak between them.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets a build setting that JalvaDorConstant reads (e.g. "jalvador.enterprise"; null clears it) as if
     * the JVM had it from the start: the user agent that the application made at its start follows it.
     */
    public static void setting(String name, String value) {
        if (value == null) {
            System.clearProperty(name);
        } else {
            System.setProperty(name, value);
        }
        // USER_AGENT is computed once at application start, so it is recomputed here for the
        // change to take effect.
        JalvaDorConstant.USER_AGENT = JalvaDorConstant.getUserAgent(RuntimeEnvironment.getApplication());
    }

    /** Lets ms of app time pass in steps, giving network threads real time to answer; runs started services. */
    public static void pump(long ms) {
        // Each step sleeps 20 ms of real time and advances the looper by 100 ms. pump(1000) takes
        // 10 steps; pump(150) takes 2 steps, i.e. 200 ms of app time.
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Runs main-looper tasks due in this window, including answers that network threads
            // posted during the sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
        }
    }

    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        Intent svc;
        // Loops until the queue is empty, so services started by a service's own create or start
        // also run.
        while ((svc = app().getNextStartedService()) != null) {
            try {
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(svc.getComponent().getClassName());
                Robolectric.buildService(c, svc).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Pumps until the app starts an activity (at most timeoutMs of app time) and brings it up; null if none. */
    public static Activity nextActivity(long timeoutMs) {
        // Checks before pumping, so an activity that is already started is taken at once. A
        // timeoutMs of 15000 allows up to 151 checks.
        for (long t = 0; t <= timeoutMs; t += 100) {
            Intent next = app().getNextStartedActivity();
            if (next != null) {
                // Only the first started activity is brought up; any later ones stay queued for
                // the next call.
                return launch(next);
            }
            pump(100);
        }
        return null;
    }

    /** Brings up the activity an intent names (or, for an implicit one, the app's activity that takes it), as the host does. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible.
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            // Gives the screen's first requests time to answer before the caller looks at it.
            pump(300);
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher, and the screen it leads to. */
    public static Activity start() {
        // The splash itself is not returned; the screen it starts is.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextActivity(15000);
    }

    /** Logs in on the login screen with a phone and password; returns the screen that follows, or null. */
    public static Activity login(Activity loginScreen, String phone, String password) {
        ((EditText) loginScreen.findViewById(R.id.editText_mobile)).setText(phone);
        ((EditText) loginScreen.findViewById(R.id.editText_password)).setText(password);
        loginScreen.findViewById(R.id.btnLogin).performClick();
        return nextActivity(15000);
    }

    /** The text of every shown TextView of a screen, one per line. */
    public static String visibleText(Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    /** The text of every shown TextView under a view (a dialog's, a list row's), one per line. */
    public static String visibleText(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Hidden and gone views are skipped along with all their children. Buttons and EditTexts
        // are TextViews, so their text is collected too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
