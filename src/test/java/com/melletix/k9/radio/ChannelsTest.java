package com.melletix.k9.radio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melletix.k9.radio.message.GroupDatabase;
import com.xgenplus.pata.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ActivityAllChannels, ActivityCreateChannel, ActivityTuneChannel and the radio popup menu. */
public class ChannelsTest extends RadioTest {

    /**
     * Returns once the created list's adapter is set. For the tuned list it remembers that adapter
     * and waits for a different object, so the switch is detected by the adapter being replaced.
     */
    private ActivityAllChannels channels(boolean tuned) throws Exception {
        ActivityAllChannels screen = open(ActivityAllChannels.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.listViewChannels);
        waitFor(() -> list.getAdapter() != null);
        if (tuned) {
            Object created = list.getAdapter();
            tap(screen.findViewById(R.id.tunedChannels));
            waitFor(() -> list.getAdapter() != created);
        }
        return screen;
    }

    /**
     * Idles first so the RecyclerView binds its rows, then joins titles with ';', giving for
     * example "News;Old;". Rows that are not laid out have no view holder, so only lists that fit
     * the screen can be read this way.
     */
    private static String titles(ActivityAllChannels screen) {
        RecyclerView list = screen.findViewById(R.id.listViewChannels);
        idle();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText()).append(';');
        return names.toString();
    }

    @Test
    public void deletingACreatedChannelHidesItForGood() throws Exception {
        // A created channel with RAVI as listener, next to "Old", which has no members.
        server.control("/_test/channel?name=News&owner=" + ME + "&members=" + RAVI);
        server.control("/_test/channel?name=Old&owner=" + ME);
        ActivityAllChannels screen = channels(false);
        assertEquals("News;Old;", titles(screen));

        // Row 1 is "Old"; the positive button confirms the delete dialog.
        clickRow(screen.findViewById(R.id.listViewChannels), 1, R.id.imgbtnDelete);
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("News;", titles(screen));
        // A freshly opened screen still lacks Old, yet the server state below still lists it, so
        // the hiding is kept on the device rather than done by a server delete.
        assertEquals("News;", titles(channels(false)));
        assertTrue(state().getJSONArray("channels").toString().contains("\"Old\""));
    }

    @Test
    public void leavingATunedChannelDropsItOnTheServer() throws Exception {
        server.control("/_test/channel?name=Cricket&owner=" + RAVI + "&members=" + ME);
        server.control("/_test/channel?name=PATA&owner=admin@mail.example&members=" + ME);
        final ActivityAllChannels screen = channels(true);
        // The tuned list shows PATA before Cricket although Cricket was seeded first, so the order
        // does not follow seeding.
        assertEquals("PATA;Cricket;", titles(screen));

        clickRow(screen.findViewById(R.id.listViewChannels), 1, R.id.imgbtnDelete);
        press(DialogInterface.BUTTON_POSITIVE);
        // Leaving is answered asynchronously; the toast marks that the answer arrived.
        waitFor(() -> latestToast() != null);

        assertEquals("Channel Cricket removed", latestToast());
        assertEquals("PATA;", titles(screen));
        // Index 1 of the server's channels is Cricket, in seed order, and its members list is now
        // empty.
        assertEquals("[]", state().getJSONArray("channels").getJSONObject(1).getJSONArray("members").toString());
    }

    @Test
    public void aTunedAnswerAfterTheUserWentBackToCreatedIsNotShown() throws Exception {
        server.control("/_test/channel?name=News&owner=" + ME + "&members=" + RAVI);
        server.control("/_test/channel?name=Cricket&owner=" + RAVI + "&members=" + ME);
        ActivityAllChannels screen = channels(false);
        // Clicked without idling, so the tuned request is left in flight while the test goes on.
        screen.findViewById(R.id.tunedChannels).performClick();
        Thread.sleep(1500); // the tuned answer is back and waits on the main looper
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The click above never let the main looper run, so ButterKnife's debounce is still closed
        // and would swallow the next tap.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        tap(screen.findViewById(R.id.createdChannels));
        // titles() idles, which finally delivers the held-back tuned answer; the list must still
        // show only the created channel News.
        assertEquals("News;", titles(screen));
    }

    @Test
    public void upgradeOfAStoreWithTheReplyColumnsStillAddsTheDeletedChannels() {
        GroupDatabase store = GroupDatabase.getInstance(app);
        // The path is taken before deleteDatabase, so the hand-made file lands exactly where the
        // store will reopen it.
        File file = new File(store.getReadableDatabase().getPath()); // where the process-wide store keeps it
        store.deleteDatabase();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE tb_sent(id INTEGER PRIMARY KEY AUTOINCREMENT, subject TEXT, filepath TEXT, fileurl TEXT, groupname TEXT, emailid TEXT, message TEXT)");
        old.execSQL("CREATE TABLE tb_received(id INTEGER PRIMARY KEY AUTOINCREMENT, subject TEXT, filepath TEXT, fileurl TEXT, groupname TEXT, emailid TEXT, message TEXT, replyemailid TEXT, replytype TEXT DEFAULT NO)");
        // Marks the file as version 3, so the store's next open treats it as an older schema and
        // upgrades it.
        old.setVersion(3);
        // Closed so the store opens the file with its own connection.
        old.close();
        store.addDeletedGroup("Old");
        assertEquals("[Old]", store.getDeletedGroupNames().toString());
    }

    @Test
    public void rowActionsShareSendAndList() throws Exception {
        server.control("/_test/channel?name=News&owner=" + ME + "&members=" + RAVI);
        server.control("/_test/channel?name=Quiet&owner=" + ME);
        ActivityAllChannels screen = channels(false);
        RecyclerView list = screen.findViewById(R.id.listViewChannels);

        clickRow(list, 0, R.id.imgbtnShare);
        // The share action starts a chooser, and the actual send intent sits in its EXTRA_INTENT.
        Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(screen.getString(R.string.radio_shareown, "News"), share.getStringExtra(Intent.EXTRA_TEXT));

        clickRow(list, 0, R.id.imgbtnwifi);
        Intent send = next(screen);
        assertEquals(ActivitySendRadioMessage.class.getName(), send.getComponent().getClassName());
        // For send, the groupname extra is the row position as an int (0 for News), while the
        // messages list at the end gets the channel name as a string.
        assertEquals(0, send.getIntExtra("groupname", -1));

        clickRow(list, 1, R.id.imgbtnwifi);
        // Quiet has no members, so sending is refused with the no_listeners toast.
        assertEquals(screen.getString(R.string.no_listeners), latestToast());

        clickRow(list, 1, R.id.imgbtnList);
        Intent messages = next(screen);
        assertEquals(ActivityAllMessages.class.getName(), messages.getComponent().getClassName());
        assertEquals("Quiet", messages.getStringExtra("groupname"));
        // The extra named listtypesender carries which list to show: "listtypesender" for created
        // channels, "listtypereceiver" for tuned ones in the next test.
        assertEquals("listtypesender", messages.getStringExtra("listtypesender"));
    }

    @Test
    public void tunedRowOpensItsReceivedMessages() throws Exception {
        server.control("/_test/channel?name=Cricket&owner=" + RAVI + "&members=" + ME);
        ActivityAllChannels screen = channels(true);
        clickRow(screen.findViewById(R.id.listViewChannels), 0, R.id.imgbtnEye);
        Intent messages = next(screen);
        assertEquals("Cricket", messages.getStringExtra("groupname"));
        assertEquals("listtypereceiver", messages.getStringExtra("listtypesender"));
    }

    @Test
    public void emptyListOffersToCreateOrTune() throws Exception {
        // Nothing is seeded, so the empty view shows. Its button opens the create screen from the
        // created list and closes the channels screen.
        ActivityAllChannels screen = channels(false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyViewContainer).getVisibility());
        tap(screen.findViewById(R.id.button_empty_click));
        assertEquals(ActivityCreateChannel.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // On the tuned list the same empty button leads to the tune screen instead.
        screen = channels(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyViewContainer).getVisibility());
        tap(screen.findViewById(R.id.button_empty_click));
        assertEquals(ActivityTuneChannel.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void createChannelRefusesAnEmptyName() {
        ActivityCreateChannel screen = open(ActivityCreateChannel.class, new Intent());
        // No name is typed, so the refusal toast is there at once and no waitFor is needed.
        tap(screen.findViewById(R.id.btnCreateChannel));
        assertEquals(screen.getString(R.string.txt30_channelnameempty), latestToast());
    }

    @Test
    public void createdChannelShowsAmongTheCreated() throws Exception {
        ActivityCreateChannel screen = open(ActivityCreateChannel.class, new Intent());
        type(screen, R.id.channelName, "Kisan");
        tap(screen.findViewById(R.id.btnCreateChannel));
        // Waits for the exact channel_created text with "Kisan" filled in, not just any toast.
        waitFor(() -> screen.getString(R.string.channel_created, "Kisan").equals(latestToast()));
        assertEquals("Kisan;", titles(channels(false)));
    }

    @Test
    public void tuneChannelRefusesAnEmptyName() {
        ActivityTuneChannel screen = open(ActivityTuneChannel.class, new Intent());
        tap(screen.findViewById(R.id.btnTuneChannel));
        assertEquals(screen.getString(R.string.txt30_channelnameempty), latestToast());
    }

    @Test
    public void tunedChannelShowsAmongTheTuned() throws Exception {
        // Seeded as "Cricket" with no members. Tuning "cricket" joins it, and the toast echoes the
        // typed spelling while the tuned list shows the server's "Cricket".
        server.control("/_test/channel?name=Cricket&owner=" + RAVI);
        ActivityTuneChannel screen = tune("cricket");
        waitFor(() -> latestToast() != null);
        assertEquals("You have successfully joined the group cricket", latestToast());
        assertEquals("Cricket;", titles(channels(true)));
    }

    @Test
    public void tuningAnUnknownChannelShowsTheServersMessage() throws Exception {
        tune("Nowhere");
        waitFor(() -> latestToast() != null);
        // The toast text is the server's own answer passed through unchanged.
        assertEquals("No channel Nowhere", latestToast());
    }

    /**
     * Opens the tune screen, types the name and taps tune, returning without waiting; callers wait
     * for the toast themselves.
     */
    private ActivityTuneChannel tune(String name) {
        ActivityTuneChannel screen = open(ActivityTuneChannel.class, new Intent());
        type(screen, R.id.channelName, name);
        tap(screen.findViewById(R.id.btnTuneChannel));
        return screen;
    }

    @Test
    public void radioMenuHasNoFileItemAndItsEntriesOpenTheirScreens() {
        int[] entries = {R.id.sendMessage, R.id.receivedMessage, R.id.createChannel, R.id.tuneChannel, R.id.channels};
        Class<?>[] screens = {ActivitySendRadioMessage.class, ActivityAllMessages.class, ActivityCreateChannel.class,
                ActivityTuneChannel.class, ActivityAllChannels.class};
        // A fresh tune screen is opened for each entry, because every menu click finishes the
        // screen it came from.
        for (int i = 0; i < entries.length; i++) {
            ActivityTuneChannel screen = open(ActivityTuneChannel.class, new Intent());
            assertNull("only the voice tab offers a file", screen.findViewById(R.id.chooseFile));
            tap(screen.findViewById(R.id.radioMenu));
            // The popup is not part of the activity's views, so its entries are found through the
            // latest popup window the application shadow recorded.
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
