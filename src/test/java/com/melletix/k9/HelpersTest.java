/*
 * Checks the app's notification, toast, log file, radio and language helpers under Robolectric,
 * with no server involved. Each test calls a static helper and then reads what it left behind:
 * notifications and channels through the shadow NotificationManager, the latest toast through
 * ShadowToast, the day's log file on disk, or the shared preferences and K9's language. The
 * notification tests share the application and its NotificationManager, held in two fields, and
 * build their message and PendingIntent through the small factories below. The channels must
 * already exist once the application has started, before any test code runs.
 */
package com.melletix.k9;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.FileLogger;
import com.melletix.k9.utility.LanguageSettings;
import com.melletix.k9.utility.LanguageUtils;
import com.melletix.k9.utility.NotificationHelper;
import com.melletix.k9.utility.NotificationHelper.NotificationType;
import com.melletix.k9.utility.RadioUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.pojo.Language;
import com.melletix.k9.utility.pojo.ShowMsgPojo;
import com.xgenplus.pata.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications, the file log, and the rules of the radio and language helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * The Robolectric application is the context for every helper call, and the shadow of its
     * NotificationManager keeps every notification and channel created during the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /**
     * Builds the message a notification is attached to; only the reply type changes between tests,
     * and it decides which action buttons the helper adds: with "all" a text notification gets
     * Reply, Delete and Share.
     */
    private static ShowMsgPojo message(String replyType) {
        ShowMsgPojo pojo = new ShowMsgPojo();
        pojo.setEmailId("ravi@ta.mail.example");
        pojo.setGroupName("Cricket");
        pojo.setSubject("Match");
        pojo.setReplyType(replyType);
        return pojo;
    }

    /**
     * A PendingIntent for an empty intent with request code 0 and no flags; every call asks for a
     * matching intent, so the image test can check that a second notification leaves the first
     * one's PendingIntents usable.
     */
    private PendingIntent open() {
        return PendingIntent.getActivity(app, 0, new Intent(), 0);
    }

    /**
     * Keeps the titles in the order the helper added the actions, so the tests compare the
     * buttons' order as well as their names.
     */
    private static List<String> titles(Notification n) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : n.actions)
            titles.add(action.title.toString());
        return titles;
    }

    @Test
    public void appStartCreatesTheThreeChannels() {
        // No helper is called here: the channels have to be created while the application starts.
        // The summary channel has low importance, so the group summary makes no sound of its own.
        assertEquals("Pata Radio", manager.getNotificationChannel("pataradio").getName());
        assertEquals("PataMail", manager.getNotificationChannel("patamail").getName());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel("patamail").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("summary_").getImportance());
    }

    @Test
    public void textNotificationIsPostedInItsGroupWithASummary() {
        NotificationHelper.showTextNotification(app, "Cricket", "Received audio message but unable to download.",
                "pataradio", NotificationType.TYPE_INFO);
        // One text notification posts two: the message itself and the group summary under id 1505.
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        Notification summary = shadowOf(manager).getNotification(1505);
        // The order of getAllNotifications is not relied on: whichever notification is not the
        // summary is the message.
        Notification text = posted.get(0) == summary ? posted.get(1) : posted.get(0);
        assertEquals("Cricket", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Received audio message but unable to download.", text.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // TYPE_INFO is shown by colour, and the test expects green for it.
        assertEquals(Color.GREEN, text.color);
        assertEquals("pataradio", text.getChannelId());
        // Message and summary share the group key, and only the summary carries
        // FLAG_GROUP_SUMMARY, so the system folds the group under it.
        assertEquals("datamail_notif", text.getGroup());
        assertEquals("datamail_notif", summary.getGroup());
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
    }

    @Test
    public void textNotificationForReplyTypeAllCarriesReplyDeleteAndShare() {
        NotificationHelper.showTextNotificationWithIntent(app, "Cricket", "Match at five", open(), "pataradio", 3,
                message("all"), NotificationType.TYPE_NORMAL);
        // The notification with an intent is read back under id 82.
        Notification n = shadowOf(manager).getNotification(82);
        assertEquals("Match at five", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Arrays.asList("Reply", "Delete", "Share"), titles(n));
        // The Reply action's RemoteInput stores the typed text under
        // NotificationHelper.textReplyKey, the key a reply handler has to read.
        assertEquals(NotificationHelper.textReplyKey, n.actions[0].getRemoteInputs()[0].getResultKey());
        // The Share button's PendingIntent wraps an intent with action SHARE, the notification
        // text under MESSAGE and the message object under pojo; the shadow returns the intent it
        // was created with.
        Intent share = shadowOf(n.actions[2].actionIntent).getSavedIntent();
        assertEquals("SHARE", share.getAction());
        assertEquals("Match at five", share.getStringExtra("MESSAGE"));
        assertEquals("Cricket", share.<ShowMsgPojo>getParcelableExtra("pojo").getGroupName());
    }

    @Test
    public void imageNotificationShowsThePictureFromTheFile() throws Exception {
        // A 40 by 30 PNG written to the cache directory gives the helper a real file path to
        // decode.
        File picture = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The text notification is posted first, so the check at the end can show that the image
        // notification leaves its buttons working.
        NotificationHelper.showTextNotificationWithIntent(app, "Cricket", "Match at five", open(), "pataradio", 3,
                message("all"), NotificationType.TYPE_NORMAL);
        NotificationHelper.showImageNotification(app, picture.getPath(), "Cricket", "A picture", open(),
                message("none"), "pataradio");
        // The image notification is read under id 85; a non-null EXTRA_PICTURE shows that the big
        // picture got a decoded bitmap, and with reply type "none" only Delete and Share are
        // added.
        Notification n = shadowOf(manager).getNotification(85);
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Cricket", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Arrays.asList("Delete", "Share"), titles(n));
        // the text notification's buttons still work
        for (Notification.Action action : shadowOf(manager).getNotification(82).actions)
            assertFalse(shadowOf(action.actionIntent).isCanceled());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void toastTextHasTheDimensionsSize() {
        // At xhdpi one dp is two pixels, so a size applied in the wrong unit would be off from the
        // dimension by a factor of two; the 0.5 pixel tolerance only absorbs rounding.
        ToastUtils.showToast(app, "Saved");
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getResources().getDimension(R.dimen.tv_text_toast), text.getTextSize(), 0.5f);
    }

    @Test
    public void silentNotificationUsesAQuietChannel() {
        // After this call channel 11 exists; PRIORITY_MIN keeps the notification quiet on devices
        // without channels, and the low-importance channel with no sound keeps it quiet on newer
        // ones.
        Notification n = NotificationHelper.createSilentNotification(app);
        assertEquals("11", n.getChannelId());
        assertEquals(Notification.PRIORITY_MIN, n.priority);
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("11").getImportance());
        assertNull(manager.getNotificationChannel("11").getSound());
    }

    @Test
    public void fileLoggerWritesDatedEntriesToTheFileOfTheDay() throws Exception {
        // FileLogger is a singleton, so the file of the day may already hold lines from earlier
        // tests; only the last line is checked.
        FileLogger logger = FileLogger.getInstance();
        logger.info("Radio", "tuned in");
        Calendar now = Calendar.getInstance();
        // The file is named day-month-year with the short month name of the default locale and the
        // day not padded with a zero, for example 5-Mar-2024.txt.
        assertEquals(now.get(Calendar.DATE) + "-" + now.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())
                + "-" + now.get(Calendar.YEAR) + ".txt", logger.logFile.getName());
        List<String> lines = Files.readAllLines(logger.logFile.toPath());
        // An entry is tab separated: timestamp, the level marker "I : ", tag, then message; index
        // 0 is the timestamp.
        String[] last = lines.get(lines.size() - 1).split("\t");
        assertEquals(Arrays.asList("I : ", "Radio", "tuned in"), Arrays.asList(last).subList(1, 4));
        // The timestamp is written in SimpleDateFormat's default pattern, which stops at minutes,
        // so it only has to lie within two minutes (120000 ms) of now.
        long written = new SimpleDateFormat().parse(last[0]).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - written) < 120000);
    }

    @Test
    public void pickValueByFlagTakesTheValueAtTheFirstFlaggedPosition() {
        // Flags and values are parallel comma-separated lists: in 0,1,1 the first 1 is at position
        // 1, so the value is b. No set flag, an empty flag list or a null value list all give the
        // empty string rather than null.
        assertEquals("b", RadioUtils.pickValueByFlag("0,1,1", "a,b,c"));
        assertEquals("", RadioUtils.pickValueByFlag("0,0", "a,b"));
        assertEquals("", RadioUtils.pickValueByFlag("", "a"));
        assertEquals("", RadioUtils.pickValueByFlag("1", null));
    }

    @Test
    public void isSupportedEmailDomainKnowsTheAppsDomains() {
        // The app's domain is accepted both on its own and after a subdomain; an unknown domain, a
        // string without @ and null are all refused without an exception.
        assertTrue(RadioUtils.isSupportedEmailDomain("asha@hi.mail.example"));
        assertTrue(RadioUtils.isSupportedEmailDomain("asha@mail.example"));
        assertFalse(RadioUtils.isSupportedEmailDomain("asha@other.example"));
        assertFalse(RadioUtils.isSupportedEmailDomain("asha"));
        assertFalse(RadioUtils.isSupportedEmailDomain(null));
    }

    @Test
    public void detectScriptLanguageNamesTheScriptOfTheText() {
        // The result is an index per script, not a language code, and 0, 1, 2, 4, 5 and 8 are
        // checked. A trailing dot and digit keep the match, while any Latin letter, alone or mixed
        // in, and the empty string give -1.
        assertEquals(0, RadioUtils.detectScriptLanguage("\u0928\u092e\u0938\u094d\u0924\u0947"));
        assertEquals(1, RadioUtils.detectScriptLanguage("\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0"));
        assertEquals(2, RadioUtils.detectScriptLanguage("\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40"));
        assertEquals(4, RadioUtils.detectScriptLanguage("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd"));
        assertEquals(5, RadioUtils.detectScriptLanguage("\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41"));
        assertEquals(8, RadioUtils.detectScriptLanguage("\u09ac\u09be\u0982\u09b2\u09be.2"));
        assertEquals(-1, RadioUtils.detectScriptLanguage("asha.k"));
        assertEquals(-1, RadioUtils.detectScriptLanguage("\u0928\u092easha"));
        assertEquals(-1, RadioUtils.detectScriptLanguage(""));
    }

    @Test
    public void buildAddressListPutsTheSenderFirstAndTheOthersOnce() {
        // The input mixes comma and semicolon separators, a display name with the address in angle
        // brackets, the sender itself and one address given twice.
        List<?> list = RadioUtils.buildAddressList("Ravi <ravi@ta.mail.example>, b@mail.example; asha@hi.mail.example,"
                + " b@mail.example", "asha@hi.mail.example");
        // The sender always comes first; the others are compared as a set because their order is
        // not checked, and the size of 3 shows that both the sender's second appearance and the
        // repeated address were dropped.
        assertEquals("asha@hi.mail.example", list.get(0));
        assertEquals(new HashSet<>(Arrays.asList("ravi@ta.mail.example", "b@mail.example")), new HashSet<>(list.subList(1, list.size())));
        assertEquals(3, list.size());
        // A null list still yields the sender alone, while an empty sender yields an empty list
        // even when addresses are given.
        assertEquals(Arrays.asList("asha@hi.mail.example"), RadioUtils.buildAddressList(null, "asha@hi.mail.example"));
        assertEquals(0, RadioUtils.buildAddressList("b@mail.example", "").size());
    }

    @Test
    public void languageUtilsFindsTheCurrentLanguageOrTheFirst() {
        // The current language is matched against each entry's locale; a language missing from the
        // list, fr here, falls back to index 0 rather than -1.
        ArrayList<Language> all = LanguageUtils.getLanguages();
        K9.setLanguage("ta");
        assertEquals("ta", all.get(LanguageUtils.indexOfCurrentLanguage(all)).getLangLocale());
        K9.setLanguage("fr");
        assertEquals(0, LanguageUtils.indexOfCurrentLanguage(all));
    }

    @Test
    public void languageSettingsStoresTheLanguageAndWhetherItIsAnIndianOne() {
        // setLanguage changes K9's language at once and stores two preferences: the language code
        // and a flag for the Indian languages, true for gu and false for ko.
        LanguageSettings.setLanguage(app, "gu");
        assertEquals("gu", K9.getLanguage());
        assertTrue(AppPrefs.getPreferences(app).getBoolean("is_bsnl_languaage", false));
        assertEquals("gu", AppPrefs.getPreferences(app).getString("k9_language", null));
        LanguageSettings.setLanguage(app, "ko");
        assertEquals("ko", K9.getLanguage());
        assertFalse(AppPrefs.getPreferences(app).getBoolean("is_bsnl_languaage", true));
        // A code the app does not offer, fr here, is stored in the preference as en.
        LanguageSettings.setLanguage(app, "fr");
        assertEquals("en", AppPrefs.getPreferences(app).getString("k9_language", null));
    }
}
