/* Stand-in for the TradPlus ad SDK's listener of each ad source's load; see StandInAd. */
package com.tradplus.ads.open;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface LoadAdEveryLayerListener {
    void onAdAllLoaded(boolean isBidding);

    void onAdIsLoading(String unitGroupInfo);

    void onAdStartLoad(String adSourceId);

    void oneLayerLoaded(TPAdInfo info);

    void oneLayerLoadFailed(TPAdError error, TPAdInfo info);

    void onBiddingStart(TPAdInfo info);

    void onBiddingEnd(TPAdInfo info, TPAdError error);

    void oneLayerLoadStart(TPAdInfo info);
}
