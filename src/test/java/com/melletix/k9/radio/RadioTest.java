package com.melletix.k9.radio;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melletix.k9.StandInTest;
import com.melletix.k9.radio.message.GroupDatabase;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.model.UserModel;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Signed in as Asha, who has a mail account on the stand-in. */
public abstract class RadioTest extends StandInTest {
    static final String ME = "asha@hi.mail.example", MN = "9876543210", RAVI = "ravi@hi.mail.example";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // GroupDatabase is a process-wide singleton: each test starts with no stored messages
        GroupDatabase.getInstance(app).deleteDatabase();
        // FileProvider keeps its roots for the process; each test has its own external storage
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        server.control("/_test/user?mn=" + MN + "&email=" + ME + "&password=pw1");
        UserModel user = new UserModel();
        user.setEmailId(ME);
        user.setMobileNumber(MN);
        user.setPassword("pw1");
        AppPrefs.saveUserModel(app, user);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; the main looper then runs what it posted (ButterKnife takes taps again after that). */
    static void tap(View view) {
        view.performClick();
        idle();
    }

    static JSONObject state() throws Exception {
        return new JSONObject(server.control("/_test/state"));
    }

    /** Clicks the control {@code id} of list row {@code pos}. */
    static void clickRow(RecyclerView list, int pos, int id) {
        idle();
        View row = list.findViewHolderForAdapterPosition(pos).itemView;
        tap(id == 0 ? row : row.findViewById(id));
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the dialog on screen. */
    static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    static void type(Activity screen, int field, String text) {
        ((TextInputLayout) screen.findViewById(field)).getEditText().setText(text);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
