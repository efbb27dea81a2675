/*
 * Connects a Cordova web page to the TradPlus ad SDK and to Singular revenue reporting. initialize
 * starts the SDK only in the app's main process. Once init succeeds, it creates one rewarded ad
 * object and one interstitial ad object and stores them in the two fields that every later ad
 * action checks. The page drives ads through execute actions, loading first and then showing.
 * Results come back asynchronously as window events, which the ad listeners fire through
 * fireWindowEvent, and each close also reports that ad's per-impression revenue to Singular.
 */
package com.fz.plugins;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;
import com.vegetablemagician.adventure.game.R;

import java.util.List;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class FzPlugins extends CordovaPlugin {

    private static final String TAG = "FzPlugins";
    /**
     * Stays null until TradPlus init succeeds; while it is null, loadInterAd and insertAdShow
     * return without doing anything.
     */
    private TPInterstitial mInterstitialAd;
    /**
     * Stays null until TradPlus init succeeds; while it is null, loadRewardAd returns silently and
     * rewardAdShow fires a display-failure event.
     */
    private TPReward mRewardVideoAd;

    /**
     * getLocalData is tested on its own and the ad actions form a separate chain, but the names
     * differ, so each action runs at most one handler. Unknown actions run nothing and still
     * return true. Only getLocalData ever answers callbackContext; ad results reach the page only
     * as window events.
     */
    @Override
    public boolean execute(String action, String args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("getLocalData")) {
            this.getLocalData(args, callbackContext);
        }
        if (action.equals("loadRewardAd")) {
            this.loadRewardAd(args, callbackContext);
        } else if (action.equals("rewardAdShow")) {
            this.rewardAdShow(args, callbackContext);
        } else if (action.equals("loadInterAd")) {
            this.loadInterAd(args, callbackContext);
        } else if (action.equals("insertAdShow")) {
            this.insertAdShow(args, callbackContext);
        }
        Log.i(TAG, "  execute fz plugins  and action is" + action);
        return true;
    }

    private void fireWindowEvent(String eventName, JSONObject event) {
        // Builds and runs a JavaScript call such as
        // cordova.fireWindowEvent('OnRewardedAdHiddenEvent', {}). WebView methods must be called
        // on the UI thread, so loadUrl is posted there.
        getCurrentActivity().runOnUiThread(() -> webView.loadUrl("javascript:cordova.fireWindowEvent('" + eventName + "', " + event.toString() + ");"));
    }

    private Activity getCurrentActivity() {
        return this.cordova.getActivity();
    }

    /**
     * get device 插件api
     *
     * @param args
     * @param callbackContext
     */
    private void getLocalData(String args, CallbackContext callbackContext) {
        // Reads the default locale, so the page gets codes such as language "en" and country "US".
        // Country is empty when the locale carries no region.
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        JSONObject data = new JSONObject();
        try {
            data.put("language", language);
            data.put("country", country);
            callbackContext.success(data);
        } catch (JSONException e) {
            callbackContext.error("error");
        }
    }

    /**
     * Matches this process's pid against the running app processes and returns that entry's name.
     * It returns null when the list is null or no entry matches; isMainProcess then treats the
     * process as not the main one.
     */
    public String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    private void initInterstitialAd() {
        // The ad unit id comes from the InsId string resource.
        mInterstitialAd = new TPInterstitial(cordova.getContext(), cordova.getContext().getString(R.string.InsId));
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo info) {
                Log.i(TAG, "onInterstitialAdLoaded");
            }

            @Override
            public void onAdFailed(TPAdError error) {
                Log.i(TAG, "onInterstitialAdLoadFail:\n" + error.getErrorMsg());
                // A failed load is the only load outcome sent to the page; a successful load is
                // just logged.
                fireWindowEvent("OnInterstitialLoadFailedEvent", new JSONObject());
            }

            @Override
            public void onAdImpression(TPAdInfo info) {
                Log.i(TAG, "onInterstitialAdShow:\n" + info.toString());
            }

            @Override
            public void onAdClicked(TPAdInfo info) {
                Log.i(TAG, "onInterstitialAdClicked:\n" + info.toString());
            }

            @Override
            public void onAdClosed(TPAdInfo info) {
                // Revenue comes from this ad's ecpm and is reported before the page is told the
                // interstitial closed. For example, an ecpm of "2.5" reports 0.0025 USD.
                reportAdRevenue(info.adSourceName,"USD",revenueOf(info));
                Log.i(TAG, "onInterstitialAdClose:\n" + info.toString());
                fireWindowEvent("OnInterstitialHiddenEvent", new JSONObject());
            }

            @Override
            public void onAdVideoError(TPAdInfo info, TPAdError error) {
                Log.i(TAG, "onInterstitialAdVideoError:\n" + error.getErrorMsg());
            }

            @Override
            public void onAdVideoStart(TPAdInfo info) {
                Log.i(TAG, "onInterstitialAdVideoStart:\n" + info.toString());
            }

            @Override
            public void onAdVideoEnd(TPAdInfo info) {
                Log.i(TAG, "onInterstitialAdVideoEnd:\n" + info.toString());
            }
        });
        // This per-layer listener only logs a waterfall layer's failure code and message; its
        // other callbacks are left empty.
        mInterstitialAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {

            @Override
            public void onAdAllLoaded(boolean isBidding) {

            }

            @Override
            public void onAdIsLoading(String unitGroupInfo) {

            }

            @Override
            public void onAdStartLoad(String adSourceId) {

            }

            //渠道加载成功
            @Override
            public void oneLayerLoaded(TPAdInfo info) {

            }

            //某渠道生命周期加载失敗
            @Override
            public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo baseAd) {
                Log.i(TAG, "oneLayerLoadFailed: 错误码为" + tpAdError.getErrorCode() + "，错误信息为 " + tpAdError.getErrorMsg());

            }

            @Override
            public void onBiddingStart(TPAdInfo info) {

            }

            @Override
            public void onBiddingEnd(TPAdInfo info, TPAdError error) {

            }

            //渠道开始加载
            @Override
            public void oneLayerLoadStart(TPAdInfo info) {

            }
        });


    }

    private void initRewardVideoAd() {
        // The ad unit id comes from the rewardId string resource.
        mRewardVideoAd = new TPReward(cordova.getContext(), cordova.getContext().getString(R.string.rewardId));

        mRewardVideoAd.setAdListener(new RewardAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                Log.i(TAG, "onRewardedVideoAdLoaded");
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + tpAdInfo.toString());
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                Log.i(TAG, "onRewardedVideoAdImpression:\n" + tpAdInfo.toString());
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                Log.i(TAG, "onRewardedVideoAdFailed error:" + tpAdError.getErrorMsg());
                // As with the interstitial, only a load failure is forwarded to the page.
                fireWindowEvent("OnRewardedAdLoadFailedEvent", new JSONObject());
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                // Revenue is reported on close rather than on impression.
                reportAdRevenue(tpAdInfo.adSourceName,"USD",revenueOf(tpAdInfo));
                Log.i(TAG, "onRewardedVideoAdClosed:\n" + tpAdInfo.toString());
                // The hidden event fires on every close, whether or not the revenue was positive
                // enough to be sent.
                fireWindowEvent("OnRewardedAdHiddenEvent", new JSONObject());
            }

            @Override
            public void onAdReward(TPAdInfo tpAdInfo) {
                Log.e(TAG, "onReward:\n" + tpAdInfo.toString());
                // The payload ignores tpAdInfo and always carries the same fixed label and an
                // amount of 0.
                JSONObject data = new JSONObject();
                try {
                    data.put("rewardLabel", "");
                    data.put("rewardAmount", 0);
                    fireWindowEvent("OnRewardedAdReceivedRewardEvent", data);
                } catch (JSONException e) {
                    // onAdReward cannot declare a checked exception, so JSONException is rethrown
                    // as an unchecked one. A put with a string key and an int value is not
                    // expected to throw here.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + tpAdInfo.toString());
            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + tpAdInfo.toString());
            }

            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed:\n" + tpAdInfo.toString());
            }
        });
        // As with the interstitial, this listener only logs per-layer load failures.
        mRewardVideoAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
            @Override
            public void onAdAllLoaded(boolean isBidding) {

            }

            @Override
            public void onAdIsLoading(String unitGroupInfo) {

            }

            @Override
            public void onAdStartLoad(String adSourceId) {

            }

            //渠道加载成功
            @Override
            public void oneLayerLoaded(TPAdInfo info) {

            }

            //某渠道生命周期加载失敗
            @Override
            public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo baseAd) {
                Log.i(TAG, "oneLayerLoadFailed: 错误码为" + tpAdError.getErrorCode() + "，错误信息为 " + tpAdError.getErrorMsg());

            }

            @Override
            public void onBiddingStart(TPAdInfo info) {

            }

            @Override
            public void onBiddingEnd(TPAdInfo info, TPAdError error) {

            }

            //渠道开始加载
            @Override
            public void oneLayerLoadStart(TPAdInfo info) {

            }
        });
    }

    // ecpm is the price of a thousand impressions, so one closed ad earns a thousandth of it. A
    // missing or non-numeric ecpm counts as 0, which reportAdRevenue drops.
    private static double revenueOf(TPAdInfo info) {
        try {
            // For example, an ecpm of "12.0" gives 12.0 / 1000 = 0.012.
            return Double.parseDouble(info.ecpm) / 1000;
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Sends one revenue event to Singular. The guard rejects any value at or below 0, so such an
     * ad is logged as a warning under the AdRevenue tag and never reported.
     */
    public void reportAdRevenue(String adPlatform, String currency, double revenue) {
        if (revenue <= 0) {
            Log.w("AdRevenue", "Invalid revenue value: " + revenue);
            return;
        }
        SingularAdData adData = new SingularAdData(adPlatform, currency, revenue);
        Singular.adRevenue(adData);
        Log.d(TAG, "Ad Revenue reported to Singular: AdPlatform: " + adPlatform + ", Currency: " + currency + ", Revenue: " + revenue);
    }

    // tradplus初始化
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {

        // From Android P, processes cannot share a WebView data directory. Any process other than
        // the main one therefore gets its own suffix, named after the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(cordova.getContext());
            if (!"com.vegetablemagician.adventure.game".equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // SDK init is limited to the main process. In any other process the ad fields stay null,
        // so each ad action either does nothing or fires a failure event.
        boolean canInitSdk = isMainProcess(cordova.getActivity());
        if (canInitSdk) {
            TradPlusSdk.setTradPlusInitListener(new TradPlusSdk.TradPlusInitListener() {
                @Override
                public void onInitSuccess() {
                    Log.i(TAG, "init onSuccess: ");
                    Log.i(TAG, "initRewardVideoAd: ");
                    // The ad objects exist only after init succeeds. Until then the load actions and
                    // insertAdShow find null fields and return without any event; rewardAdShow fires
                    // its failure event.
                    initRewardVideoAd();
                    Log.i(TAG, "initInterstitialAd: ");
                    initInterstitialAd();
                }
            });
            // The app id comes from the appId string resource. The init listener is registered
            // first, so it is already in place when initSdk runs.
            TradPlusSdk.initSdk(cordova.getContext(), cordova.getContext().getString(R.string.appId));
        }
    }


    /**
     * インサート広告_API
     *
     * @param args
     * @param callbackContext
     */
    private void insertAdShow(String args, CallbackContext callbackContext) {
        // If the ad is not initialized or not loaded, this returns without showing anything and
        // without any event to the page.
        if (!isInsertReady()) {
            return;
        }
        mInterstitialAd.showAd(cordova.getActivity(), "reward_video_ad_show_1");
    }

    private boolean isAdReady() {
        // The null check comes first because the field is null before init succeeds, and isReady
        // cannot be called on it then.
        return mRewardVideoAd != null && mRewardVideoAd.isReady();
    }

    private boolean isInsertReady() {
        return mInterstitialAd != null && mInterstitialAd.isReady();
    }


    public boolean isMainProcess(Context context) {
        // With a null context this defaults to true. A lookup exception, a null name or a
        // different process name gives false.
        boolean isMain = true;
        if (context != null) {
            try {
                isMain = "com.vegetablemagician.adventure.game".equals(getProcessName(context));
            } catch (Exception ignored) {
                isMain = false;
            }
        }
        return isMain;
    }

    /**
     * インサート広告_ロード
     *
     * @param args
     * @param callbackContext
     */
    private void loadInterAd(String args, CallbackContext callbackContext) {
        // Before init succeeds there is nothing to load, so the request is dropped without telling
        // the page.
        if (mInterstitialAd == null) {
            return;
        }
        //インサート広告_API プレロード
        mInterstitialAd.loadAd();
    }


    /**
     * REWARD広告_ロード
     *
     * @param args
     * @param callbackContext
     */
    private void loadRewardAd(String args, CallbackContext callbackContext) {
        if (mRewardVideoAd == null) {
            return;
        }
        // The result arrives through the listeners set up in initRewardVideoAd; only a failure
        // reaches the page, as OnRewardedAdLoadFailedEvent.
        mRewardVideoAd.loadAd();
    }

    /**
     * REWARD広告_API
     *
     * @param args
     * @param callbackContext
     */
    private void rewardAdShow(String args, CallbackContext callbackContext) {
        // Unlike insertAdShow, a missing or unready rewarded ad fires
        // OnRewardedAdFailedToDisplayEvent before returning.
        if (!isAdReady()) {
            fireWindowEvent("OnRewardedAdFailedToDisplayEvent", new JSONObject());
            return;
        }
        // After the ad shows, the page receives OnRewardedAdReceivedRewardEvent from onAdReward
        // and OnRewardedAdHiddenEvent from onAdClosed.
        mRewardVideoAd.showAd(cordova.getActivity(), "reward_video_ad_show_1");
    }
}
