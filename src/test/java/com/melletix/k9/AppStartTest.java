/*
 * Robolectric start-up checks: choosing a language stores it in several places and opens login,
 * and every activity declared in the manifest builds and shows a layout.
 */
package com.melletix.k9;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melletix.k9.activity.ActivitySelectLanguage;
import com.melletix.k9.activity.ActivityUserLogin;
import com.melletix.k9.activity.setup.AccountSetupBasics;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.model.UserModel;
import com.xgenplus.pata.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void pickingALanguageStoresItAndOpensLogin() {
        ActivitySelectLanguage activity = Robolectric.setupActivity(ActivitySelectLanguage.class);
        RecyclerView list = activity.findViewById(R.id.languageList);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 of the language list is the entry whose stored name is checked below.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Idles for 100 ms so that work posted with a delay after the click runs before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        assertEquals("Hindi (\u0939\u093f\u0902\u0926\u0940)", PreferenceManager.getDefaultSharedPreferences(activity).getString("language", null));
        // The chosen entry maps to language id 0, the "hi" locale and its mail domain, and K9's
        // language is set to match.
        assertEquals(0, AppPrefs.getLanguageId(activity));
        assertEquals("hi", AppPrefs.getLocale(activity));
        assertEquals("hi.mail.example", AppPrefs.getDomain(activity));
        assertEquals("hi", K9.getLanguage());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityUserLogin.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
        // Signed in, as after account setup: the radio and account screens read the saved user.
        UserModel user = new UserModel();
        user.setEmailId("asha@hi.mail.example");
        user.setMobileNumber("9876543210");
        AppPrefs.saveUserModel(RuntimeEnvironment.getApplication(), user);
        // Activities are read from the package's manifest, so a newly declared activity is covered
        // without editing the test.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            // Each activity gets an empty intent; one that needs extras must still build without
            // them.
            Activity activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
            if (screen == AccountSetupBasics.class)
                continue; // it shows nothing itself
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The class name is the failure message, so it shows which activity came up with no
            // content.
            assertTrue(info.name, content.getChildCount() > 0);
        }
    }
}
