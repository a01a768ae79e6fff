package com.renlavex.lvxingyongche_enterprise;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;

import com.renlavex.lvxingyongche_enterprise.widget.CustomAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts the API stand-in server of stubs/ and steps through the app's screens as a user would. */
public final class Harness {

    private static Process server;

    /** A rule that runs the stand-in server, on fresh state, around each test. */
    public static class Server extends ExternalResource {
        @Override
        protected void before() throws Exception {
            startServer();
        }

        @Override
        protected void after() {
            try {
                stopServer();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the stand-in server on the tests' own data. */
    public static void startServer() throws Exception {
        startServer(new File(Harness.class.getResource("/api-data.json").toURI()).getPath());
    }

    /** Starts the stand-in server on the given data file and waits until it listens. */
    public static void startServer(String data) throws Exception {
        stopServer();
        server = new ProcessBuilder("python3", System.getProperty("stubs.dir") + "/api_server.py", data)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (line == null) {
            throw new IllegalStateException("the API stand-in server did not start");
        }
    }

    public static void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /** Another client's call to the stand-in server: path under the server, form "k=v&k=v". */
    public static JSONObject api(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://api.example:8080/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the login screen and presses Login_btn. */
    public static void submitLogin(MainActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_etxtMobile)).setText(phone);
        ((EditText) login.findViewById(R.id.login_etxtPass)).setText(password);
        login.findViewById(R.id.Login_btn).performClick();
    }

    /** Logs in through the login screen and opens the home screen it starts. */
    public static ReciveOrderActivity login(String phone, String password) throws Exception {
        final MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        submitLogin(login, phone, password);
        await("home", () -> login.isFinishing());
        return next(login);
    }

    /** The CustomAlertDialog shown last, or null. */
    public static CustomAlertDialog alertDialog() {
        CustomAlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomAlertDialog) {
                found = (CustomAlertDialog) dialog;
            }
        }
        return found;
    }
}
