package com.fz.plugins;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vegetablemagician.adventure.game.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches MainActivity under Robolectric and reaches FzPlugins as a page does, through Cordova. */
class CordovaHost {

    final MainActivity activity;
    final CordovaWebView webView;

    CordovaHost() {
        // setup() runs onCreate through onResume, so Cordova has built the WebView and its plugins
        // by the time get() returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cordova gives its WebView the view id 100.
        WebView view = activity.findViewById(100);
        webView = ((CordovaWebViewEngine.EngineView) view).getCordovaWebView();
        // No page loads under Robolectric: do the WebView's part, so Cordova's load timeout stops.
        WebViewClient client = view.getWebViewClient();
        client.onPageStarted(view, webView.getUrl(), null);
        client.onPageFinished(view, webView.getUrl());
        // At debug level Cordova logs each URL that it loads, window events included.
        LOG.setLogLevel(LOG.DEBUG);
    }

    FzPlugins plugin() {
        // getPlugin gives null when config.xml declares no FzPlugins, and the cast lets that null
        // through.
        return (FzPlugins) webView.getPluginManager().getPlugin("FzPlugins");
    }

    /** Runs an action as cordova.exec(…, 'FzPlugins', action, []) does; returns the callback's results. */
    List<PluginResult> exec(String action) throws JSONException {
        List<PluginResult> results = new ArrayList<>();
        // Results are kept here instead of reaching JavaScript, so a test reads what the page
        // would have received.
        plugin().execute(action, "[]", new CallbackContext("FzPlugins1", webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                results.add(result);
            }
        });
        // A result sent after execute returns still lands in this list, possibly after the caller
        // has read it.
        return results;
    }

    /** The window events that the page got, in order. */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CordovaWebViewImpl")) {
            // Only fireWindowEvent loads count as events; other debug loadUrl lines are skipped.
            if (item.msg.startsWith(">>> loadUrl(javascript:cordova.fireWindowEvent(")) {
                // Strips the prefix and the closing parenthesis, so ">>>
                // loadUrl(javascript:cordova.fireWindowEvent('A', {});)" gives
                // "javascript:cordova.fireWindowEvent('A', {});".
                events.add(item.msg.substring(">>> loadUrl(".length(), item.msg.length() - 1));
            }
        }
        return events;
    }

    static String event(String name, String json) {
        // This must match the plugin's string exactly, spacing and trailing semicolon included.
        return "javascript:cordova.fireWindowEvent('" + name + "', " + json + ");";
    }

    /**
     * ShadowLog keeps every message of the current test, including those from the host's start.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
