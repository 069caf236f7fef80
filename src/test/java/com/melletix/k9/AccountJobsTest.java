/*
 * Robolectric tests of the account info and about screens and of the remote-control broadcasts,
 * with background jobs captured by the Recorders.Jobs shadow. setUpAccount saves a signed-in user
 * and runs account setup, and the account UUID it returns in the next screen's intent is what
 * later steps look up in Preferences. Broadcasts are delivered by idling the main looper, and work
 * sent to the service stays recorded until runWork runs it, so the wake lock checks can observe
 * both states.
 */
package com.melletix.k9;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.melletix.k9.activity.ActivityAboutUs;
import com.melletix.k9.activity.ActivityAccountInfo;
import com.melletix.k9.activity.setup.AccountSetupBasics;
import com.melletix.k9.fragment.CreditsFragment;
import com.melletix.k9.fragment.PoweredByFragment;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.model.UserModel;
import com.xgenplus.pata.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens and the remote control of the accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Recorders.Jobs.class)
public class AccountJobsTest {
    /**
     * Prefix shared by the remote-control actions and their extras.
     */
    private static final String RC = "com.xgenplus.pata.K9RemoteControl.";

    /** Signs the user in and runs account setup as login does; answers the screen it opens next. */
    static Intent setUpAccount(String email, String password) {
        Application app = RuntimeEnvironment.getApplication();
        UserModel user = new UserModel();
        user.setEmailId(email);
        // Every account created here gets the same mobile number; only the address differs.
        user.setMobileNumber("9876543210");
        user.setPassword(password);
        AppPrefs.saveUserModel(app, user);
        Activity basics = Robolectric.buildActivity(AccountSetupBasics.class).setup().get();
        // Setup finishes at once and starts the next screen, whose intent carries the new
        // account's UUID in the "account" extra.
        assertTrue(basics.isFinishing());
        return shadowOf(basics).getNextStartedActivity();
    }

    private static TextView field(Activity a, int id) {
        // The ids name TextInputLayouts, so the editable text lives in their EditText.
        return ((TextInputLayout) a.findViewById(id)).getEditText();
    }

    @Test
    public void accountInfoShowsTheAccountAndSavesNonBlankEditsOnPause() {
        Intent info = setUpAccount("asha@hi.mail.example", "pw");
        assertEquals(ActivityAccountInfo.class.getName(), info.getComponent().getClassName());
        ActivityController<ActivityAccountInfo> screen = Robolectric.buildActivity(ActivityAccountInfo.class, info).setup();
        ActivityAccountInfo a = screen.get();
        assertEquals("asha@hi.mail.example", field(a, R.id.userEmailAddress).getText().toString());
        assertFalse(a.findViewById(R.id.userEmailAddress).isEnabled());
        // The account name defaults to the part of the address before @.
        assertEquals("asha", field(a, R.id.accountName).getText().toString());

        // A blank account name must be ignored and the display name saved trimmed; pausing the
        // screen is what saves the edits.
        field(a, R.id.accountName).setText("   ");
        field(a, R.id.displyName).setText(" Asha K ");
        field(a, R.id.userSignature).setText("Regards, Asha");
        screen.pause();

        Account saved = Preferences.getPreferences(a).getAccount(info.getStringExtra("account"));
        assertEquals("asha", saved.getName());
        assertEquals("Asha K", saved.getDisplayName());
        assertEquals("Regards, Asha", saved.getSignature());
        assertEquals("asha@hi.mail.example", saved.getEmail());
    }

    @Test
    public void accountInfoOfAnUnknownAccountPausesWithoutSaving() {
        // An account UUID that does not exist must not create an account when the screen pauses.
        Robolectric.buildActivity(ActivityAccountInfo.class, new Intent().putExtra("account", "gone")).setup().pause();
        assertTrue(Preferences.getPreferences(RuntimeEnvironment.getApplication()).getAccounts().isEmpty());
    }

    @Test
    public void shareButtonSendsTheEmailAsText() {
        ActivityAccountInfo a = Robolectric.buildActivity(ActivityAccountInfo.class,
                setUpAccount("asha@hi.mail.example", "pw")).setup().get();
        a.findViewById(R.id.shareEmail).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which carries the address as plain text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("asha@hi.mail.example"));
    }

    @Test
    public void aboutUsShowsPoweredByAndCreditsTabs() {
        ActivityAboutUs a = Robolectric.setupActivity(ActivityAboutUs.class);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(a.getString(R.string.powered_by), tabs.getTabAt(0).getText());
        assertEquals(a.getString(R.string.credits), tabs.getTabAt(1).getText());
        assertShown(a, PoweredByFragment.class, R.string.powered_by_text);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(a, CreditsFragment.class, R.string.credits_text);
    }

    /**
     * Idles first so that tab changes settle; the fragment whose user-visible hint is set counts
     * as the shown tab, and its first child must hold the expected text. Fails if no fragment is
     * marked visible.
     */
    private static void assertShown(ActivityAboutUs a, Class<? extends Fragment> type, int text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                assertEquals(type, f.getClass());
                assertTrue(f.getView().isShown());
                assertEquals(a.getString(text), ((TextView) ((android.view.ViewGroup) f.getView()).getChildAt(0)).getText().toString());
                return;
            }
        }
        throw new AssertionError("no tab shown");
    }

    @Test
    public void requestAccountsAnswersEveryUuidAndDescription() {
        String first = setUpAccount("asha@hi.mail.example", "pw").getStringExtra("account");
        String second = setUpAccount("ravi@ta.mail.example", "pw").getStringExtra("account");
        // One-element array, because the anonymous receiver can only capture effectively final
        // locals.
        final Bundle[] answer = new Bundle[1];
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent(RC + "requestAccounts"), null,
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // getResultExtras(true) creates an empty bundle when the app set none, so
                        // the asserts fail on content rather than on null.
                        answer[0] = getResultExtras(true);
                    }
                }, null, Activity.RESULT_OK, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        // UUIDs and descriptions come back in the order the accounts were set up, and the
        // description is the address.
        assertArrayEquals(new String[]{first, second}, answer[0].getStringArray(RC + "accountUuids"));
        assertArrayEquals(new String[]{"asha@hi.mail.example", "ravi@ta.mail.example"},
                answer[0].getStringArray(RC + "accountDescriptions"));
        // The wake lock taken for the request has been released again.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void setHandsTheSettingsToRemoteControlServiceWhichAppliesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String first = setUpAccount("asha@hi.mail.example", "pw").getStringExtra("account");
        String second = setUpAccount("ravi@ta.mail.example", "pw").getStringExtra("account");
        // Clears the work queued by account setup, so runWork counts only the work sent by this
        // broadcast.
        Recorders.Jobs.work.clear();
        app.sendBroadcast(new Intent(RC + "set").putExtra(RC + "accountUuid", second)
                .putExtra(RC + "signature", "Sent from Pata").putExtra(RC + "displayName", "Ravi"));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast hands its work to the service and keeps the wake lock until that work has
        // run.
        assertTrue("held until the service is done", ShadowPowerManager.getLatestWakeLock().isHeld());

        assertEquals(1, Recorders.Jobs.runWork());
        Preferences preferences = Preferences.getPreferences(app);
        assertEquals("Sent from Pata", preferences.getAccount(second).getSignature());
        assertEquals("Ravi", preferences.getAccount(second).getDisplayName());
        // Only the account named by the UUID changes; the first account still has no signature.
        assertNull(preferences.getAccount(first).getSignature());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
