/*
 * Drives the mail-side code against the server inherited from StandInTest and reads the outcome
 * back from the server's recorded state. Presenters get a recording View instead of a screen, and
 * because they answer asynchronously, each test waits until hideProgress has been called before it
 * checks the call sequence. Quoting is checked as plain string output, printing through the
 * WebView and PrintManager shadows named in the Config, and the shortcuts by starting the screens
 * their intents open.
 */
package com.melletix.k9;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.support.design.widget.TextInputLayout;
import android.util.Base64;
import android.webkit.WebView;

import com.melletix.k9.Account.QuoteStyle;
import com.melletix.k9.activity.ActivityWebLogin;
import com.melletix.k9.activity.MessageCompose;
import com.melletix.k9.callback.ActionCallbacks;
import com.melletix.k9.l.presenter.AliasPresenter;
import com.melletix.k9.l.presenter.MailQueryPresenter;
import com.melletix.k9.l.presenter.PushPresenter;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mailstore.MessageDetails;
import com.melletix.k9.quote.ReplyQuoter;
import com.melletix.k9.utility.PrintUtils;
import com.melletix.k9.utility.ShortcutHelper;
import com.xgenplus.pata.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mail side: presenters no screen calls, quoting, printing, and the shortcuts with the screens they open. */
@Config(shadows = {Recorders.Web.class, Recorders.Print.class})
public class MailSideTest extends StandInTest {
    // The seeded user's address, the recipient of the test messages and the shortcut account; its
    // domain also becomes the alias's domain and the web login's site.
    private static final String EMAIL = "asha@hi.mail.example";

    /** A view as a screen of the app implements it: it records what the presenter tells it. */
    static class View implements ActionCallbacks.LoadListener, ActionCallbacks.DeleteListener,
            ActionCallbacks.ReadListener, ActionCallbacks.SaveListener {
        /**
         * calls keeps every callback in order; answers keeps the JSON payloads of the callbacks
         * that carry one.
         */
        final List<String> calls = new ArrayList<>();
        final List<JSONObject> answers = new ArrayList<>();

        public void showProgress() { calls.add("show"); }
        public void hideProgress() { calls.add("hide"); }
        public void onError(String message) { calls.add("error"); }
        public void onQuerySent(String value) { calls.add("changed " + value); }
        public void onCreatedChannels(JSONObject data) { calls.add("changed"); answers.add(data); }
        public void onChannelCreated(JSONObject data) { calls.add("success"); answers.add(data); }
        public void onSuccess(JSONObject data) { calls.add("success"); answers.add(data); }

        /**
         * hideProgress counts as the sign that the presenter has finished, whatever the outcome,
         * so tests wait on it before reading calls.
         */
        boolean answered() { return calls.contains("hide"); }
    }

    private static void seedUser() {
        // Creates a user with this mobile number, address and password on the server, since the
        // presenters work on an existing account.
        server.control("/_test/user?mn=9876543210&email=" + EMAIL + "&password=pw");
    }

    @Test
    public void aliasPresenterAddsTheAliasOnTheServer() throws Exception {
        seedUser();
        final View view = new View();
        // The alias name gets @ and the account's domain added, and is stored as the first alias
        // of the first account.
        new AliasPresenter(view).addAlias(EMAIL, "asha.k");
        waitFor(view::answered);
        assertEquals("[show, hide, success]", view.calls.toString());
        assertTrue(view.answers.get(0).getBoolean("status"));
        assertEquals("asha.k@hi.mail.example", BackgroundJobsTest.state().getJSONArray("accounts")
                .getJSONObject(0).getJSONArray("aliases").getString(0));
    }

    @Test
    public void mailQueryPresenterMailsTheQuery() throws Exception {
        seedUser();
        final View view = new View();
        new MailQueryPresenter(view).sendQuery(EMAIL, "pw", "help@mail.example", "How do I tune a channel?");
        waitFor(view::answered);
        // The third call is onQuerySent with the server's JSON reply, hence the prefix "changed
        // {".
        assertTrue(view.calls.get(2).startsWith("changed {"));
        // The mail is checked on the server: subject Query, the help address as the first
        // recipient and the query text as the body.
        JSONObject mail = BackgroundJobsTest.state().getJSONArray("mails").getJSONObject(0);
        assertEquals("Query", mail.getString("sub"));
        assertEquals("help@mail.example", mail.getJSONArray("to").getString(0));
        assertEquals("How do I tune a channel?", mail.getString("body"));
    }

