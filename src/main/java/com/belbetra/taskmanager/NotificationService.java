/*
 * Shows one ongoing notification that opens MainActivity when tapped and states the free memory in
 * megabytes, measured once when the service is created. The text is not refreshed while the
 * service runs. Destroying the service cancels all of this app's notifications.
 */
package com.belbetra.taskmanager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

public class NotificationService extends Service {
    Long memory;
    Integer battery;
    NotificationManager notificationManager;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        getDeviceMemory();
        notificationActivity();
    }
    @Override
    public void onDestroy() {
        notificationManager.cancelAll();
        Toast.makeText(this, "Tm Notification Service Stop", Toast.LENGTH_SHORT).show();
    }

    void notificationActivity()
    { Intent intent=new Intent(this,MainActivity.class);
        // The request code is the current time cast to int, so separate creations use different
        // request codes and do not share one PendingIntent.
        PendingIntent pendingIntent=PendingIntent.getActivity(this,(int)System.currentTimeMillis(),intent,0);
        Notification notification=new Notification.Builder(this)
                .setContentTitle("Task Manager for:Android")
                .setContentText(memory+"MB Free Memory")
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false).build();
   // FLAG_ONGOING_EVENT keeps the notification from being swiped away. Id 0 means a later notify
   // from this service replaces it instead of adding another.
   notification.flags|=notification.FLAG_ONGOING_EVENT;
   notificationManager.notify(0,notification);
    }

    public void getDeviceMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
       ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
       // Converts bytes to MB by dividing by 2^20. For example, 2147483648 bytes gives 2048, and
       // integer division drops any remainder.
       memory = mi.availMem / 1048576L;

    }
}
