/*
 * Long-lived service whose only job is to start the AlarmReceiver chain: onCreate sends one
 * broadcast to AlarmReceiver, which then re-arms itself every minute.
 */
package com.nornevo.myphotophones.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class DailyService extends Service
{
    public Context appContext;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        scheduleAlarm();
    }
    public void scheduleAlarm()
    {
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.putExtra("first","first");
        // The first run of the receiver arms the once-a-minute alarm chain.
        sendBroadcast(intent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the alarm chain.
        return START_STICKY;
    }

    public void cleanup()
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cleanup();
    }
}
