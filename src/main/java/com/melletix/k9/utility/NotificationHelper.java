/*
 * Builds and posts the app's notifications. It registers channels on Android O and later, posts
 * plain text notifications bundled under a group summary, and posts text or picture notifications
 * whose Reply, Delete and Share buttons broadcast to RadioDeleteReplyShareReceiver. It also builds
 * a silent notification that it returns without posting. Builders take the caller's channel id
 * only on O and later, so createNotificationChannels has to run before posting there, or the
 * system drops the notification. The ids are fixed: 82 for text with actions, 85 for pictures and
 * 1505 for the summary. Posting again under one of these ids replaces what is showing, and each
 * step is logged through FileLogger.
 */
package com.melletix.k9.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Build.VERSION;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.melletix.k9.receivers.RadioDeleteReplyShareReceiver;
import com.melletix.k9.utility.pojo.ShowMsgPojo;
import com.xgenplus.pata.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

public class NotificationHelper {

    /**
     * RemoteInput key under which the typed reply text is attached to the Reply broadcast;
     * whatever reads the reply must use the same key.
     */
    public static String textReplyKey = "key_text_reply";
    /**
     * Extra put in every action intent, holding the id (82 or 85) of the notification the button
     * belongs to.
     */
    public static String notifyIdKey = "key_notify_id";
    public static final String TAG = NotificationHelper.class.getName();
    
