/*
 * Checks helpers of the app one at a time under Robolectric, most without a server. A city's
 * weather id is found by name, HTML is turned into styled text, and an order survives a trip
 * through a Bundle written into a Parcel. Two comparators sort area keys with "@" first and "#"
 * last. The cache is measured and cleared while the smiley folder is kept. With no network a
 * request toasts and answers at once.
 */
package com.renlavex.lvxingyongche_enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;

import com.renlavex.lvxingyongche_enterprise.common.IOHelper;
import com.renlavex.lvxingyongche_enterprise.handler.RemoteDataHandler;
import com.renlavex.lvxingyongche_enterprise.modle.OrderModle;
import com.renlavex.lvxingyongche_enterprise.modle.ProvinceEntity;
import com.renlavex.lvxingyongche_enterprise.modle.ResponseData;
import com.renlavex.lvxingyongche_enterprise.utils.CityPinyinComparator;
import com.renlavex.lvxingyongche_enterprise.utils.NetUtils;
import com.renlavex.lvxingyongche_enterprise.utils.PinyinComparator;
import com.renlavex.lvxingyongche_enterprise.utils.WeatherUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilityCallsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cityIdsComeFromTheAssetList() {
        // A known city name yields its id string; an unknown name and the empty string both yield
        // null.
        assertEquals("101020100", WeatherUtil.findId(context, "上海"));
        assertNull(WeatherUtil.findId(context, "火星"));
        assertNull(WeatherUtil.findId(context, ""));
    }

    @Test
    public void htmlBecomesStyledText() {
        // Tags are dropped from the text, and both extra arguments are passed as null.
        assertEquals("路线详情", PathParticulars.fromHtml("<b>路线</b>详情", null, null).toString());
    }

    @Test
    public void anOrderKeepsItsFieldsThroughABundleInAParcel() {
        // The set fields cover int, String, float, long and double, so each type's write and read
        // order is exercised.
        OrderModle order = new OrderModle();
        order.setOrderid(21);
        order.setRoutetitle("线路1");
        order.setOrdertipping(20.5f);
        order.setOrdernum(9021L);
        order.setUserid(7);
        order.setRentalcost(500.25);
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", order);

        // The position is reset to 0 so reading starts at the beginning of what was written. The
        // class loader is set before getParcelable so OrderModle can be found while unparcelling.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        read.setClassLoader(OrderModle.class.getClassLoader());
        OrderModle copy = read.getParcelable("order");
        parcel.recycle();

        assertEquals(21, copy.getOrderid());
        assertEquals("线路1", copy.getRoutetitle());
        assertEquals(20.5f, copy.getOrdertipping(), 0);
        assertEquals(9021L, copy.getOrdernum());
        assertEquals(7, copy.getUserid());
        assertEquals(500.25, copy.getRentalcost(), 0);
        // A field that was never set comes back null.
        assertNull(copy.getCartypename());
    }

    @Test
    public void atSortsFirstAndHashLastAndEqualKeysCompareEqual() {
        // Both comparators must give the same order and ties.
        for (Comparator<ProvinceEntity> comparator : Arrays.<Comparator<ProvinceEntity>>asList(
                new PinyinComparator(), new CityPinyinComparator())) {
            List<ProvinceEntity> cities = new ArrayList<>();
            // Seven keys with repeated "@" and "#" give the expected order "@@BHS##": "@" first,
            // letters alphabetical, "#" last. Positions 0 and 1, and 5 and 6, hold equal keys, so
            // they must compare as 0.
            for (String key : new String[] {"S", "#", "B", "@", "H", "@", "#"}) {
                ProvinceEntity city = new ProvinceEntity();
                city.setAreaorderby(key);
                cities.add(city);
            }
            cities.sort(comparator);
            StringBuilder order = new StringBuilder();
            for (ProvinceEntity city : cities) {
                order.append(city.getAreaorderby());
            }
            assertEquals("@@BHS##", order.toString());
            assertEquals(0, comparator.compare(cities.get(0), cities.get(1)));
            assertEquals(0, comparator.compare(cities.get(5), cities.get(6)));
        }
    }

    @Test
    public void theCacheIsMeasuredAndClearedButTheSmileysStay() throws Exception {
        // The three files hold 3, 5 and 7 bytes, so the total is 15. Clearing returns 2 and leaves
        // the 7 bytes under smiley.
        File cache = folder.newFolder("cache");
        Files.write(new File(cache, "a.html").toPath(), new byte[3]);
        assertTrue(new File(cache, "pic").mkdir());
        Files.write(new File(cache, "pic/b.jpg").toPath(), new byte[5]);
        assertTrue(new File(cache, "smiley").mkdir());
        Files.write(new File(cache, "smiley/c.png").toPath(), new byte[7]);

        assertEquals(15, IOHelper.totalFileSize(cache));
        assertEquals(2, IOHelper.clearCacheFolder(cache));
        assertEquals(7, IOHelper.totalFileSize(cache));
        assertTrue(new File(cache, "smiley/c.png").exists());
    }

    @Test
    public void withoutANetworkARequestToastsAndAnswersNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, isNet reports no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetUtils.isNet(context));
        // A one-element array lets the anonymous callback store its answer where the test can read
        // it.
        final ResponseData[] answer = new ResponseData[1];
        // answer[0] is read straight after the call, so with no network the callback has already
        // run by the time asyncPost returns. It gets a ResponseData with null JSON, and a network
        // toast is shown.
        RemoteDataHandler.asyncPost("http://api.example:8080/lvxingyongche/company/companyInfo.json",
                new HashMap<String, String>(), Robolectric.buildActivity(MainActivity.class).setup().get(), true,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        answer[0] = data;
                    }
                });
        assertNull(answer[0].getJson());
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
