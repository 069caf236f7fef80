package com.melletix.k9.radio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melletix.k9.radio.message.ChannelInfo;
import com.melletix.k9.radio.message.GroupDatabase;
import com.melletix.k9.radio.service.ServiceAudioPlay;
import com.melletix.k9.utility.pojo.ShowMsgPojo;
import com.xgenplus.pata.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ActivityAllMessages, ActivityShowMessage and ActivityReplyRadioMsg. */
public class MessagesTest extends RadioTest {

    /**
     * Every seeded message comes from ME with RAVI as reply address, an empty file url and a fixed
     * time given as epoch milliseconds in a string. sent chooses the sent table over the received
     * one.
     */
    private ChannelInfo message(boolean sent, String channel, String subject, String text, String file, String replyType) {
        ChannelInfo m = new ChannelInfo();
        m.setSubject(subject);
        m.setMessage(text);
        m.setFilePath(file);
        m.setFileUrl("");
        m.setGroupName(channel);
        m.setEmailId(ME);
        m.setTime("1700000000000");
        m.setReplyType(replyType);
        m.setReplyEmailId(RAVI);
        if (sent)
            GroupDatabase.getInstance(app).addSentMessage(m);
        else
            GroupDatabase.getInstance(app).addReceivedMessage(m);
        return m;
    }

    /**
     * A received message from RAVI on Cricket. replyType decides the reply button: "ALL" shows it
     * and "no" hides it, as the show test checks.
     */
    private static ShowMsgPojo pojo(String replyType) {
        ShowMsgPojo pojo = new ShowMsgPojo();
        pojo.setSubject("Rain");
        pojo.setMessage("Rain tomorrow");
        pojo.setReplyType(replyType);
        pojo.setEmailId(RAVI);
        pojo.setGroupName("Cricket");
        pojo.setTime("1700000000000");
        pojo.setListType("listtypereceiver");
        pojo.setFilePath("");
        return pojo;
    }

