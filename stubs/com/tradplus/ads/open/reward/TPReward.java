/* Stand-in for the TradPlus ad SDK's rewarded ad unit; see StandInAd. */
package com.tradplus.ads.open.reward;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.StandInAd;

public class TPReward extends StandInAd {

    private RewardAdListener listener;

    public TPReward(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void setAdListener(RewardAdListener listener) {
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
     * Fires impression, reward and close at once; the real SDK waits for the user.
     */
    @Override
    protected void play(TPAdInfo ad) {
        listener.onAdImpression(ad);
        listener.onAdVideoStart(ad);
        listener.onAdReward(ad);
        listener.onAdVideoEnd(ad);
        listener.onAdClosed(ad);
    }
}
