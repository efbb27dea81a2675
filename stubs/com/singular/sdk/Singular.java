/*
 * Stand-in for the Singular attribution SDK, which no package registry serves: adRevenue logs the
 * report (platform, currency, amount) under the tag "Singular" instead of sending it.
 */
package com.singular.sdk;

import android.util.Log;

public class Singular {

    public static void adRevenue(SingularAdData data) {
        Log.i("Singular", "adRevenue " + data.adPlatform + " " + data.currency + " " + data.revenue);
    }
}
