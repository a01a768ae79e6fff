/*
 * Follows app start from the splash screen through the router, BlankActivity, to login or home,
 * and checks how the router answers later intents. The splash must finish within three seconds of
 * main-looper time and turn push on in preferences. The next started activities are taken one
 * after another. A ticket stored beforehand decides whether the second hop lands on MainActivity
 * or ReciveOrderActivity.
 */
package com.renlavex.lvxingyongche_enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renlavex.lvxingyongche_enterprise.common.MyApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * The clock is advanced three seconds so the splash's delayed step runs; then the first hop is
     * the router and the second is the screen it picks.
     */
    private Activity launchAndRoute() throws Exception {
        Activity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("umeng_push", Context.MODE_PRIVATE)
                .getBoolean("enabled", false));
        BlankActivity router = Harness.next(splash);
        return Harness.next(router);
    }

    @Test
    public void withoutTicketTheSplashRoutesToLogin() throws Exception {
        assertEquals(MainActivity.class, launchAndRoute().getClass());
    }

    @Test
    public void withStoredTicketTheSplashRoutesHome() throws Exception {
        ((MyApp) RuntimeEnvironment.getApplication()).setUserLogin("13800000001", "pw1", "t0", "1");
        // A login stored before start, with ticket "t0", makes the router go home instead of to
        // login.
        assertEquals(ReciveOrderActivity.class, launchAndRoute().getClass());
    }

    @Test
    public void laterStartsOfTheRouterFollowTheirType() {
        ActivityController<BlankActivity> router = Robolectric.buildActivity(BlankActivity.class).setup();
        // The activity the router starts during setup is taken and dropped, so each later read
        // sees only what the new intent started.
        shadowOf(router.get()).getNextStartedActivity();

        // Type 1 starts login, no type starts home, and type 2 makes the router finish, which is
        // the type the login screen's back key sends.
        router.newIntent(new Intent().putExtra("type", 1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(router.get()).getNextStartedActivity().getComponent().getClassName());
        router.newIntent(new Intent());
        assertEquals(ReciveOrderActivity.class.getName(),
                shadowOf(router.get()).getNextStartedActivity().getComponent().getClassName());
        router.newIntent(new Intent().putExtra("type", 2));
        assertTrue(router.get().isFinishing());
    }
}