    private static String subjects(RecyclerView list) {
        idle();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            s.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.channelSubject)).getText()).append(';');
        return s.toString();
    }

    @Test
    public void sentMessageOpensAndIsDroppedWhenDeletedThere() {
        // Only one of the three is a sent message on News, so the News sender list shows "Rain;".
        // The other channel's sent message and News's received one are left out.
        message(true, "News", "Rain", "Rain tomorrow", "", null);
        message(true, "Other", "Elsewhere", "x", "", null);
        message(false, "News", "Received", "y", "", "no");
        ActivityAllMessages screen = open(ActivityAllMessages.class,
                new Intent().putExtra("groupname", "News").putExtra("listtypesender", "listtypesender"));
        RecyclerView list = screen.findViewById(R.id.listViewMessages);
        assertEquals("Rain;", subjects(list));

        clickRow(list, 0, 0);
        // The row opens ActivityShowMessage for a result, passing the row position 0 in the pos
        // extra.
        ShadowActivity.IntentForResult show = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(0, show.intent.getIntExtra("pos", -1));
        // Robolectric records the started intent without launching anything, so the show screen is
        // opened by hand from it.
        ActivityShowMessage shown = open(ActivityShowMessage.class, show.intent);
        assertEquals("Subject : Rain", ((TextView) shown.findViewById(R.id.text_subject)).getText().toString());
        assertEquals("Message : Rain tomorrow", ((TextView) shown.findViewById(R.id.text_message)).getText().toString());
        tap(shown.findViewById(R.id.imgbtnDelete));
        press(DialogInterface.BUTTON_POSITIVE);

        // Deleting from the show screen answers RESULT_OK and removes the message from the store
        // at once.
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
        assertTrue(GroupDatabase.getInstance(app).searchSentMessages(ME, "News", null, null).isEmpty());
        // The result is delivered back by hand; the list then drops the row and shows its empty
        // text.
        shadowOf(screen).receiveResult(show.intent, Activity.RESULT_OK, shadowOf(shown).getResultIntent());
        assertEquals("", subjects(list));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text_empty_messages).getVisibility());
    }

    @Test
    public void rowActionsPlayReplyShareAndDelete() {
        message(false, "Cricket", "Rain", "Rain tomorrow", "", "ALL");
        message(false, "Cricket", "Voice", "", "/sdcard/DataRadio_Received/v.wav", "no");
        ActivityAllMessages screen = open(ActivityAllMessages.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.listViewMessages);
        assertEquals("Rain;Voice;", subjects(list));
        idle();
        // Row 0 has replyType "ALL", so its reply button is visible.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgbtnReply).getVisibility());

        // The first click on the voice row starts ServiceAudioPlay with ACTION_START and the row's
        // data. A second click on the same row stops the service.
        clickRow(list, 1, R.id.chPlayPause);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(ServiceAudioPlay.ACTION_START, play.getAction());
        assertEquals("/sdcard/DataRadio_Received/v.wav", ((ShowMsgPojo) play.getParcelableExtra("data")).getFilePath());
        clickRow(list, 1, R.id.chPlayPause);
        assertEquals(ServiceAudioPlay.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        clickRow(list, 0, R.id.imgbtnReply);
        Intent reply = next(screen);
        assertEquals(ActivityReplyRadioMsg.class.getName(), reply.getComponent().getClassName());
        assertEquals(RAVI, ((ShowMsgPojo) reply.getParcelableExtra("data")).getEmailId());

        clickRow(list, 0, R.id.imgbtnShare);
        // For a text message, the shared text is the message body.
        assertEquals("Rain tomorrow", ((Intent) next(screen).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        clickRow(list, 0, R.id.imgbtnDelete);
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting row 0 leaves only Voice, both on screen and in the received table.
        assertEquals("Voice;", subjects(list));
        assertEquals(1, GroupDatabase.getInstance(app).searchReceivedMessages(ME, null, null, null).size());
    }

    @Test
    public void rebroadcastGoesToTheChosenOwnChannel() throws Exception {
        // ME owns News, so News is the channel offered in the rebroadcast dialog.
        server.control("/_test/channel?name=News&owner=" + ME + "&members=" + RAVI);
        message(false, "Cricket", "Rain", "Rain tomorrow", "", "no");
        ActivityAllMessages screen = open(ActivityAllMessages.class, new Intent());
        clickRow(screen.findViewById(R.id.listViewMessages), 0, R.id.imgbtnReBroadcast);
        // The channel list for the dialog arrives from the server asynchronously, so the dialog is
        // awaited.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog channels = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("News", channels.getListView().getAdapter().getItem(0));
        shadowOf(channels.getListView()).performItemClick(0);
        waitFor(() -> screen.getString(R.string.txt_broadcast_successful).equals(latestToast()));

        JSONObject sent = state().getJSONArray("broadcasts").getJSONObject(0);
        assertEquals("News|Rain|Rain tomorrow", sent.getString("grpnm") + "|" + sent.getString("subject") + "|" + sent.getString("msg"));
        assertEquals(1, GroupDatabase.getInstance(app).searchSentMessages(ME, "News", null, null).size());
    }

    @Test
    public void showMessageOffersReplyOnlyToAllAndSharesTextOrFile() {
        ActivityShowMessage shown = open(ActivityShowMessage.class, new Intent().putExtra("data", pojo("no")));
        assertEquals(View.GONE, shown.findViewById(R.id.imgbtnReply).getVisibility());

        shown = open(ActivityShowMessage.class, new Intent().putExtra("data", pojo("ALL")));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.imgbtnReply).getVisibility());
        tap(shown.findViewById(R.id.imgbtnReply));
        assertEquals(ActivityReplyRadioMsg.class.getName(), next(shown).getComponent().getClassName());
        tap(shown.findViewById(R.id.imgbtnShare));
        assertEquals("Rain tomorrow", ((Intent) next(shown).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        ShowMsgPojo voice = pojo("no");
        voice.setFilePath(new File(Environment.getExternalStorageDirectory(), "DataRadio_Received/v.wav").getPath());
        shown = open(ActivityShowMessage.class, new Intent().putExtra("data", voice));
        tap(shown.findViewById(R.id.imgbtnShare));
        Intent share = next(shown).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("audio/*", share.getType());

        ShowMsgPojo picture = pojo("no");
        picture.setFilePath(new File(Environment.getExternalStorageDirectory(), "DataRadio_Received/p.jpg").getPath());
        shown = open(ActivityShowMessage.class, new Intent().putExtra("data", picture));
        tap(shown.findViewById(R.id.imgbtnShare));
        assertEquals("image/*", ((Intent) next(shown).getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void replyRefusesAnEmptySubjectOrMessage() {
        ActivityReplyRadioMsg reply = open(ActivityReplyRadioMsg.class, new Intent().putExtra("data", pojo("ALL")));
        // With every field empty the message is reported first, so it is checked before the
        // subject. A subject of one space still counts as empty.
        tap(reply.findViewById(R.id.submit));
        assertEquals("Message cannot be empty", latestToast());
        type(reply, R.id.et_subject, " ");
        type(reply, R.id.et_message, "Thanks");
        tap(reply.findViewById(R.id.submit));
        assertEquals("Subject cannot be empty", latestToast());
    }

    @Test
    public void replyWithTheQuotedOriginalIsMailedToTheSender() throws Exception {
        ActivityReplyRadioMsg reply = open(ActivityReplyRadioMsg.class, new Intent().putExtra("data", pojo("ALL")));
        // Only the message is typed, yet the mail's subject is "Rain", so the subject comes from
        // the original message.
        type(reply, R.id.et_message, "Thanks");
        tap(reply.findViewById(R.id.submit));
        // The screen finishes once the send is done, so finishing marks that the mail went out.
        waitFor(reply::isFinishing);

        assertEquals(reply.getString(R.string.query_sent_message), latestToast());
        JSONObject mail = state().getJSONArray("mails").getJSONObject(0);
        assertEquals(ME + "|[\"" + RAVI + "\"]|Rain", mail.getString("from") + "|" + mail.getJSONArray("to") + "|" + mail.getString("sub"));
        // The body is the reply text, three line breaks, then the quoted subject, channel and
        // date, and finally the original message. The date is not asserted. The body is passed as
        // the assertion text so a failure shows it.
        assertTrue(mail.getString("body"), mail.getString("body").startsWith("Thanks<br/><br/><br/>Subject : Rain<br/>Channel Name : Cricket<br/>Date : "));
        assertTrue(mail.getString("body").endsWith("<br/>Message : Rain tomorrow"));
    }
}
