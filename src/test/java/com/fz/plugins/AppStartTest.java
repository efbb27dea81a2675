/*
 * Launching MainActivity under Robolectric brings up FzPlugins in the main process. The test then
 * checks the TradPlus log: initSdk with the app id, then the reward unit, then the interstitial
 * unit.
 */
package com.fz.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vegetablemagician.adventure.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start: Cordova creates FzPlugins from config.xml, and its initialize starts the ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void hostCreatesThePluginWhichStartsTheAdSdkAndBothAdUnits() {
        CordovaHost host = new CordovaHost();

        assertTrue(host.plugin().isMainProcess(host.activity));
        // List equality compares by position, so this fails if those three log lines come in any
        // other order.
        assertEquals(List.of("initSdk " + host.activity.getString(R.string.appId),
                        "ad unit " + host.activity.getString(R.string.rewardId),
                        "ad unit " + host.activity.getString(R.string.InsId)),
                CordovaHost.logs("TradPlus"));
    }
}
