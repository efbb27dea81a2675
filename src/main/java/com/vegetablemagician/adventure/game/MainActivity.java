package com.vegetablemagician.adventure.game;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first: it reads config.xml, which sets launchUrl.
        super.onCreate(savedInstanceState);
        // Cordova reads res/xml/config.xml, creates the onload plugins (FzPlugins) and loads the page.
        loadUrl(launchUrl);
    }
}
