package com.cyneren.wfx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyneren.wfx.module.mine.login.MobileLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start command (README; not part of the test run: surefire's default includes don't name it):
 * the stand-in server, then the app from its launcher; on the login screen it logs in with
 * -Dstart.phone / -Dstart.password (the seeded shop owner by default; an empty phone stays on the login
 * screen). Prints the visible text of each screen it reaches and draws it to target/start-login.png and
 * target/start.png. The shell follows the JalvaDorConstant settings (-Djalvador.yl_platform,
 * -Djalvador.enterprise, -Djalvador.dynamic_environmental).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The start command runs only when named, as the class comment says. It reads its login from
     * -Dstart.phone and -Dstart.password and draws each screen it reaches.
     */
    @Test
    public void start() throws IOException {
        AppHost.freshInstall();
        Activity screen = AppHost.start();
        String phone = System.getProperty("start.phone", "13800138000");
        // An empty -Dstart.phone skips the login. Then only target/start.png is written, showing
        // the login screen.
        if (screen instanceof MobileLoginActivity && !phone.isEmpty()) {
            show(screen, "target/start-login.png");
            Activity next = AppHost.login(screen, phone, System.getProperty("start.password", "shop123456"));
            // A null from login keeps the login screen, so a refused login still gets drawn.
            screen = next != null ? next : screen;
        }
        show(screen, "target/start.png");
    }

    private static void show(Activity screen, String png) throws IOException {
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the view has a zero width or height. With w360dp at xhdpi
        // (a factor of 2), the width is 720 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(new File(png));
        try {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
        System.out.println("== " + screen.getClass().getName() + " (" + png + ")");
        System.out.println(AppHost.visibleText(screen));
    }
}
