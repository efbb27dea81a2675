/*
 * Stand-in for the ad units of the TradPlus ad SDK, which no package registry serves. loadAd fills
 * at once with one stand-in ad, or finds no fill while a test has set hasFill to false; showAd on
 * a ready ad plays it through the unit's listener and leaves the unit not ready.
 */
package com.tradplus.ads.open;

import android.app.Activity;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public abstract class StandInAd {

    /** Whether loads find an ad; only a test sets it to false. */
    public static boolean hasFill = true;

    /** The ecpm of each stand-in ad; only a test changes it. */
    public static String ecpm = "1.5";

    private LoadAdEveryLayerListener layerListener;
    private TPAdInfo loadedAd;

    protected StandInAd(String adUnitId) {
        Log.i("TradPlus", "ad unit " + adUnitId);
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        layerListener = listener;
    }

    public void loadAd() {
        if (!hasFill) {
            TPAdError error = new TPAdError(3, "no fill from the stand-in");
            layerListener.oneLayerLoadFailed(error, new TPAdInfo());
            onFailed(error);
            return;
        }
        loadedAd = new TPAdInfo();
        loadedAd.adSourceName = "StandIn";
        loadedAd.ecpm = ecpm;
        onLoaded(loadedAd);
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(Activity activity, String sceneId) {
        if (loadedAd == null) {
            return;
        }
        TPAdInfo ad = loadedAd;
        loadedAd = null;
        play(ad);
    }

    protected abstract void onLoaded(TPAdInfo ad);

    protected abstract void onFailed(TPAdError error);

    protected abstract void play(TPAdInfo ad);
}