    /**
     * Builds the group summary shown above bundled text notifications. On O and later it always
     * uses the low-importance "summary_" channel registered by createNotificationChannels.
     * setGroupSummary marks it as the parent of notifications sharing the same group key, and
     * setOnlyAlertOnce keeps reposts under the same id from sounding again.
     */
    private static NotificationCompat.Builder createBaseBuilder(Context context, String group, String channelId) {
        NotificationCompat.Builder mBuilder;
        if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(context, "summary_");
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }
        mBuilder.setColor(context.getResources().getColor(R.color.colorPrimary)).setContentTitle(context.getString(R.string.app_name)).setSmallIcon(R.drawable.ic_notification).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setContentIntent(PendingIntent.getActivity(context, 1, new Intent(), 0)).setOnlyAlertOnce(true).setContentText("Datamail Notifications").setGroup(group).setGroupSummary(true);
        return mBuilder;
    }
    /**
     * Registers three channels on O and later: the two default-importance channels and the
     * low-importance "summary_" channel used by createBaseBuilder. Registering an existing channel
     * id again does not create a duplicate, so repeated calls are harmless; below O nothing
     * happens.
     */
    public static void createNotificationChannels(Context context)
    {
        FileLogger fileLogger = FileLogger.getInstance();
        if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fileLogger.debug(TAG,"in createNotifChannels block.....");
            fileLogger.debug(TAG,"creating notificationCahnnel for Data Radio Notifications .....");

                final CharSequence DATA_RADIO_CHANNEL_NAME = "Pata Radio";
                String DATA_RADIO_CHANNEL_ID = "pataradio";
                String DATA_RADIO_CHANNEL_DESCRIPTION = "Data Radio Notifications";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel dataRadioChannel = new NotificationChannel(DATA_RADIO_CHANNEL_ID, DATA_RADIO_CHANNEL_NAME, importance);
                dataRadioChannel.setDescription(DATA_RADIO_CHANNEL_DESCRIPTION);

            fileLogger.debug(TAG,"creating notificationCahnnel for DataMail Notifications .....");

                final CharSequence DATA_MAIL_CHANNEL_NAME = "PataMail";
                String DATA_MAIL_CHANNEL_ID = "patamail";
                String DATA_MAIL_CHANNEL_DESCRIPTION = "DataMail Notifications";
                int importance1 = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel dataMailChannel = new NotificationChannel(DATA_MAIL_CHANNEL_ID, DATA_MAIL_CHANNEL_NAME, importance1);
                dataMailChannel.setDescription(DATA_MAIL_CHANNEL_DESCRIPTION);

                // Low importance keeps the group summary quiet while the child notifications carry
                // the sound.
                NotificationChannel notificationChannelLow = new NotificationChannel("summary_", "low", NotificationManager.IMPORTANCE_LOW);
                notificationChannelLow.setDescription("Summary group");

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(dataRadioChannel);
            fileLogger.debug(TAG,"creation of notificationCahnnel for Data Radio Notifications done !");

                notificationManager.createNotificationChannel(dataMailChannel);
                notificationManager.createNotificationChannel(notificationChannelLow);
            fileLogger.debug(TAG,"creation of notificationCahnnel for DataMail Notifications done !");

        }
    }

    /**
     * Fallback for API levels below 16, where BigPictureStyle is unavailable: the title, text and
     * bitmap are placed into the view_notif_big_picture layout. It is posted under id 85 like
     * showImageNotification, carries no action buttons, and posts nothing when the bitmap is null.
     */
    private static void showCustomImageNotification(Context context, Bitmap bitmap, PendingIntent pendingIntent, String title, String contentText, FileLogger fileLogger) {
        if (bitmap != null) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.view_notif_big_picture);
            NotificationCompat.Builder nb = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notification)
                    .setAutoCancel(true).setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setCustomContentView(remoteView);
            remoteView.setTextViewText(R.id.text, title);
            remoteView.setTextViewText(R.id.text1, contentText);
            remoteView.setImageViewBitmap(R.id.imageView, bitmap);
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            fileLogger.debug(TAG,"now generating custom image notification finally .......");
            notificationManager.notify(85, nb.build());
            fileLogger.debug(TAG,"custom image notification generated successfully @");
        }
        else
        {
            fileLogger.debug(TAG,"can not generate custom image notification as bitmap is null");
        }
    }

    /**
     * Posts a text notification under the fixed id 82, so each call replaces the previous one. Its
     * color follows notificationType. flag 3 adds the receiver actions and then needs a non-null
     * pojo, because its reply type is read and the pojo is attached to every action intent.
     */
    public static void showTextNotificationWithIntent(Context context, String contentTitle,  String content, PendingIntent pIntent, String channelId,int flag, ShowMsgPojo pojo, NotificationType notificationType) {
        FileLogger fileLogger = FileLogger.getInstance();
        NotificationCompat.Builder notifBuilder;
        fileLogger.debug(TAG,"in TextNotificationWithIntent block.....");

        if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifBuilder = new NotificationCompat.Builder(context, channelId);
        } else {
            notifBuilder = new NotificationCompat.Builder(context);
        }
        int colorToBeSet = context.getResources().getColor(R.color.colorPrimary);
        // Every branch overwrites the initial color: TYPE_INFO gives green, TYPE_ERROR gives red,
        // anything else the app's primary color. A null notificationType throws at the switch.
        switch(notificationType)
        {
            case TYPE_INFO:
                colorToBeSet = Color.GREEN;
                break;
            case TYPE_ERROR:
                colorToBeSet = Color.RED;
                break;
            case TYPE_NORMAL: default:
                colorToBeSet = context.getResources().getColor(R.color.colorPrimary);
                break;
        }
        notifBuilder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(contentTitle)
                .setContentText(content)
                .setContentIntent(pIntent)
                .setWhen(System.currentTimeMillis()).setTicker(content)
                .setColor(colorToBeSet)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(content));

        // flag 3: message pushed from the mail server, gets reply/delete/share actions
        if(flag==3) {
            String replyType=pojo.getReplyType();
            // Inline replies through RemoteInput are shown from Android N on, so older devices get
            // only Delete and Share. Reply is added only when the reply type equals "all",
            // ignoring case; TextUtils.isEmpty also covers a null reply type.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                if(!TextUtils.isEmpty(replyType) && replyType.equalsIgnoreCase("all"))
                {
                    Intent replyIntent = new Intent(context, RadioDeleteReplyShareReceiver.class);
                    replyIntent.putExtra(notifyIdKey, 82);
                    replyIntent.putExtra("pojo",pojo);
                    replyIntent.setAction("REPLY");
                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same action
                    // and request code, so the button carries this call's pojo. Buttons left on an
                    // older notification that used the same code stop working.
                    PendingIntent piReply = PendingIntent.getBroadcast(context, 0, replyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    RemoteInput remoteInput = new RemoteInput.Builder(textReplyKey)
                            .setLabel("Type Message").build();
                    NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.ic_reply_all,
                            "Reply", piReply)
                            .addRemoteInput(remoteInput)
                            .build();
                    notifBuilder.addAction(action);
                }
            }

            Intent deleteIntent = new Intent(context, RadioDeleteReplyShareReceiver.class);
            // Delete and Share are told apart both by the "ACT" extra and by the intent action;
            // Share also carries the visible text under "MESSAGE".
            deleteIntent.putExtra("ACT", "DEL");
            deleteIntent.putExtra(notifyIdKey, 82);
            deleteIntent.putExtra("pojo",pojo);
            deleteIntent.setAction("DELETE");
            PendingIntent piDelete = PendingIntent.getBroadcast(context, 4, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Action deleteAction = new NotificationCompat.Action.Builder(R.drawable.delete,
                    "Delete", piDelete).build();

            Intent shareIntent = new Intent(context, RadioDeleteReplyShareReceiver.class);
            shareIntent.putExtra("ACT", "SHR");
            shareIntent.putExtra(notifyIdKey, 82);
            shareIntent.putExtra("pojo",pojo);
            shareIntent.putExtra("MESSAGE",content);
            shareIntent.setAction("SHARE");
            PendingIntent piShare = PendingIntent.getBroadcast(context, 5, shareIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Action shareAction = new NotificationCompat.Action.Builder(R.drawable.share,
                    "Share", piShare).build();

            // Buttons appear in the order added: Reply when present, then Delete, then Share.
            notifBuilder.addAction(deleteAction);
            notifBuilder.addAction(shareAction);
        }

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        fileLogger.debug(TAG,"now generating text notification with intent finally .......");
        notificationManager.notify(82, notifBuilder.build());
        fileLogger.debug(TAG,"text notification with intent generated successfully @");

    }
    /**
     * Reads and decodes the image file, then posts it under id 85. On API 16 and later it uses
     * BigPictureStyle, with the same bitmap as the large icon and the same receiver actions as the
     * text variant. Older devices get the custom-layout fallback with no actions. If decoding
     * yields null nothing is posted; a missing or unreadable file raises an IOException that is
     * only printed. pojo must be non-null on the API 16 and later path.
     */
    public static void showImageNotification(Context context, String imagePath,  String contentTitle, String content, PendingIntent pIntent, ShowMsgPojo pojo, String channelId) {
        FileLogger fileLogger = FileLogger.getInstance();
        try {
            NotificationCompat.Builder notifBuilder;

            fileLogger.debug(TAG,"in image notification block.....");
            FileInputStream imageStream = new FileInputStream(imagePath);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            imageStream.close();

            if (bitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notifBuilder = new NotificationCompat.Builder(context, channelId);
                    } else {
                        notifBuilder = new NotificationCompat.Builder(context);
                    }
                    notifBuilder
                            .setContentTitle(contentTitle)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setAutoCancel(true)
                            .setContentIntent(pIntent)
                            .setColor(context.getResources().getColor(R.color.colorPrimary))
                            .setContentText(content)
                            .setLargeIcon(bitmap)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bitmap));

                    String replyType=pojo.getReplyType();
                    // TextUtils.isEmpty below also handles a null reply type, so a null value
                    // skips Reply rather than failing there.
                    assert replyType != null;
                    // Request code 85 keeps these actions apart from the text notification's, so
                    // neither notification cancels the other's.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        if(!TextUtils.isEmpty(replyType) && replyType.equalsIgnoreCase("all"))
                        {
                            Intent replyIntent = new Intent(context, RadioDeleteReplyShareReceiver.class);
                            replyIntent.putExtra(notifyIdKey, 85);
                            replyIntent.putExtra("pojo",pojo);
                            replyIntent.setAction("REPLY");
                            PendingIntent piReply = PendingIntent.getBroadcast(context, 85, replyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                            RemoteInput remoteInput = new RemoteInput.Builder(textReplyKey)
                                    .setLabel("Type Message").build();
                            NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.ic_reply_all,
                                    "Reply", piReply)
                                    .addRemoteInput(remoteInput)
                                    .build();
                            notifBuilder.addAction(action);
                        }
                    }

                    Intent deleteIntent = new Intent(context, RadioDeleteReplyShareReceiver.class);
                    deleteIntent.putExtra("ACT", "DEL");
                    deleteIntent.putExtra(notifyIdKey, 85);
                    deleteIntent.putExtra("pojo",pojo);
                    deleteIntent.setAction("DELETE");
                    // All three image actions share request code 85 and stay distinct pending
                    // intents because their actions differ (REPLY, DELETE, SHARE).
                    PendingIntent piDelete = PendingIntent.getBroadcast(context, 85, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    NotificationCompat.Action deleteAction = new NotificationCompat.Action.Builder(R.drawable.delete,
                            "Delete", piDelete).build();

                    Intent shareIntent = new Intent(context, RadioDeleteReplyShareReceiver.class);
                    shareIntent.putExtra("ACT", "SHR");
                    shareIntent.putExtra(notifyIdKey, 85);
                    shareIntent.putExtra("pojo",pojo);
                    shareIntent.putExtra("MESSAGE",content);
                    shareIntent.setAction("SHARE");
                    PendingIntent piShare = PendingIntent.getBroadcast(context, 85, shareIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    NotificationCompat.Action shareAction = new NotificationCompat.Action.Builder(R.drawable.share,
                            "Share", piShare).build();

                    notifBuilder.addAction(deleteAction);
                    notifBuilder.addAction(shareAction);

                    NotificationManager notificationManager = (NotificationManager)
                            context.getSystemService(Context.NOTIFICATION_SERVICE);
                    fileLogger.debug(TAG,"now generating image notification finally .......");
                    notificationManager.notify(85, notifBuilder.build());
                    fileLogger.debug(TAG,"image notification generated successfully @");
                } else {
                    fileLogger.debug(TAG,"now generating custom image notification < 16 api levels");
                    // The fallback decides on its own whether to post, and it reuses the already
                    // decoded bitmap.
                    showCustomImageNotification(context, bitmap, pIntent, contentTitle,  content, fileLogger);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a text notification under a random id from 0 to 149999, so repeated calls usually add
     * notifications instead of replacing one; two calls drawing the same number replace each
     * other. On N and later the notification joins a group, and the group summary is then posted
     * under id 1505.
     */
    public static void showTextNotification(Context context, String title, String messageBody, String channelId, NotificationType notificationType) {
        Random r = new Random();
        PendingIntent pendingIntent;
        NotificationCompat.Builder b;
        String dataMailGroup = "datamail_notif";
        // The same random number serves as the notification id and as the request code of the
        // content PendingIntent, so each notification gets its own pending intent.
        int uniq = r.nextInt(150000);
        FileLogger fileLogger = FileLogger.getInstance();
        fileLogger.debug(TAG,"in TextNotification block.....");

        if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            b = new NotificationCompat.Builder(context, channelId);
        } else {
            b = new NotificationCompat.Builder(context);
        }
        int colorToBeSet = context.getResources().getColor(R.color.colorPrimary);
        switch(notificationType)
        {
            case TYPE_INFO:
                colorToBeSet = Color.GREEN;
                break;
            case TYPE_ERROR:
                colorToBeSet = Color.RED;
                break;
            case TYPE_NORMAL: default:
                colorToBeSet = context.getResources().getColor(R.color.colorPrimary);
                break;
        }
        // The content intent is empty and FLAG_ONE_SHOT lets it fire at most once.
        pendingIntent = PendingIntent.getActivity(context, uniq,new Intent(), PendingIntent.FLAG_ONE_SHOT);
        b.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setWhen(System.currentTimeMillis()).setTicker(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setColor(colorToBeSet)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(messageBody));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            b.setGroup(dataMailGroup);
        }
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        fileLogger.debug(TAG,"now generating text notification finally .......");
        notificationManager.notify(uniq, b.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Posted after the child so the group already has a member; repeating id 1505 on every
            // call updates one summary instead of stacking new ones.
            notificationManager.notify(1505, createBaseBuilder(context, dataMailGroup, channelId).build());
        }
        fileLogger.debug(TAG,"text notification generated successfully ");
    }
    /**
     * Chooses the accent color used by the text notification methods.
     */
    public enum NotificationType {
        TYPE_NORMAL,
        TYPE_ERROR,
        TYPE_INFO;
    }

    /**
     * Builds a minimal notification and returns it without posting; the caller decides how to show
     * it. On O and later it first registers channel "11" at low importance with its sound cleared;
     * repeated registration keeps one channel. PRIORITY_MIN stands in for channel importance on
     * older versions.
     */
    public static Notification createSilentNotification(Context context) {
        NotificationCompat.Builder builder;
        if (VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannelLow = new NotificationChannel("11", "PataMail", NotificationManager.IMPORTANCE_LOW);
            notificationChannelLow.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannelLow);
            builder = new NotificationCompat.Builder(context, "11");

        }else{
            builder = new NotificationCompat.Builder(context);
        }
        builder.setPriority(Notification.PRIORITY_MIN);
        return builder.build();
    }
}
