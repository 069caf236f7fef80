/*
 * Walks the sign-up screens end to end against the server inherited from StandInTest, which
 * whitelists numbers, seeds users and records the SMS and reports it handles through its /_test
 * control paths. A test starts a screen with Robolectric, types into its fields and taps with
 * click, then waits for the Intent of the next screen and, where the flow goes on, builds that
 * screen from it. Results are read from the started intents, toasts and dialogs, the user model
 * saved in AppPrefs, and the server state.
 */
package com.melletix.k9;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.melletix.k9.activity.ActivityAccountInfo;
import com.melletix.k9.activity.ActivityCreateUser;
import com.melletix.k9.activity.ActivityUserLogin;
import com.melletix.k9.activity.ActivityVerifyOtp;
import com.melletix.k9.activity.ActivityVerifySMS;
import com.melletix.k9.activity.setup.AccountSetupBasics;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.SOTPPojo;
import com.xgenplus.pata.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up from the login screen through OTP or SMS verification to account creation and setup. */
public class SignUpTest extends StandInTest {
    /**
     * The mobile number without a country code; the country picked on the login screen adds the
     * prefix, +91 for index 0.
     */
    static final String MN = "9876543210";

    @Before
    public void pickLanguage() {
        // Every test runs under the app's domain, which the account addresses below end with, and
        // with the phone-state and contacts permissions granted up front.
        AppPrefs.setDomain(RuntimeEnvironment.getApplication(), "hi.mail.example");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
    }