    @Test
    public void pushPresenterWithoutItsKeyReportsTheErrorAndSendsNoPush() throws Exception {
        // A device record is pipe separated with the token first; it is registered through the
        // push endpoint, Base64 encoded without line wraps and then URL encoded as parameter p,
        // before sendPush is called with the same token.
        String device = "device-token|Android|" + EMAIL + "|asha|1|4|imei|com.xgenplus.pata|1.0";
        BackgroundJobsTest.post("/webapi/push/pn.jsp", "p=" + java.net.URLEncoder.encode(Base64.encodeToString(device.getBytes(), Base64.NO_WRAP), "UTF-8"));
        final View view = new View();
        new PushPresenter(view).sendPush("device-token");
        waitFor(view::answered);
        assertEquals("[show, hide, error]", view.calls.toString());
        assertEquals(0, BackgroundJobsTest.state().getJSONArray("pushes").length());
    }

    // Builds a message from a named sender to the account, with an optional cc and sent date and
    // one extra header, X-Priority 1, which the print test expects to see listed.
    private static Message message(Date sent, String subject, Address[] cc) {
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("X-Priority", 1);
        return new Message(subject, new Address[]{new Address("ravi@ta.mail.example", "Ravi")},
                new Address[]{new Address(EMAIL, null)}, cc, sent, extra);
    }

