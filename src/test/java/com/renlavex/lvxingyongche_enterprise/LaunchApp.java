package com.renlavex.lvxingyongche_enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Not a test: the README's start command. Starts the app in its host, Robolectric, from the
 * manifest's launcher entry, with the API stand-in server of stubs/ on its sample data (or the one
 * already listening on port 8080), and prints the screen it reaches. With -Dphone= and -Dpassword=
 * it then logs in on the login screen and prints the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        try {
            new Socket("127.0.0.1", 8080).close();
        } catch (java.io.IOException notRunning) {
            Harness.startServer(System.getProperty("stubs.dir") + "/sample-data.json");
        }
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            Activity screen = Robolectric.buildActivity(
                    Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
            screen = follow(screen);
            String phone = System.getProperty("phone");
            if (phone != null && screen instanceof MainActivity) {
                print(screen);
                Harness.submitLogin((MainActivity) screen, phone, System.getProperty("password", ""));
                screen = follow(screen);
            }
            print(screen);
        } finally {
            Harness.stopServer();
        }
    }

    /** Lets the app work for a while, then opens each screen started, until none is. */
    private static Activity follow(Activity screen) throws Exception {
        while (true) {
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            if (shadowOf(screen).peekNextStartedActivity() == null) {
                return screen;
            }
            screen = Harness.next(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("=== screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
