/*
 * Applies the app's chosen language to the resources before each screen builds its views.
 */
package com.melletix.k9.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melletix.k9.K9;

import java.util.Locale;

/**
 * Base of every screen: shows it in the language chosen in the app.
 */
public class K9Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An empty language leaves the device locale in place.
        if (!TextUtils.isEmpty(K9.getLanguage())) {
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(new Locale(K9.getLanguage()));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        // Called after the locale change, so a layout a subclass inflates in its own onCreate
        // already uses that locale.
        super.onCreate(savedInstanceState);
    }
}
