/*
 * Drives the login screen against the server of the Harness.Server rule and checks three outcomes.
 * A good company login stores a 32-character ticket and a push alias, then the home screen shows
 * the company name. Bad input, a wrong password or no server each leave the user on the login
 * screen with a toast and no ticket. A chat account the server doesn't know yet is registered
 * during login. Checks that depend on server answers go through Harness.await, while local
 * validation toasts are asserted at once.
 */
package com.renlavex.lvxingyongche_enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;

import com.renlavex.lvxingyongche_enterprise.common.MyApp;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    @Rule
    public final Harness.Server server = new Harness.Server();

    @Test
    public void aCompanyLogsInAndReachesHome() throws Exception {
        ReciveOrderActivity home = Harness.login("13800000001", "pw1");

        // The ticket is read from the application object, and the alias from the "umeng_push"
        // preferences, so both must be stored before login hands over to home.
        assertEquals(32, app.getUserTicket().length());
        assertEquals("lxyc1", app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE)
                .getString("alias_lxyc_type", null));
        Harness.await("company info", () -> "甲车队".equals(home.companyName.getText().toString()));
    }

    @Test
    public void refusalsToastAndStoreNoTicket() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();

        // These two refusals are asserted without waiting, so they come from checks made before
        // any request. The first number has ten digits and doesn't start with 1.
        Harness.submitLogin(login, "2380000000", "pw1");
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        Harness.submitLogin(login, "13800000001", "");
        assertEquals("密码不能为空，请输入密码", ShadowToast.getTextOfLatestToast());

        Harness.submitLogin(login, "13800000001", "wrong");
        Harness.await("refusal", toast("账号或密码错误"));

        // With the server stopped, the credentials that succeed in the first test must end in the
        // network-error toast rather than in a refusal.
        Harness.stopServer();
        Harness.submitLogin(login, "13800000001", "pw1");
        Harness.await("no answer", toast("服务器或网络异常，请稍后再试"));

        // Across all four attempts no ticket is stored, the screen isn't finishing and no other
        // activity is started.
        assertNull(app.getUserTicket());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Back on the login screen starts an activity with type 2; StartJobTest shows that the
        // router finishes itself on that type.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(login).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void anUnknownChatAccountIsRegisteredThenSignedIn() throws Exception {
        String check = "userid=lxyc13800000002";
        // Status 0 means the chat account is unknown. The chat login service answers that with
        // error code 1, and the test waits until the server reports status 1, which shows the
        // account was registered.
        assertEquals(0, Harness.api("openim/login.json", check).getInt("status"));
        Harness.login("13800000002", "pw2");
        Harness.await("chat account", () -> Harness.api("openim/login.json", check).getInt("status") == 1);
    }

    private static Callable<Boolean> toast(String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }
}
