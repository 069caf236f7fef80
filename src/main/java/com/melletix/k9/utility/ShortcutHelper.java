/*
 * Publishes and removes two launcher shortcuts, on API 25 and later only: one opens MessageCompose
 * and the other opens ActivityWebLogin with the extra "auto" set to true. Both methods look up
 * ShortcutManager from the given context. On older platforms neither method does anything.
 */
package com.melletix.k9.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.melletix.k9.activity.ActivityWebLogin;
import com.melletix.k9.activity.MessageCompose;
import com.xgenplus.pata.R;

import java.util.Arrays;

public class ShortcutHelper {
    public static void createShortcuts(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

            ShortcutInfo compose = new ShortcutInfo.Builder(context, "composeMail")
                    .setShortLabel(context.getString(R.string.compose_action))
                    .setLongLabel(context.getString(R.string.compose_action))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_compose_mail))
                    .setIntent(new Intent(context, MessageCompose.class).setAction(Intent.ACTION_VIEW))
                    .build();

            ShortcutInfo autoLogin = new ShortcutInfo.Builder(context, "webLogin")
                    .setShortLabel(context.getString(R.string.auto_login))
                    .setLongLabel(context.getString(R.string.auto_login))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_web_login))
                    .setIntent(new Intent(context, ActivityWebLogin.class).setAction(Intent.ACTION_VIEW).putExtra("auto", true))
                    .build();

            // setDynamicShortcuts replaces the whole dynamic set, so calling createShortcuts again
            // updates the two entries by their ids instead of adding copies.
            shortcutManager.setDynamicShortcuts(Arrays.asList(compose, autoLogin));
        }
    }

    public static void removeShortcuts(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // Clears the dynamic set only when it is non-empty; shortcuts the user has pinned are
            // not removed by this call.
            if (shortcutManager.getDynamicShortcuts().size() > 0)
                shortcutManager.removeAllDynamicShortcuts();
        }
    }
}
