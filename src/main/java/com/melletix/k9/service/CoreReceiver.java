/*
 * Holds a partial wake lock for each broadcast a subclass handles, so the device stays awake until
 * the work ends or the timeout runs out. onReceive takes the lock, files it under a new integer id
 * in a map that every receiver shares, and passes that id to receive(). Work that outlives
 * onReceive keeps the id and later gives it to the static releaseWakeLock, which is the only place
 * a lock leaves the map.
 */
package com.melletix.k9.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Receiver base that holds a wake lock while a broadcast is handled. receive() gets the lock's id;
 * an id it returns is released at once, while a null return means the work that took the id
 * releases it later through releaseWakeLock().
 */
public abstract class CoreReceiver extends BroadcastReceiver {

    /**
     * In milliseconds, so each lock lasts at most one minute.
     */
    private static final long WAKE_LOCK_TIMEOUT = 60000;
    private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<>();
    private static int nextWakeLockId = 0;

    public abstract Integer receive(Context context, Intent intent, Integer tmpWakeLockId);

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pata:CoreReceiver");
        // the timeout frees the lock even when the work never releases it
        wakeLock.acquire(WAKE_LOCK_TIMEOUT);
        Integer wakeLockId;
        // The map and the counter are static and may be reached from several threads, so the id is
        // taken and the lock stored under one monitor.
        synchronized (wakeLocks) {
            wakeLockId = nextWakeLockId++;
            wakeLocks.put(wakeLockId, wakeLock);
        }
        // A subclass that hands the id to background work must return null here, or the lock is
        // released before that work runs.
        Integer unusedId = receive(context, intent, wakeLockId);
        if (unusedId != null) {
            releaseWakeLock(unusedId);
        }
    }

    public static void releaseWakeLock(Integer wakeLockId) {
        PowerManager.WakeLock wakeLock;
        synchronized (wakeLocks) {
            wakeLock = wakeLocks.remove(wakeLockId);
        }
        // isHeld covers a lock the timeout already let go, since release() on a lock that is not
        // held throws. An id that is unknown or already released finds no entry and does nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
