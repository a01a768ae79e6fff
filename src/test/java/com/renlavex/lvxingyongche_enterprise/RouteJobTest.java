/*
 * Opens the route screen, PathParticulars, with the extras an order's detail passes and checks
 * what it shows. The route's title and price are shown, and its six written sections are saved as
 * HTML files in the cache directory and loaded from there into six web views. Only one section is
 * open at a time. The picture pager moves every four seconds only when a route has two or more
 * pictures. Without a server, the loading dialog shown at start closes again.
 */
package com.renlavex.lvxingyongche_enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renlavex.lvxingyongche_enterprise.common.Constants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteJobTest {

    @Rule
    public final Harness.Server server = new Harness.Server();

    /** Opens the route as an order's detail does, on a device whose storage is mounted. */
    private PathParticulars open(String routeid) throws Exception {
        // Storage is marked mounted before the activity is built, because the sections are written
        // as files under Constants.ENVIROMENT_DIR_CACHE and the test reads those files back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final PathParticulars route = Robolectric.buildActivity(PathParticulars.class, new Intent()
                .putExtra("routeid", routeid).putExtra("charterFlag", "1").putExtra("order", "0")).setup().get();
        // The route's data arrives later; a non-empty title marks it as loaded.
        Harness.await("route", () -> ((TextView) route.findViewById(R.id.route_title)).getText().length() > 0);
        return route;
    }

    private static int visibility(PathParticulars route, int id) {
        return route.findViewById(id).getVisibility();
    }

    @Test
    public void theRouteShowsItsTitlePriceAndWrittenSections() throws Exception {
        PathParticulars route = open("1");
        assertEquals("线路1", ((TextView) route.findViewById(R.id.route_title)).getText().toString());
        assertEquals("¥100/车", ((TextView) route.findViewById(R.id.route_money)).getText().toString());

        String[] files = {"style", "stylea", "styleb", "stylec", "styled", "stylef"};
        String[] texts = {"特色1", "详情1", "费用1", "包含1", "退改1", "注意1"};
        int[] views = {R.id.webview, R.id.webview1, R.id.webview2, R.id.webview3, R.id.webview4, R.id.webview5};
        for (int i = 0; i < files.length; i++) {
            File file = new File(Constants.ENVIROMENT_DIR_CACHE + files[i] + ".html");
            assertEquals("<p>" + texts[i] + "</p>", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            assertEquals("file://" + file.getPath(),
                    shadowOf((WebView) route.findViewById(views[i])).getLastLoadedUrl());
        }

        // The back row finishes the screen.
        route.findViewById(R.id.account_linearLayoutBack).performClick();
        assertEquals(true, route.isFinishing());
    }

    @Test
    public void sectionsOpenOneAtATime() throws Exception {
        PathParticulars route = open("1");
        // The second section starts open. Opening the fourth closes it, clicking the fourth again
        // closes it, and the second can then reopen.
        assertEquals(View.VISIBLE, visibility(route, R.id.webview1));

        route.findViewById(R.id.activity_path_style3).performClick();
        assertEquals(View.VISIBLE, visibility(route, R.id.webview3));
        assertEquals(View.GONE, visibility(route, R.id.webview1));
        route.findViewById(R.id.activity_path_style3).performClick();
        assertEquals(View.GONE, visibility(route, R.id.webview3));
        route.findViewById(R.id.activity_path_style1).performClick();
        assertEquals(View.VISIBLE, visibility(route, R.id.webview1));
    }

    @Test
    public void picturesScrollEveryFourSecondsOnlyWhenThereAreTwoOrMore() throws Exception {
        // Route 1 has one picture. Nine seconds covers two four-second periods, yet the page
        // doesn't move.
        PathParticulars single = open("1");
        ViewPager pager = (ViewPager) single.findViewById(R.id.guest_viewPager);
        assertEquals(1, ((ViewGroup) single.findViewById(R.id.guest_iv_image)).getChildCount());
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(shown, pager.getCurrentItem());

        // Route 2 has two pictures, and four seconds of main-looper time advance the pager by
        // exactly one page.
        PathParticulars two = open("2");
        pager = (ViewPager) two.findViewById(R.id.guest_viewPager);
        assertEquals(2, ((ViewGroup) two.findViewById(R.id.guest_iv_image)).getChildCount());
        shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown + 1, pager.getCurrentItem());
    }

    @Test
    public void withNoAnswerTheLoadingDialogCloses() throws Exception {
        // The server is stopped before the screen is built. The dialog must be shown during setup
        // and dismissed once the request fails.
        Harness.stopServer();
        final PathParticulars route = Robolectric.buildActivity(PathParticulars.class, new Intent()
                .putExtra("routeid", "1").putExtra("charterFlag", "1")).setup().get();
        assertTrue(ShadowDialog.getShownDialogs().contains(route.dialog));
        Harness.await("no answer", () -> !route.dialog.isShowing());
    }
}
