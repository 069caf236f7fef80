package com.melletix.k9.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melletix.k9.StandInTest;
import com.melletix.k9.activity.setup.AccountSetupBasics;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.pojo.SOTPPojo;
import com.xgenplus.pata.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up from the login screen through OTP or SMS verification to account creation and setup. */
public class SignUpTest extends StandInTest {
    static final String MN = "9876543210";

    @Before
    public void pickLanguage() {
        AppPrefs.setDomain(RuntimeEnvironment.getApplication(), "hi.mail.example");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks as a user does; ButterKnife takes the next click only after the looper ran. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits for the screen to start another one and answers it. */
    static Intent next(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        System.out.println("DBG " + intent + " " + latestToast());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The OTP in the latest SMS that the stand-in's gateway sent to the number. */
    static String sentOtp(String number) {
        Matcher m = Pattern.compile("code is (\\d{6})").matcher(server.control("/_test/sms?to=" + number));
        String otp = null;
        while (m.find())
            otp = m.group(1);
        return otp;
    }

    static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private ActivityUserLogin login(int country, String number) {
        ActivityUserLogin activity = Robolectric.setupActivity(ActivityUserLogin.class);
        ((Spinner) activity.findViewById(R.id.countrySpinner)).setSelection(country);
        idle();
        type(activity, R.id.mobileNumber, number);
        click(activity, R.id.btnSubmit);
        return activity;
    }

    private void seedAccount(String email) {
        server.control("/_test/user?mn=" + MN + "&email=" + email + "&password=secret1");
    }

    @Test
    public void loginRefusesAShortNumber() {
        login(0, "98765");
        assertEquals(string(R.string.error_mobile_no), latestToast());
    }

    @Test
    public void whitelistedNumberWithAnAccountGoesToAccountSetup() throws Exception {
        server.control("/_test/whitelist?mn=" + MN);
        seedAccount("asha@hi.mail.example");
        ActivityUserLogin activity = login(0, MN);
        assertOpens(AccountSetupBasics.class, next(activity));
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
        login(0, MN);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(string(R.string.str_pata_user), dialogText(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void otpCountrySendsTheOtpAndOpensItsScreen() throws Exception {
        Intent intent = next(login(0, MN));
        assertOpens(ActivityVerifyOtp.class, intent);
        SOTPPojo data = intent.getParcelableExtra("data");
        assertTrue(data.getStatus());
        assertNotNull(sentOtp(MN));
    }

    @Test
    public void otherCountryOpensSmsVerification() throws Exception {
        assertOpens(ActivityVerifySMS.class, next(login(1, "1712345678")));
    }
}
