package com.melletix.k9.radio;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;

import com.melletix.k9.radio.message.ChannelInfo;
import com.melletix.k9.radio.message.GroupDatabase;
import com.xgenplus.pata.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ActivitySendRadioMessage: the channel spinner and text, voice and picture broadcasts. */
public class SendMessageTest extends RadioTest {

    /** The screen opened from the first row of the channel list ("groupname" 0), channels loaded. */
    private ActivitySendRadioMessage sendScreen() throws Exception {
        ActivitySendRadioMessage screen = open(ActivitySendRadioMessage.class, new Intent().putExtra("groupname", 0));
        Spinner spinner = screen.findViewById(R.id.spinnerChannels);
        waitFor(() -> spinner.getCount() > 0);
        idle();
        return screen;
    }

    private static String label(Spinner spinner, int i) {
        return ((TextView) spinner.getAdapter().getView(i, null, spinner).findViewById(R.id.grpNameNMembers)).getText().toString();
    }

    /** Answers the reply-option dialog: everyone may reply, or not. */
    private void replyOption(boolean all) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(all ? R.id.allCanReply : R.id.noCanReply).performClick();
        int toasts = ShadowToast.shownToastCount();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    private ChannelInfo lastSent() {
        List<ChannelInfo> sent = GroupDatabase.getInstance(app).searchSentMessages(ME, "News", null, null);
        assertEquals(1, sent.size());
        return sent.get(0);
    }

    private static File file(String name, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void spinnerShowsTheChannelsAndTheTwoPlusRows() throws Exception {
        server.control("/_test/channel?name=News&owner=" + ME + "&members=" + RAVI);
        server.control("/_test/channel?name=Quiet&owner=" + ME);
        ActivitySendRadioMessage screen = sendScreen();
        Spinner spinner = screen.findViewById(R.id.spinnerChannels);
        assertEquals(5, spinner.getCount());
        assertEquals("Select channel|News (1)|Quiet (0)|+ Create channel|+ Tune channel",
                label(spinner, 0) + "|" + label(spinner, 1) + "|" + label(spinner, 2) + "|" + label(spinner, 3) + "|" + label(spinner, 4));
        assertEquals(1, spinner.getSelectedItemPosition());

        spinner.setSelection(2);
        idle();
        assertEquals("This group has no members !", latestToast());
        assertEquals(0, spinner.getSelectedItemPosition());

        spinner.setSelection(4);
        idle();
        assertEquals(ActivityTuneChannel.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        screen = sendScreen();
        ((Spinner) screen.findViewById(R.id.spinnerChannels)).setSelection(3);
        idle();
        assertEquals(ActivityCreateChannel.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void textMessageIsBroadcastAndKeptAsSent() throws Exception {
        server.control("/_test/channel?name=News&owner=" + ME + "&members=" + RAVI);
        ActivitySendRadioMessage screen = sendScreen();
        type(screen, R.id.broadcastSubject, "Rain");
        type(screen, R.id.likhitSandeshContent, "Rain tomorrow");
        tap(screen.findViewById(R.id.sendLikhitMessage));
        replyOption(true);

        assertEquals(screen.getString(R.string.txt_broadcast_successful), latestToast());
        JSONObject sent = state().getJSONArray("broadcasts").getJSONObject(0);
        assertEquals("News|Rain|Rain tomorrow|all|[\"" + RAVI + "\"]", sent.getString("grpnm") + "|" + sent.getString("subject")
                + "|" + sent.getString("msg") + "|" + sent.getString("rt") + "|" + sent.getJSONArray("to"));
        ChannelInfo kept = lastSent();
        assertEquals("Rain|Rain tomorrow", kept.getSubject() + "|" + kept.getMessage());
    }

    @Test
    public void voiceMessageFromAnAttachedFileIsBroadcastWithIt() throws Exception {
        server.control("/_test/channel?name=News&owner=" + ME + "&members=" + RAVI);
        ActivitySendRadioMessage screen = sendScreen();
        tap(screen.findViewById(R.id.buttonBolein));
        attach(screen, file("big.wav", 130000));
        assertEquals("File Size Should Be Less than 120 Kb", latestToast());
        tap(screen.findViewById(R.id.sendMokhikMessage));
        assertEquals(screen.getString(R.string.txt_choosefilefirst), latestToast());

        attach(screen, file("hello.wav", 50000));
        assertEquals("File attached", latestToast());
        type(screen, R.id.broadcastSubject, "Hello");
        tap(screen.findViewById(R.id.sendMokhikMessage));
        replyOption(false);

        assertEquals(screen.getString(R.string.txt_broadcast_successful), latestToast());
        JSONObject sent = state().getJSONArray("broadcasts").getJSONObject(0);
        assertEquals("Hello|no", sent.getString("subject") + "|" + sent.getString("rt"));
        assertTrue(sent.getString("url").endsWith(".wav"));
        ChannelInfo kept = lastSent();
        assertEquals(50000, new File(kept.getFilePath()).length());
    }

    private static void attach(Activity screen, File file) {
        tap(screen.findViewById(R.id.chooseFile)); // in the action bar on the voice tab only
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("audio/*", picker.getType());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** A 1600 x 1200 picture written to the file. */
    private static File photo(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A picture from the gallery, or from the camera, which writes its photo where the screen asked, is broadcast. */
    private ActivitySendRadioMessage pictureFrom(boolean camera, Intent answer) throws Exception {
        server.control("/_test/channel?name=News&owner=" + ME + "&members=" + RAVI);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivitySendRadioMessage screen = sendScreen();
        tap(screen.findViewById(R.id.buttonChitrBheje));
        tap(screen.findViewById(camera ? R.id.selectFromCamera : R.id.selectFromGallery));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (!camera)
            assertEquals("image/*", picker.getType());
        else
            photo(new File(Environment.getExternalStorageDirectory(), "DataRadio_Capture/" + ((Uri) picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, answer);
        idle();
        tap(screen.findViewById(R.id.sendChitrMessage));
        replyOption(false);
        return screen;
    }

    @Test
    public void cameraPhotoIsBroadcastWholeNotAsItsThumbnail() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        pictureFrom(true, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        assertEquals(800, BitmapFactory.decodeFile(lastSent().getFilePath()).getWidth());
    }

    @Test
    public void leavingTheScreenStopsTheRecording() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ActivitySendRadioMessage> controller = Robolectric.buildActivity(ActivitySendRadioMessage.class, new Intent()).setup();
        tap(controller.get().findViewById(R.id.buttonBolein));
        controller.get().findViewById(R.id.img_btn_voice).performClick(); // no idle: the recording's timer posts itself at once
        MediaRecorder recorder = ReflectionHelpers.getField(controller.get(), "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void galleryPictureIsCompressedAndBroadcastUnderTheTypeSubject() throws Exception {
        File photo = photo(new File(Environment.getExternalStorageDirectory(), "photo.png"));
        ActivitySendRadioMessage screen = pictureFrom(false, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(screen.getString(R.string.txt_broadcast_successful), latestToast());
        JSONObject sent = state().getJSONArray("broadcasts").getJSONObject(0);
        assertEquals("Picture message", sent.getString("subject"));
        assertTrue(sent.getString("url").endsWith(".jpg"));
        File compressed = new File(lastSent().getFilePath());
        assertTrue(compressed.getName().endsWith(".jpg"));
        assertEquals(800, BitmapFactory.decodeFile(compressed.getPath()).getWidth());
    }
}
