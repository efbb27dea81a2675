/* Stand-in for the TradPlus ad SDK's interstitial ad unit; see StandInAd. */
package com.tradplus.ads.open.interstitial;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.StandInAd;

public class TPInterstitial extends StandInAd {

    private InterstitialAdListener listener;

    public TPInterstitial(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(TPAdInfo ad) {
        listener.onAdLoaded(ad);
    }

    @Override
    protected void onFailed(TPAdError error) {
        listener.onAdFailed(error);
    }

    /**
     * Fires impression through close at once; the real SDK waits for the user.
     */
    @Override
    protected void play(TPAdInfo ad) {
        listener.onAdImpression(ad);
        listener.onAdVideoStart(ad);
        listener.onAdVideoEnd(ad);
        listener.onAdClosed(ad);
    }
}
