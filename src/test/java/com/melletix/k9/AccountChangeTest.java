/*
 * Runs Robolectric tests against the test server that StandInTest supplies, driving the
 * change-or-delete-number screen and the notification settings screen. Each test starts signed in:
 * the @Before method saves a user with a mail domain locally and has the server create the same
 * account through a control path. A flow builds the number screen with an action, moves through
 * OTP or SMS verification screens, and hands each child screen's result back by hand. It then
 * checks both the server state and AppPrefs. Helpers such as next, field, click, dialogText and
 * press come from SignUpTest.
 */
package com.melletix.k9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

import com.melletix.k9.activity.ActivityChangeOrDeleteNumber;
import com.melletix.k9.activity.ActivityNotificationSettings;
import com.melletix.k9.activity.ActivitySelectLanguage;
import com.melletix.k9.activity.ActivityVerifyOtp;
import com.melletix.k9.activity.ActivityVerifySMS;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.Country;
import com.melletix.k9.utility.pojo.NotificationSettingPojo;
import com.xgenplus.pata.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import static com.melletix.k9.SignUpTest.MN;
import static com.melletix.k9.SignUpTest.assertOpens;
import static com.melletix.k9.SignUpTest.click;
import static com.melletix.k9.SignUpTest.dialogText;
import static com.melletix.k9.SignUpTest.field;
import static com.melletix.k9.SignUpTest.idle;
import static com.melletix.k9.SignUpTest.next;
import static com.melletix.k9.SignUpTest.press;
import static com.melletix.k9.SignUpTest.sentOtp;
import static com.melletix.k9.SignUpTest.state;
import static com.melletix.k9.SignUpTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user changes the number, deletes the account or sets the notifications. */
public class AccountChangeTest extends StandInTest {
    /**
     * NEW is the number that the change tests move to; MN, the starting number, comes from
     * SignUpTest.
     */
    static final String EMAIL = "asha@hi.mail.example", NEW = "9123456780";

