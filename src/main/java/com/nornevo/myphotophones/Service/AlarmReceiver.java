/*
 * Posts a reminder notification at most once per run of scheduled hours, and keeps itself running
 * by re-arming a one-minute alarm on every broadcast. onReceive loads the comma-separated hour
 * list from the notification_time string, schedules the next broadcast 60,000 ms ahead, then
 * checks the current hour with isHourScheduled. A "daily" flag kept in PreferenceStore across runs
 * records that this window's notification was already shown, and showNotification builds and posts
 * it.
 */
package com.nornevo.myphotophones.Service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_HomeActivity;

import java.util.Calendar;

import unnamed.PreferenceStore;

public class AlarmReceiver extends BroadcastReceiver
{
    /**
     * Filled by onReceive from the string resource on each broadcast; isHourScheduled reads it, so
     * it must be set before that call.
     */
    public String[] hours;
    public PreferenceStore prefs;
    /**
     * Linear scan comparing each entry, parsed as a base-10 int, with the 0-23 hour m; every entry
     * must parse cleanly, since a stray space or an empty entry such as the middle of "9,,18"
     * makes Integer.parseInt throw NumberFormatException.
     */
    public boolean isHourScheduled(int m)
    {
        boolean have =false;
        for (String x : hours)
        {
            int y = Integer.parseInt(x);
            if(y==m)
            {
                have = true;
                break;
            }
        }
        return have;
    }
    /**
     * Tapping the notification opens PhotoPhoneDialer_HomeActivity; on Android O and later the
     * builder must name a channel, so one with high importance is registered, while older versions
     * get high priority on the builder instead.
     */
    public void showNotification(final Context context, String tital, String mess)
    {
        //What happens when we click on the notification item
        Intent intent = new Intent(context, PhotoPhoneDialer_HomeActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Get the Notification manager
        NotificationManager manager = (NotificationManager)context.getSystemService (Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Create a new Notification Channel
            String channelId = "notification_id";
            String channelName = "notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName,importance);
            // Build the notification
            builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_launcher_background)
                    .setChannelId(channelId)
                    .setContentIntent(pIntent)
                    .setContentTitle(tital)
                    .setContentText(mess)
                    .setAutoCancel(true);

            if (manager != null)
            {
                manager.createNotificationChannel(mChannel);
            }
        }
        else
        {
            // Build the notification
            builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher_background)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(pIntent)
                    .setContentTitle(tital)
                    .setContentText(mess)
                    .setAutoCancel(true);
        }
        builder.setSmallIcon(R.drawable.ic_launcher_background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setColor(context.getResources().getColor(R.color.black));
        }

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;

        if (manager != null)
        {
            // The id is the current time truncated to int, so each post gets a fresh id and
            // appears as a separate notification instead of replacing the previous one.
            manager.notify((int) System.currentTimeMillis(), notification);
        }
    }
    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("RRR","Receiver");
        String time_s = context.getString(R.string.notification_time);
        hours = time_s.split(",");

        prefs =  new PreferenceStore(context);
                                intent.getStringExtra("first");
                                String key_name = "first";
                                Intent intent_run=new Intent(context,AlarmReceiver.class);
                                intent_run.putExtra(key_name,"second");
                                AlarmManager alarm_manager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                PendingIntent pendingIntent=PendingIntent.getBroadcast(context,0,intent_run,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                // Re-arms this receiver one minute out (60 * 1000 = 60,000 ms);
                                // request code 0 with FLAG_UPDATE_CURRENT yields the same
                                // PendingIntent each time, so the new alarm replaces the pending
                                // one and only one chain exists. It runs before the hour check, so
                                // the chain continues even if that check throws.
                                alarm_manager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+60*1000,pendingIntent);
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        Boolean daily = prefs.getBoolean("daily");
        Log.d("HHH",""+hour);
        // With hours "9,18": the first run in hour 9 finds daily false, notifies and sets it true;
        // later runs that hour skip; the first run at 10 clears it, so hour 18 notifies again.
        // Adjacent hours such as "9,10" share one notification because the flag stays true across
        // them.
        if(isHourScheduled(hour))
        {
            Log.d("HHH","Hour matched");
            if(!daily)
            {
                String tital = context.getString(R.string.notification_tital);
                String message = context.getString(R.string.notification_message);
                showNotification(context,tital,message);
                prefs.putBoolean("daily",true);
            }
        }
        else
        {
            prefs.putBoolean("daily",false);
        }
        Log.d("HHH","func end");
    }
}
