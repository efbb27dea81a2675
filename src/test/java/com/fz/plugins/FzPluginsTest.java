/*
 * These tests drive FzPlugins as a page would, each through a fresh CordovaHost that runs actions
 * by name. Each test then checks callback results, the window events fired into the page, and the
 * lines logged under the Singular, TradPlus and AdRevenue tags. The statics on StandInAd decide
 * whether loads fill and at what ecpm.
 */
package com.fz.plugins;

import static com.fz.plugins.CordovaHost.event;
import static com.fz.plugins.CordovaHost.events;
import static com.fz.plugins.CordovaHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.tradplus.ads.open.StandInAd;

import org.apache.cordova.PluginResult;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

/** Each job that a page asks of FzPlugins, run through the Cordova host. */
@RunWith(RobolectricTestRunner.class)
public class FzPluginsTest {

    /**
     * hasFill and ecpm are static, so without this reset a test that turns fill off would break
     * later tests in the same JVM.
     */
    @After
    public void restoreStandInAd() {
        StandInAd.hasFill = true;
        StandInAd.ecpm = "1.5";
    }

    @Test
    public void getLocalDataAnswersWithTheDefaultLocale() throws Exception {
        CordovaHost host = new CordovaHost();
        // Setting the locale after the host starts still works because getLocalData reads it when
        // the action runs; CANADA_FRENCH gives fr and CA.
        Locale.setDefault(Locale.CANADA_FRENCH);

        List<PluginResult> results = host.exec("getLocalData");

        assertEquals(1, results.size());
        // getStatus returns an int, hence the ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        assertEquals("{\"language\":\"fr\",\"country\":\"CA\"}", results.get(0).getMessage());
    }

    @Test
    public void rewardedAdPlaysRewardsAndReportsItsRevenueOnClose() throws Exception {
        CordovaHost host = new CordovaHost();

        host.exec("loadRewardAd");
        host.exec("rewardAdShow");

        assertEquals(List.of(event("OnRewardedAdReceivedRewardEvent", "{\"rewardLabel\":\"\",\"rewardAmount\":0}"),
                event("OnRewardedAdHiddenEvent", "{}")), events());
        // 0.0015 is the ecpm "1.5" divided by 1000, since ecpm is a price per thousand
        // impressions.
        assertEquals(List.of("adRevenue StandIn USD 0.0015"), logs("Singular"));
    }

    @Test
    public void rewardedAdWithoutAnAdTellsThePage() throws Exception {
        CordovaHost host = new CordovaHost();

        // With nothing loaded, show fires a display failure; then the load without fill fires a
        // load failure, and events keeps that order.
        host.exec("rewardAdShow");
        StandInAd.hasFill = false;
        host.exec("loadRewardAd");

        assertEquals(List.of(event("OnRewardedAdFailedToDisplayEvent", "{}"), event("OnRewardedAdLoadFailedEvent", "{}")),
                events());
    }

    @Test
    public void interstitialPlaysAndReportsItsRevenueOnClose() throws Exception {
        CordovaHost host = new CordovaHost();

        host.exec("loadInterAd");
        host.exec("insertAdShow");

        assertEquals(List.of(event("OnInterstitialHiddenEvent", "{}")), events());
        assertEquals(List.of("adRevenue StandIn USD 0.0015"), logs("Singular"));
    }

    @Test
    public void interstitialWithoutAnAdFiresOnlyTheLoadFailure() throws Exception {
        CordovaHost host = new CordovaHost();

        // Unlike the rewarded ad, an interstitial that is not ready fires no event here.
        host.exec("insertAdShow");
        StandInAd.hasFill = false;
        host.exec("loadInterAd");

        assertEquals(List.of(event("OnInterstitialLoadFailedEvent", "{}")), events());
    }

    @Test
    public void adsWithoutANumericEcpmStillCloseAndReportNoRevenue() throws Exception {
        CordovaHost host = new CordovaHost();

        // A non-numeric or null ecpm still lets both ads close, but no revenue is sent.
        StandInAd.ecpm = "n/a";
        host.exec("loadRewardAd");
        host.exec("rewardAdShow");
        StandInAd.ecpm = null;
        host.exec("loadInterAd");
        host.exec("insertAdShow");

        assertEquals(List.of(event("OnRewardedAdReceivedRewardEvent", "{\"rewardLabel\":\"\",\"rewardAmount\":0}"),
                event("OnRewardedAdHiddenEvent", "{}"), event("OnInterstitialHiddenEvent", "{}")), events());
        assertEquals(List.of(), logs("Singular"));
    }

    @Test
    public void revenueOfZeroOrLessIsDropped() {
        CordovaHost host = new CordovaHost();

        // Amounts of zero or below never reach Singular; each is logged under AdRevenue as Java
        // prints the double, so 0 shows as 0.0.
        host.plugin().reportAdRevenue("StandIn", "USD", 0);
        host.plugin().reportAdRevenue("StandIn", "USD", -0.5);

        assertEquals(List.of(), logs("Singular"));
        assertEquals(List.of("Invalid revenue value: 0.0", "Invalid revenue value: -0.5"), logs("AdRevenue"));
    }

    @Test
    public void onlyTheAppPackageProcessIsMainAndStartsTheAdSdk() throws Exception {
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // This pid is set to a name other than the package before the host starts, so the plugin
        // skips the ad SDK at startup.
        shadowOf(activityManager).setProcesses(List.of(new ActivityManager.RunningAppProcessInfo(
                "com.vegetablemagician.adventure.game:ads", android.os.Process.myPid(), null)));
        CordovaHost host = new CordovaHost();

        assertFalse(host.plugin().isMainProcess(host.activity));
        // A null context counts as the main process.
        assertTrue(host.plugin().isMainProcess(null));
        assertEquals(List.of(), logs("TradPlus"));
        host.exec("rewardAdShow");
        assertEquals(List.of(event("OnRewardedAdFailedToDisplayEvent", "{}")), events());

        // No entry now has this pid, so no name is found.
        shadowOf(activityManager).setProcesses(List.of(new ActivityManager.RunningAppProcessInfo(
                "com.vegetablemagician.adventure.game", android.os.Process.myPid() + 1, null)));
        assertNull(host.plugin().getProcessName(host.activity));
    }
}
