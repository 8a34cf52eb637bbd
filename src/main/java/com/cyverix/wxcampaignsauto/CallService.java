/*
 * A background service that starts a Timer in onCreate, firing every CALL_LIST_INTERVAL (1000 × 60
 * = 60,000 ms, one minute) with no initial delay. Each tick posts an empty Runnable to mHandler,
 * so a tick does no work. onStartCommand returns START_STICKY, and onTaskRemoved sets a one-shot
 * alarm that starts the service again, so it comes back after being killed or after its task is
 * swiped away.
 */
package com.cyverix.wxcampaignsauto;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

public class CallService extends Service {
    /**
     * Created on the thread that builds the service, so posted Runnables run there and not on the
     * Timer's own thread.
     */
    private Handler mHandler = new Handler();
    public static final long CALL_LIST_INTERVAL = 1000 * 60;
    private Timer mTimer = null;
    private SQLiteHandler db;
    private SessionManager session;
    String[] arr;
    @Override
    public void onCreate() {
        super.onCreate();
        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());
        // cancel if already existed
        if (mTimer != null) {
            mTimer.cancel();
        } else {

            // recreate new
            mTimer = new Timer();
        }
        // schedule task
        mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0, CALL_LIST_INTERVAL);

    }

    @Override
    public void onDestroy() {
        // Stops further ticks; a cancelled Timer cannot be scheduled again, so each new service
        // instance builds its own in onCreate.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent){
        Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        // The pending intent uses request code 1 and FLAG_ONE_SHOT, so it can fire only once; the
        // alarm below uses it to start this service 1000 ms after removal, measured on the
        // elapsed-realtime clock, which does not wake the device.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it has been killed for
        // memory.
        return START_STICKY;
    }

    class TimeDisplayTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }
}