    @Test
    public void prefixQuoteWrapsAndPrefixesUnderAHeaderWithOrWithoutDate() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Fifteen four-letter words make a 74-character line; after wrapping, the first quoted
        // line holds its first 69 characters, fourteen words, and the fifteenth word moves to the
        // next line.
        String line = "word word word word word word word word word word word word word word word";
        // GregorianCalendar counts months from 0, so 2 is March.
        Date sent = new GregorianCalendar(2024, 2, 5, 10, 30).getTime();
        String quoted = ReplyQuoter.buildQuotedText(res, message(sent, "Hi", null), line + "\n\nbye", QuoteStyle.PREFIX, "> ");
        String[] lines = quoted.split("\n", -1);
        // With a date the header reads On date, sender wrote:, with the date in long date and long
        // time format for the resources' locale.
        assertEquals(String.format("On %s, Ravi <ravi@ta.mail.example> wrote:",
                java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.LONG, java.text.DateFormat.LONG, res.getConfiguration().locale).format(sent)), lines[0]);
        assertEquals("> " + line.substring(0, 69), lines[1]);
        assertEquals("> word", lines[2]);
        // The blank line in the body still gets the prefix, trailing space included.
        assertEquals("> ", lines[3]);
        assertEquals("> bye", lines[4]);
        // Without a sent date the header drops the On part and starts with the sender.
        assertEquals("Ravi <ravi@ta.mail.example> wrote:\n> bye", ReplyQuoter.buildQuotedText(res,
                message(null, "Hi", null), "bye", QuoteStyle.PREFIX, "> "));
    }

    @Test
    public void headerQuoteListsOnlyThePresentFieldsAndTakesNullContent() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Header style starts with CRLF and the separator line and lists From and To; Sent, Cc and
        // Subject are left out when the date and subject are null and cc is empty, and null
        // content adds nothing after the blank line.
        assertEquals("\r\n-------- Original Message --------\r\nFrom: Ravi <ravi@ta.mail.example>\r\nTo: " + EMAIL
                        + "\r\n\r\n",
                ReplyQuoter.buildQuotedText(res, message(null, null, new Address[0]), null, QuoteStyle.HEADER, "> "));
        // With a date, one cc and an empty subject, Sent and Cc appear and Subject is printed with
        // nothing after it; a null prefix is accepted, and no prefix shows in header style.
        assertTrue(ReplyQuoter.buildQuotedText(res, message(new Date(), "", new Address[]{new Address("a@x.example", null)}),
                "body", QuoteStyle.HEADER, null).matches("(?s).*\r\nSent: .+\r\nTo: .*\r\nCc: a@x.example\r\nSubject: \r\n\r\nbody"));
    }

    @Test
    public void printMessageLoadsTheHtmlAndHandsItToThePrintManager() {
        // The shadow's job list is static, so entries from an earlier test are removed first.
        Recorders.Print.jobs.clear();
        Date sent = new GregorianCalendar(2024, 2, 5, 10, 30).getTime();
        MessageDetails details = new MessageDetails(message(sent, "Tea & cake", null), "<p>See you at five</p>");
        // the print dialog needs an activity: the message is printed from a screen
        PrintUtils.printMessage(Robolectric.setupActivity(Activity.class), details);
        // Recorders.Web keeps the WebView that printMessage loaded its HTML into.
        WebView web = Recorders.Web.last;
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Subject and sender are HTML escaped, so & and the angle brackets come out as entities.
        assertTrue(html, html.contains("<h3>Tea &amp; cake</h3>"));
        assertTrue(html, html.contains("<h4>Ravi &lt;ravi@ta.mail.example&gt;</h4>"));
        assertTrue(html, html.contains("<h5>To :" + EMAIL + "</h5>"));
        // The date uses the pattern yyyy-MMM-dd hh:mm:ss in the default locale, a 12-hour clock
        // with no AM/PM marker.
        assertTrue(html, html.contains("<h6>Date :" + new java.text.SimpleDateFormat("yyyy-MMM-dd hh:mm:ss").format(sent) + "</h6>"));
        assertTrue(html, html.contains("<p>See you at five</p>"));
        // Extra headers are listed as name, three non-breaking spaces, then value.
        assertTrue(html, html.contains("<h5>X-Priority&nbsp;&nbsp;&nbsp;1</h5>"));

        // The job is handed to the PrintManager only once the page has loaded; the shadow does not
        // call the client by itself, so the test fires onPageFinished, and the job is named after
        // the subject with Document appended.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        assertEquals(1, Recorders.Print.jobs.size());
        assertEquals("Tea & cake Document", Recorders.Print.jobs.get(0)[0]);
    }

    @Test
    public void shortcutsOpenComposeWhichSendsTheMailAndWebLogin() throws Exception {
        seedUser();
        // The account is created in the app, and the returned intent carries its identifier under
        // account.
        Intent info = AccountJobsTest.setUpAccount(EMAIL, "pw");
        Account account = Preferences.getPreferences(RuntimeEnvironment.getApplication()).getAccount(info.getStringExtra("account"));
        // A signature is saved so that the body the compose screen fills in can be checked.
        account.setSignature("Asha");
        account.save(Preferences.getPreferences(RuntimeEnvironment.getApplication()));
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // Two dynamic shortcuts are registered; they are keyed by id here so that each intent can
        // start its own screen.
        ShortcutHelper.createShortcuts(RuntimeEnvironment.getApplication());
        Map<String, Intent> opens = new LinkedHashMap<>();
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts())
            opens.put(shortcut.getId(), shortcut.getIntent());
        assertEquals(2, opens.size());

        MessageCompose compose = Robolectric.buildActivity(MessageCompose.class, opens.get("composeMail")).setup().get();
        TextInputLayout body = compose.findViewById(R.id.et_message);
        // A new mail's body starts with two blank lines followed by the signature.
        assertEquals("\n\nAsha", body.getEditText().getText().toString());
        ((TextInputLayout) compose.findViewById(R.id.et_to)).getEditText().setText("ravi@ta.mail.example");
        ((TextInputLayout) compose.findViewById(R.id.et_subject)).getEditText().setText("Tea");
        body.getEditText().setText("At five?\n\nAsha");
        compose.findViewById(R.id.submit).performClick();
        // Sending is asynchronous; the screen finishes once it is done and leaves the mail_sent
        // toast.
        waitFor(compose::isFinishing);
        assertEquals(compose.getString(R.string.mail_sent), latestToast());
        JSONObject mail = BackgroundJobsTest.state().getJSONArray("mails").getJSONObject(0);
        assertEquals(EMAIL, mail.getString("from"));
        assertEquals("Tea", mail.getString("sub"));
        // Line breaks in the body are sent as <br/>, so the two newlines become two tags.
        assertEquals("At five?<br/><br/>Asha", mail.getString("body"));

        Activity web = Robolectric.buildActivity(ActivityWebLogin.class, opens.get("webLogin")).setup().get();
        // The web login screen loads the site of the account's domain into its WebView.
        assertEquals("https://hi.mail.example/", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Both dynamic shortcuts are removed again.
        ShortcutHelper.removeShortcuts(RuntimeEnvironment.getApplication());
        assertEquals(0, shortcuts.getDynamicShortcuts().size());
    }
}