    static void idle() {
        // Runs everything posted to the main looper, so handlers and listeners triggered by a tap
        // have run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks as a user does: a disabled view takes no tap; ButterKnife takes the next click only after the looper ran. */
    static void click(Activity activity, int id) {
        if (activity.findViewById(id).isEnabled())
            activity.findViewById(id).performClick();
        idle();
    }

    static TextView field(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getEditText();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits until the screen starts another one and answers it. */
    static Intent next(Activity activity) throws Exception {
        // peek leaves the intent queued; get then removes it, so the next call waits for a newly
        // started screen.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // The started intent names the screen by its component, so class names are compared.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The latest SMS that the stand-in's gateway sent to the number. */
    static String sentSms(String number) {
        // The reply is the JSON list of messages sent to the number; the loop keeps the last body
        // it matches, so the latest SMS wins, and null comes back when none was sent.
        Matcher m = Pattern.compile("\"body\":\"([^\"]*)\"").matcher(server.control("/_test/sms?to=" + number));
        String body = null;
        while (m.find())
            body = m.group(1);
        return body;
    }

    static String sentOtp(String number) {
        // Every non-digit is stripped, so a body such as "Your code is 482913" gives 482913.
        return sentSms(number).replaceAll("\\D", "");
    }

    static JSONObject state() throws Exception {
        return new JSONObject(server.control("/_test/state"));
    }

    static String dialogText() throws Exception {
        // A dialog may only appear after a background answer, so this waits for one before reading
        // its message view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the dialog on top: android.R.id.button1 is the positive one. */
    static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private ActivityUserLogin login(int country, String number) {
        // The country is selected and the looper run before typing, so the spinner's listener has
        // set the country before Submit is tapped.
        ActivityUserLogin activity = Robolectric.setupActivity(ActivityUserLogin.class);
        ((Spinner) activity.findViewById(R.id.countrySpinner)).setSelection(country);
        idle();
        field(activity, R.id.mobileNumber).setText(number);
        click(activity, R.id.btnSubmit);
        return activity;
    }

    private void seedAccount(String email) {
        // A user with the test number and the given address, and no password.
        server.control("/_test/user?mn=" + MN + "&email=" + email);
    }

    @Test
    public void loginRefusesAShortNumber() {
        login(0, "98765");
        assertEquals(string(R.string.error_mobile_no), latestToast());
    }

    @Test
    public void aCancelledPermissionRequestReadsNoDeviceId() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        ActivityUserLogin activity = Robolectric.setupActivity(ActivityUserLogin.class);
        // The shadow TelephonyManager is told the permission is missing, so any read of the device
        // id would throw SecurityException.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Empty arrays are what Android delivers when the user cancels a permission request.
        activity.onRequestPermissionsResult(10, new String[0], new int[0]); // no SecurityException: no id is read
    }

    @Test
    public void whitelistedNumberWithAnAccountGoesToAccountSetup() throws Exception {
        // A whitelisted number goes without OTP; the login looks up the number's account and
        // chooses the next screen by it.
        server.control("/_test/whitelist?mn=" + MN);
        seedAccount("asha@hi.mail.example");
        ActivityUserLogin activity = login(0, MN);
        assertOpens(AccountSetupBasics.class, next(activity));
        // The account found is saved in the user model for the setup screen.
        assertEquals("asha@hi.mail.example", AppPrefs.getUserModel(activity).getEmailId());
    }

    @Test
    public void whitelistedNumberWithoutAccountGoesToCreateUser() throws Exception {
        server.control("/_test/whitelist?mn=" + MN);
        assertOpens(ActivityCreateUser.class, next(login(0, MN)));
    }

    @Test
    public void accountOfAnotherDomainShowsTheInfoDialog() throws Exception {
        server.control("/_test/whitelist?mn=" + MN);
        seedAccount("asha@other.example");
        ActivityUserLogin activity = login(0, MN);
        // An account on another domain stops the flow with the str_pata_user dialog; confirming it
        // clears the number field.
        assertEquals(string(R.string.str_pata_user), dialogText());
        press(android.R.id.button1);
        assertEquals("", field(activity, R.id.mobileNumber).getText().toString());
    }

    @Test
    public void otpCountrySendsTheOtpAndOpensItsScreen() throws Exception {
        // A number that is not whitelisted, in the OTP country, gets a six-digit OTP by SMS, and
        // the OTP screen receives a SOTPPojo with status true under data.
        Intent intent = next(login(0, MN));
        assertOpens(ActivityVerifyOtp.class, intent);
        SOTPPojo data = intent.getParcelableExtra("data");
        assertTrue(data.getStatus());
        assertEquals(6, sentOtp(MN).length());
    }

    @Test
    public void otherCountryOpensSmsVerification() throws Exception {
        // Country index 1 does not use OTP: the login opens SMS verification instead.
        assertOpens(ActivityVerifySMS.class, next(login(1, "1712345678")));
    }

    private ActivityController<ActivityVerifyOtp> otpScreen() throws Exception {
        // The OTP screen is built from the very intent the login started, so it gets the real
        // SOTPPojo.
        return Robolectric.buildActivity(ActivityVerifyOtp.class, next(login(0, MN))).setup();
    }

    @Test
    public void otpScreenRefusesAnEmptyAndAWrongOtp() throws Exception {
        ActivityVerifyOtp activity = otpScreen().get();
        // An empty field is refused with enter_otp, and a wrong code with otp_mismatch.
        click(activity, R.id.verifyOtp);
        assertEquals(string(R.string.enter_otp), latestToast());
        field(activity, R.id.otp).setText("000000");
        click(activity, R.id.verifyOtp);
        assertEquals(string(R.string.otp_mismatch), latestToast());
    }

    @Test
    public void otpOfTheSmsSetsUpTheAccountOfTheNumber() throws Exception {
        seedAccount("asha@hi.mail.example");
        ActivityVerifyOtp activity = otpScreen().get();
        // The code is read back from the SMS the server sent; the number has a seeded account, so
        // setup opens.
        field(activity, R.id.otp).setText(sentOtp(MN));
        click(activity, R.id.verifyOtp);
        assertOpens(AccountSetupBasics.class, next(activity));
        assertEquals("asha@hi.mail.example", AppPrefs.getUserModel(activity).getEmailId());
    }

    /** The resend countdown runs out, the user asks for a new OTP and the stand-in sends it. */
    private ActivityVerifyOtp resent() throws Exception {
        ActivityVerifyOtp activity = otpScreen().get();
        String first = sentOtp(MN);
        click(activity, R.id.resendOtp); // during the first countdown
        // The resend button stays disabled during a countdown of at most 30 seconds; running the
        // looper that long lets it end.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        click(activity, R.id.resendOtp);
        // The button is disabled again when a new countdown starts, which marks the resend as
        // sent.
        waitFor(() -> !activity.findViewById(R.id.resendOtp).isEnabled());
        assertNotEquals(first, sentOtp(MN));
        assertEquals("only the tap after the countdown sends an OTP", 2, new JSONArray(server.control("/_test/sms?to=" + MN)).length());
        return activity;
    }

    @Test
    public void resentOtpVerifiesANumberWithoutAccount() throws Exception {
        ActivityVerifyOtp activity = resent();
        // The latest OTP is accepted, and with no account seeded the flow goes on to CreateUser.
        field(activity, R.id.otp).setText(sentOtp(MN));
        click(activity, R.id.verifyOtp);
        assertOpens(ActivityCreateUser.class, next(activity));
    }

    @Test
    @Config(shadows = Recorders.Jobs.class)
    public void afterAResendTheFailureIsReportedAndSmsVerificationOpens() throws Exception {
        ActivityVerifyOtp activity = resent();
        // After the second countdown the button turns into send_sms, the way out to SMS
        // verification.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertEquals(string(R.string.send_sms), ((Button) activity.findViewById(R.id.resendOtp)).getText().toString());
        click(activity, R.id.resendOtp);
        assertOpens(ActivityVerifySMS.class, next(activity));
        // Leaving for SMS verification enqueued exactly one job; running it sends the failure
        // report, which reaches the server asynchronously, hence the wait.
        assertEquals(1, Recorders.Jobs.runWork());
        waitFor(() -> state().getJSONArray("reports").length() == 1);
        JSONObject report = state().getJSONArray("reports").getJSONObject(0);
        // The report carries the number with the +91 of country 0, the app's domain and the
        // package name.
        assertEquals("+91" + MN, report.getString("mn"));
        assertEquals("hi.mail.example", report.getString("dn"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.getString("appnm"));
    }

    @Test
    public void retrievedSmsFillsAndVerifiesTheOtp() throws Exception {
        ActivityController<ActivityVerifyOtp> screen = otpScreen();
        // The broadcast the SMS Retriever API delivers: a SUCCESS status and the full text of the
        // OTP SMS.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sentSms(MN));
        // On a device the receiver gets the activity that registered it as its context.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.intentFilter.hasAction(SmsRetriever.SMS_RETRIEVED_ACTION))
                w.broadcastReceiver.onReceive(screen.get(), sms);
        // The receiver restarts the OTP screen with the message; passing that intent to newIntent
        // fills in the field and verifies it, and with no account the flow continues to
        // CreateUser.
        Intent restart = next(screen.get());
        assertOpens(ActivityVerifyOtp.class, restart);
        screen.newIntent(restart);
        assertEquals(sentOtp(MN), field(screen.get(), R.id.otp).getText().toString());
        assertOpens(ActivityCreateUser.class, next(screen.get()));
    }

    /** Login in a country without OTP, then the SMS app sends the text from the given number. */
    private ActivityVerifySMS smsSentFrom(String from) throws Exception {
        // Country 1 with a number of its own, so the login opens SMS verification.
        ActivityVerifySMS activity = Robolectric.buildActivity(ActivityVerifySMS.class, next(login(1, "1712345678"))).setup().get();
        // Tapping send opens an SMS app with ACTION_SENDTO and the text to send in sms_body.
        click(activity, R.id.btn_send_sms);
        Intent smsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, smsApp.getAction());
        // The server is told that the text came from the given sender before the result returns,
        // so the check that follows finds it.
        server.control("/_test/sms-in?from=" + URLEncoder.encode(from, "UTF-8") + "&body="
                + URLEncoder.encode(smsApp.getStringExtra("sms_body"), "UTF-8"));
        // Returning RESULT_OK from the SMS app lets the screen go on to that check.
        shadowOf(activity).receiveResult(smsApp, Activity.RESULT_OK, null);
        return activity;
    }

    @Test
    public void smsOfTheNumberVerifiesItAndFindsTheAccount() throws Exception {
        // The user is seeded under the full number with +880, URL encoded as %2B, which matches
        // the sender used below.
        server.control("/_test/user?mn=%2B8801712345678&email=asha@hi.mail.example");
        ActivityVerifySMS activity = smsSentFrom("+8801712345678");
        assertOpens(AccountSetupBasics.class, next(activity));
        assertEquals("asha@hi.mail.example", AppPrefs.getUserModel(activity).getEmailId());
    }

    @Test
    public void smsOfAnotherNumberAsksToGoOnWithIt() throws Exception {
        ActivityVerifySMS activity = smsSentFrom("+8801798765432");
        // A text from a different number brings a dialog naming that number; accepting goes on
        // with it, so the model keeps the sender's number rather than the typed one.
        assertEquals(string(R.string.txt_verify_sms1) + " +8801798765432. " + string(R.string.txt_verify_sms2), dialogText());
        press(android.R.id.button1);
        assertOpens(ActivityCreateUser.class, next(activity));
        assertEquals("+8801798765432", AppPrefs.getUserModel(activity).getMobileNumber());
    }

    @Test
    public void createUserRefusesAnEmptyName() {
        // With an empty name the tap is refused with enter_user_name.
        click(Robolectric.setupActivity(ActivityCreateUser.class), R.id.btnCreateUser);
        assertEquals(string(R.string.enter_user_name), latestToast());
    }

    @Test
    public void aNameCreatesTheAccountAndSetupSavesIt() throws Exception {
        // The create screen takes the mobile number from the saved user model, so the model is
        // stored before the screen starts.
        UserModel user = new UserModel();
        user.setMobileNumber(MN);
        AppPrefs.saveUserModel(RuntimeEnvironment.getApplication(), user);
        ActivityCreateUser activity = Robolectric.setupActivity(ActivityCreateUser.class);
        field(activity, R.id.userName).setText("asha");
        click(activity, R.id.btnCreateUser);
        Intent setup = next(activity);
        assertOpens(AccountSetupBasics.class, setup);
        JSONObject account = state().getJSONArray("accounts").getJSONObject(0);
        // The server creates the name on the app's domain for the number, and that address is also
        // saved in the user model.
        assertEquals("asha@hi.mail.example " + MN, account.getString("email") + " " + account.getString("mn"));
        assertEquals("asha@hi.mail.example", AppPrefs.getUserModel(activity).getEmailId());
        // Starting setup with the intent stores the account in Preferences and moves on to
        // ActivityAccountInfo.
        Activity basics = Robolectric.buildActivity(AccountSetupBasics.class, setup).setup().get();
        assertEquals("asha@hi.mail.example", Preferences.getPreferences(basics).getAccounts().get(0).getEmail());
        assertOpens(ActivityAccountInfo.class, next(basics));
    }
}
