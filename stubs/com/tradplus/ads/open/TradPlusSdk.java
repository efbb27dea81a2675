/*
 * Stand-in for the TradPlus ad SDK, which no package registry serves. It starts at once: initSdk
 * logs the app id and calls the init listener's onInitSuccess.
 */
package com.tradplus.ads.open;

import android.content.Context;
import android.util.Log;

public class TradPlusSdk {

    private static TradPlusInitListener initListener;

    public interface TradPlusInitListener {
        void onInitSuccess();
    }

    public static void setTradPlusInitListener(TradPlusInitListener listener) {
        initListener = listener;
    }

    public static void initSdk(Context context, String appId) {
        Log.i("TradPlus", "initSdk " + appId);
        if (initListener != null) {
            initListener.onInitSuccess();
        }
    }
}
