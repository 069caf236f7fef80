package com.melletix.k9.radio.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.melletix.k9.utility.NotificationHelper;
import com.melletix.k9.utility.pojo.ShowMsgPojo;

/**
 * Plays the file of the "data" message in the foreground. Any start without ACTION_START, and
 * the end of the file, stop the playback and the service.
 */
public class ServiceAudioPlay extends Service implements MediaPlayer.OnCompletionListener {

    public static final String ACTION_START = "com.patammail.customnotification.action.startforeground";
    private static final int NOTIFICATION_ID = 86;

    private MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_START.equals(intent.getAction())) {
            ShowMsgPojo pojo = intent.getParcelableExtra("data");
            startForeground(NOTIFICATION_ID, NotificationHelper.createSilentNotification(this));
            play(pojo.getFilePath());
        } else {
            stopPlaying();
        }
        return START_NOT_STICKY;
    }

    private void play(String path) {
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlaying();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        stopPlaying();
    }

    private void stopPlaying() {
        releasePlayer();
        stopForeground(true);
        stopSelf();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
