/*
 * Robolectric tests of CallApiService jobs against the test server. Each test starts from a server
 * user with mobile, address, password and alias, sets up the matching local account, and then
 * clears recorded work. A job is enqueued the way the app enqueues it and run once through
 * Recorders.Jobs. Because the job's network replies may arrive later, the asserts wait on AppPrefs
 * or on the server state before reading it.
 */
package com.melletix.k9;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.melletix.k9.service.CallApiService;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.crypto.Hasher;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.NotificationSettingPojo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CallApiService's jobs, enqueued as the app enqueues them and run against the stand-in server. */
@Config(shadows = Recorders.Jobs.class)
public class BackgroundJobsTest extends StandInTest {
    private static final String EMAIL = "asha@hi.mail.example";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        server.control("/_test/user?mn=9876543210&email=" + EMAIL + "&password=pw&alias=asha.k");
        AccountJobsTest.setUpAccount(EMAIL, "pw");
        // Clears the work left by account setup, so run can require exactly one unit of work.
        Recorders.Jobs.work.clear();
    }

    private void run(Intent work) throws Exception {
        CallApiService.enqueue(app, work);
        // Exactly one unit of work must have been recorded and run, so a job that enqueues
        // nothing, or twice, fails here.
        assertEquals(1, Recorders.Jobs.runWork());
    }

    private void run(String action) throws Exception {
        run(new Intent(app, CallApiService.class).setAction(action));
    }

    static JSONObject state() throws Exception {
        return new JSONObject(server.control("/_test/state"));
    }

    /** Posts straight to the server, as another device or the web site would. */
    static void post(String path, String body) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + path).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    private UserModel user() {
        return AppPrefs.getUserModel(app);
    }

    @Test
    public void registerAndUnregisterSendTheTokenAndStoreTheSuffix() throws Exception {
        final String token = FirebaseInstanceId.getInstance().getToken();
        run("REGISTER_TOKEN");
        waitFor(() -> user().getReadRcptSuffix() != null);
        JSONObject registration = state().getJSONArray("registrations").getJSONObject(0);
        assertEquals(token, registration.getString("token"));
        assertEquals("Android", registration.getString("os"));
        assertEquals(EMAIL, registration.getString("email"));
        // The server's mn field carries the part of the address before @, not the mobile number.
        assertEquals("asha", registration.getString("mn"));
        assertEquals(AppPrefs.getOrCreateImei(app), registration.getString("imei"));
        assertEquals(app.getPackageName(), registration.getString("app"));
        String suffix = user().getReadRcptSuffix();
        assertFalse(suffix.isEmpty());

        UserModel user = user();
        // Clears the stored suffix, so the next wait only ends once unregistering has written it
        // again.
        user.setReadRcptSuffix(null);
        AppPrefs.saveUserModel(app, user);
        run("UN_REGISTER_TOKEN");
        waitFor(() -> user().getReadRcptSuffix() != null);
        assertEquals(0, state().getJSONArray("registrations").length());
        // Unregistering removes the registration and returns the same suffix that registering
        // stored.
        assertEquals(suffix, user().getReadRcptSuffix());
    }

    @Test
    public void notificationSettingStoresTheServersSettings() throws Exception {
        // the user turned data radio (4) off on the server
        post("/webapi/service/service.jsp", "{\"flag\":\"pn\",\"eid\":\"" + EMAIL + "\",\"pnt\":\"4\",\"pns\":\"0\",\"key\":\""
                + Hasher.hash("pn" + EMAIL + "40") + "\"}");
        run("NOTIFICATION_SETTING");
        waitFor(() -> AppPrefs.getNotificationSetting(app) != null);
        NotificationSettingPojo settings = AppPrefs.getNotificationSetting(app);
        assertFalse(settings.isDataRadio());
        // Only setting 4 was turned off; the others keep the server's default of on.
        assertTrue(settings.isNewMail() && settings.isEmailRead() && settings.isMailDelivery() && settings.isPassword());
    }

    @Test
    public void groupJoinJoinsTheDefaultGroup() throws Exception {
        run("GROUPJOIN");
        // The first server channel is the default group; the wait ends once the user is its only
        // member.
        waitFor(() -> state().getJSONArray("channels").getJSONObject(0).getJSONArray("members").length() == 1);
        JSONObject pata = state().getJSONArray("channels").getJSONObject(0);
        assertEquals("PATA", pata.getString("name"));
        assertEquals(EMAIL, pata.getJSONArray("members").getString(0));
    }

    @Test
    public void userAliasesStoresAliasesDomainsAndTheDefault() throws Exception {
        run("USER_ALISES");
        waitFor(() -> user().getEmailAliases() != null);
        assertEquals("asha.k@hi.mail.example", user().getEmailAliases());
        // With a single alias, the same address becomes the auto-downgrading email, and the domain
        // aliases are stored as a JSON array string.
        assertEquals("asha.k@hi.mail.example", user().getAutoDowngradingEmail());
        assertEquals(new JSONArray().put("hi.mail.example").toString(), user().getDomainAliases());
    }
}
