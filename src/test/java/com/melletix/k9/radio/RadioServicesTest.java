package com.melletix.k9.radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.melletix.k9.radio.message.ChannelInfo;
import com.melletix.k9.radio.message.GroupDatabase;
import com.melletix.k9.radio.service.ServiceAudioPlay;
import com.melletix.k9.service.DownloadRadioMsgService;
import com.melletix.k9.utility.NotificationHelper;
import com.melletix.k9.utility.pojo.ShowMsgPojo;
import com.xgenplus.pata.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DownloadRadioMsgService, ServiceAudioPlay and the actions of a radio message notification. */
public class RadioServicesTest extends RadioTest {
    private final int sdk = Build.VERSION.SDK_INT;
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private List<ChannelInfo> received() {
        return GroupDatabase.getInstance(app).searchReceivedMessages(ME, null, null, null);
    }

    private void download(String url) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("radio_msg_url", url).commit();
        Robolectric.buildService(DownloadRadioMsgService.class).create().startCommand(0, 1);
    }

    @Test
    public void pushedVoiceMessageIsDownloadedKeptAndPlayed() throws Exception {
        byte[] wav = "RIFF voice".getBytes();
        HttpURLConnection upload = (HttpURLConnection) new URL(server.url() + "/_test/file?name=m1.wav").openConnection();
        upload.setDoOutput(true);
        upload.getOutputStream().write(wav);
        String url = new JSONObject(new Scanner(upload.getInputStream()).useDelimiter("\\A").next()).getString("url");

        download(url);
        waitFor(() -> !received().isEmpty());
        ChannelInfo kept = received().get(0);
        assertArrayEquals(wav, Files.readAllBytes(new File(kept.getFilePath()).toPath()));
        assertEquals(url + "|DATAMAIL", kept.getFileUrl() + "|" + kept.getGroupName());
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(ServiceAudioPlay.ACTION_START, play.getAction());
        assertEquals(kept.getFilePath(), ((ShowMsgPojo) play.getParcelableExtra("data")).getFilePath());
    }

    @Test
    public void failedDownloadShowsTheInfoNotification() throws Exception {
        download(server.url() + "/radio/files/gone.wav");
        waitFor(() -> notifications.size() > 0);
        String shown = "";
        for (Notification n : notifications.getAllNotifications())
            shown += n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\n";
        assertTrue(shown, shown.contains(app.getString(R.string.datamail_radio) + ": Received audio message but unable to download.\n"));
        assertTrue(received().isEmpty());
    }

    @Test
    public void audioPlaysInTheForegroundAndStopsAtTheEnd() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/v.wav"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShowMsgPojo message = new ShowMsgPojo();
        message.setFilePath("/sdcard/v.wav");
        ServiceAudioPlay service = Robolectric.buildService(ServiceAudioPlay.class,
                new Intent().setAction(ServiceAudioPlay.ACTION_START).putExtra("data", message)).create().startCommand(0, 1).get();
        assertEquals(86, shadowOf(service).getLastForegroundNotificationId());
        assertFalse(shadowOf(service).isStoppedBySelf());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A received message of Ravi's that the push notified, with its reply, delete and share actions. */
    private ShowMsgPojo notified() {
        // Before O a JobIntentService gets its work as a started service (from O on, through
        // JobScheduler, which Robolectric only records)
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        ChannelInfo m = new ChannelInfo();
        m.setSubject("Rain");
        m.setMessage("Rain tomorrow");
        m.setGroupName("Cricket");
        m.setEmailId(ME);
        m.setTime("1700000000000");
        GroupDatabase.getInstance(app).addReceivedMessage(m);
        ShowMsgPojo pojo = new ShowMsgPojo();
        pojo.setId(m.getId() + "");
        pojo.setSubject("Rain");
        pojo.setEmailId(RAVI);
        pojo.setReplyType("all");
        NotificationHelper.showTextNotificationWithIntent(app, "Cricket", "Rain tomorrow", null, "pataradio", 3, pojo,
                NotificationHelper.NotificationType.TYPE_NORMAL);
        return pojo;
    }

    /** Presses action {@code index} of the notification; the queued work then runs. */
    @SuppressWarnings("unchecked")
    private void act(int index, Intent typed) throws Exception {
        notifications.getNotification(82).actions[index].actionIntent.send(app, 0, typed);
        idle();
        Intent work = shadowOf(app).getNextStartedService();
        Robolectric.buildService((Class<Service>) Class.forName(work.getComponent().getClassName()), work).create().startCommand(0, 1);
    }

    @Test
    public void replyActionMailsTheTypedTextToTheSender() throws Exception {
        notified();
        Notification.Action reply = notifications.getNotification(82).actions[0];
        reply.actionIntent.send(app, 0, new Intent());
        idle();
        assertNull("a reply with no text is not mailed", shadowOf(app).peekNextStartedService());
        Bundle text = new Bundle();
        text.putCharSequence(NotificationHelper.textReplyKey, "Thanks");
        Intent typed = new Intent();
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        act(0, typed);
        waitFor(() -> app.getString(R.string.query_sent_message).equals(latestToast()));

        JSONObject mail = state().getJSONArray("mails").getJSONObject(0);
        assertEquals(ME + "|[\"" + RAVI + "\"]|Rain|Thanks", mail.getString("from") + "|" + mail.getJSONArray("to")
                + "|" + mail.getString("sub") + "|" + mail.getString("body"));
        assertNull(notifications.getNotification(82));
    }

    @Test
    public void deleteActionRemovesTheReceivedMessage() throws Exception {
        notified();
        act(1, new Intent());
        waitFor(() -> received().isEmpty());
        assertNull(notifications.getNotification(82));
    }

    @Test
    public void shareActionSharesTheMessage() throws Exception {
        notified();
        act(2, new Intent());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertNull(notifications.getNotification(82));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("Rain tomorrow", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, received().size());
    }
}
