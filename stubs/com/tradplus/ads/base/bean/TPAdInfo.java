/* Stand-in for the TradPlus ad SDK's ad description; see com.tradplus.ads.open.StandInAd. */
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String adSourceName;
    public String ecpm;
}