    @Before
    public void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        AppPrefs.setDomain(app, "hi.mail.example");
        UserModel user = new UserModel();
        user.setEmailId(EMAIL);
        user.setMobileNumber(MN);
        AppPrefs.saveUserModel(app, user);
        // Creates the matching account on the server, so serverMobile and the deletion checks find
        // an account at index 0.
        server.control("/_test/user?mn=" + MN + "&email=" + EMAIL);
    }

    /**
     * Builds the screen for the intent action, selects a country by spinner position and idles so
     * that the selection is handled before the number is typed and submitted. Delete flows pass an
     * empty number.
     */
    private ActivityChangeOrDeleteNumber numberScreen(String action, int newCountry, String newNumber) {
        ActivityChangeOrDeleteNumber activity = Robolectric.buildActivity(ActivityChangeOrDeleteNumber.class, new Intent(action)).setup().get();
        ((Spinner) activity.findViewById(R.id.countrySpinner)).setSelection(newCountry);
        idle();
        field(activity, R.id.newMobileNumber).setText(newNumber);
        click(activity, R.id.btnSubmit);
        return activity;
    }

    private String serverMobile() throws Exception {
        // Only the first server account is read, which is the one created in signIn.
        return state().getJSONArray("accounts").getJSONObject(0).getString("mn");
    }

    @Test
    public void changeToAWhitelistedNumberIsStored() throws Exception {
        // A whitelisted number needs no verification, so the screen finishes on its own after
        // submit.
        server.control("/_test/whitelist?mn=" + NEW);
        ActivityChangeOrDeleteNumber activity = numberScreen("change_number", 0, NEW);
        waitFor(activity::isFinishing);
        assertEquals(NEW, serverMobile());
        assertEquals(NEW, AppPrefs.getUserModel(activity).getMobileNumber());
    }

    /** The OTP screen that the number screen opened: the OTP of the SMS entered, its result handed back. */
    private void verifyOtpFor(Activity activity, String number) throws Exception {
        Intent otp = next(activity);
        assertEquals("verify_otp", otp.getAction());
        Activity otpScreen = Robolectric.buildActivity(ActivityVerifyOtp.class, otp).setup().get();
        field(otpScreen, R.id.otp).setText(sentOtp(number));
        click(otpScreen, R.id.verifyOtp);
        // Result code 666 is what the OTP screen sets on success. Robolectric does not pass
        // results between activities, so receiveResult hands the result back to the number screen,
        // which would otherwise wait for ever.
        assertEquals(666, shadowOf(otpScreen).getResultCode());
        shadowOf(activity).receiveResult(otp, 666, null);
    }

    @Test
    public void changeVerifiedByOtpIsStored() throws Exception {
        ActivityChangeOrDeleteNumber activity = numberScreen("change_number", 0, NEW);
        verifyOtpFor(activity, NEW);
        waitFor(activity::isFinishing);
        assertEquals(NEW, serverMobile());
    }

    /** A change to +880 1712345678, verified by an SMS that the given phone sent; another phone is confirmed in a dialog. */
    private Activity changeVerifiedBySmsFrom(String phone) throws Exception {
        // Spinner position 1 is the country whose code, prefixed to the local number, gives the
        // international number compared below.
        ActivityChangeOrDeleteNumber activity = numberScreen("change_number", 1, "1712345678");
        Intent verify = next(activity);
        assertOpens(ActivityVerifySMS.class, verify);
        Activity smsScreen = Robolectric.buildActivity(ActivityVerifySMS.class, verify).setup().get();
        click(smsScreen, R.id.btn_send_sms);
        Intent smsApp = shadowOf(smsScreen).getNextStartedActivity();
        // Makes the server receive an SMS from the given phone carrying exactly the body that the
        // app put in the SMS intent. Both values are URL-encoded so that the leading + of the
        // phone survives the query string instead of turning into a space.
        server.control("/_test/sms-in?from=" + URLEncoder.encode(phone, "UTF-8") + "&body=" + URLEncoder.encode(smsApp.getStringExtra("sms_body"), "UTF-8"));
        // Tells the SMS screen that the SMS app returned, as a real device would after sending.
        shadowOf(smsScreen).receiveResult(smsApp, Activity.RESULT_OK, null);
        // A sender other than the entered number makes the app ask for confirmation, and button1
        // accepts it.
        if (!phone.equals("+8801712345678")) {
            dialogText();
            press(android.R.id.button1);
        }
        waitFor(smsScreen::isFinishing);
        // Forwards the SMS screen's own result code and data, so the number screen sees what the
        // verification produced.
        shadowOf(activity).receiveResult(verify, shadowOf(smsScreen).getResultCode(), shadowOf(smsScreen).getResultIntent());
        waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void changeToAnotherCountryVerifiedBySmsIsStored() throws Exception {
        Activity activity = changeVerifiedBySmsFrom("+8801712345678");
        assertEquals("+8801712345678", serverMobile());
        assertEquals("+8801712345678", AppPrefs.getUserModel(activity).getMobileNumber());
    }

    @Test
    public void changeVerifiedBySmsOfAnotherPhoneStoresThatPhonesNumber() throws Exception {
        // The number that was stored is the one the SMS came from, not the one typed in.
        Activity activity = changeVerifiedBySmsFrom("+8801798765432");
        assertEquals("+8801798765432", serverMobile());
        assertEquals("+8801798765432", AppPrefs.getUserModel(activity).getMobileNumber());
    }

    @Test
    public void deleteScreenStartsOnTheStoredCountry() {
        UserModel user = AppPrefs.getUserModel(RuntimeEnvironment.getApplication());
        // Stores a country code and a number, so the delete screen must preselect that country,
        // which +44 maps to in the old-country spinner.
        user.setCountryCode("+44");
        user.setMobileNumber("7700900123");
        AppPrefs.saveUserModel(RuntimeEnvironment.getApplication(), user);
        Activity activity = Robolectric.buildActivity(ActivityChangeOrDeleteNumber.class, new Intent("delete_number")).setup().get();
        idle();
        assertEquals("United Kingdom", ((Country) ((Spinner) activity.findViewById(R.id.countrySpinnerOld)).getSelectedItem()).getName());
        // In delete mode the submit button is labelled for sending an SMS.
        assertEquals(string(R.string.send_sms), ((Button) activity.findViewById(R.id.btnSubmit)).getText().toString());
    }

    /** Confirms the deletion: the account goes from the server and the user is logged out. */
    private void confirmDeletion(Activity activity) throws Exception {
        // The confirmation text is two strings joined by single spaces around the signed-in
        // address.
        assertEquals(string(R.string.acc_del_str1) + " " + EMAIL + " " + string(R.string.acc_del_str2), dialogText());
        press(android.R.id.button1);
        Intent first = next(activity);
        assertOpens(ActivitySelectLanguage.class, first);
        // CLEAR_TASK makes language selection the only screen left after deletion.
        assertTrue((first.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(0, state().getJSONArray("accounts").length());
        assertNull(AppPrefs.getUserModel(activity));
    }

    @Test
    public void deleteOfAWhitelistedNumberRemovesTheAccountAndLogsOut() throws Exception {
        // Whitelists the current number, so deletion goes straight to the confirmation dialog.
        server.control("/_test/whitelist?mn=" + MN);
        confirmDeletion(numberScreen("delete_number", 0, ""));
    }

    @Test
    public void deleteVerifiedByOtpRemovesTheAccountAndLogsOut() throws Exception {
        ActivityChangeOrDeleteNumber activity = numberScreen("delete_number", 0, "");
        verifyOtpFor(activity, MN);
        confirmDeletion(activity);
    }

    private static Switch dataRadio(Activity activity) {
        return activity.findViewById(R.id.sw_dataradio);
    }

    @Test
    public void settingsAreLoadedFromTheServerWhenNothingIsCached() throws Exception {
        // Nothing is cached, so the screen has to load the settings from the server; the waits
        // poll until the cache is written.
        Activity activity = Robolectric.setupActivity(ActivityNotificationSettings.class);
        waitFor(() -> AppPrefs.getNotificationSetting(activity) != null);
        // All five switches start on, matching the server's defaults.
        for (int id : new int[]{R.id.sw_dataradio, R.id.sw_newmail_notification, R.id.sw_maildelivery_notification,
                R.id.sw_password_notification, R.id.sw_emailread_notification})
            assertTrue(((Switch) activity.findViewById(id)).isChecked());
        assertTrue(AppPrefs.getNotificationSetting(activity).isNewMail());
    }

    @Test
    public void aFlipIsSavedOnTheServerAndInTheCache() throws Exception {
        Activity activity = Robolectric.setupActivity(ActivityNotificationSettings.class);
        // Waits for the loaded settings, because a click before they arrive would flip a switch
        // that is still unset.
        waitFor(() -> dataRadio(activity).isChecked());
        dataRadio(activity).performClick();
        waitFor(() -> !AppPrefs.getNotificationSetting(activity).isDataRadio());
        // Data radio is setting "4" in the server's settings, and 0 means off.
        assertEquals(0, state().getJSONArray("accounts").getJSONObject(0).getJSONObject("settings").getInt("4"));
        assertFalse(dataRadio(activity).isChecked());
    }

    @Test
    public void aFailedSaveFlipsTheSwitchBackAndTheNextFlipIsSaved() throws Exception {
        Activity activity = Robolectric.setupActivity(ActivityNotificationSettings.class);
        waitFor(() -> dataRadio(activity).isChecked());
        // Points the server address property at port 1 on the local host, so the save made by the
        // next click fails. The finally block restores it even if the wait times out, which keeps
        // later steps and tests on the test server.
        System.setProperty("pata.server", "http://127.0.0.1:1");
        dataRadio(activity).performClick();
        try {
            // A failed save must flip the switch back on.
            waitFor(() -> dataRadio(activity).isChecked());
        } finally {
            System.setProperty("pata.server", server.url());
        }
        // This flip, with the address restored, has to reach the server and update the cache.
        dataRadio(activity).performClick();
        waitFor(() -> !AppPrefs.getNotificationSetting(activity).isDataRadio());
    }

    @Test
    public void offlineTheSwitchFlipsBack() throws Exception {
        NotificationSettingPojo cached = new NotificationSettingPojo();
        // The cached setting shows the switch checked without any server call.
        cached.setDataRadio(true);
        AppPrefs.saveNotificationSetting(RuntimeEnvironment.getApplication(), cached);
        Activity activity = Robolectric.setupActivity(ActivityNotificationSettings.class);
        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dataRadio(activity).performClick();
        assertEquals(string(R.string.no_internet), latestToast());
        // Advances the main looper by 100 ms so that the flip-back posted after the toast runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(dataRadio(activity).isChecked());
        assertTrue(AppPrefs.getNotificationSetting(activity).isDataRadio());
    }
}
