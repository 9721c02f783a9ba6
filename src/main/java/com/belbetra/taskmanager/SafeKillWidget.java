/*
 * Home-screen widget whose button runs a kill pass and then shows the free memory in a toast.
 * onUpdate wires the button to a broadcast with ACTION_WIDGET_RECEIVER aimed at this class, and
 * onReceive routes that action to killApp. onUpdate and onEnabled also call killApp directly.
 * killApp reloads the shared preferences, picks a widget mode from SETTING_LIST and kills either
 * by walking the running processes or, when that list has two or fewer entries, the installed
 * apps. Unlike the job, these read methods never write a default back when a key is absent.
 */
package com.belbetra.taskmanager;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of App Widget functionality.
 */
public class SafeKillWidget extends AppWidgetProvider {
    private long memory;
    /**
     * Unlike the two static lists, this one belongs to the instance. readIgnoreList clears and
     * refills it on every killApp call.
     */
    private ArrayList<String> arrReadIgnoreList = new ArrayList<String>();
    private static  ArrayList<String> arrReadAutoKillList = new ArrayList<String>();
    private static  ArrayList<String> arrReadSetting = new ArrayList<String>();
    /**
     * The PendingIntent built in onUpdate and the check in onReceive both use this string, and
     * they must match for the button to work.
     */
    public static String ACTION_WIDGET_RECEIVER = "ActionReceiverAtmSafeKillWidget";
    /**
     * 1 safe, 2 extreme, 3 selected. readSetting always assigns one of these before the kill loops
     * read it.
     */
    private Integer widgetKillMode=0;
    private static Set<String> set = new HashSet<String>();


    /**
     * Applies the bare layout to one widget. onUpdate then replaces the views for all ids with a
     * layout that also carries the click intent.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.safe_kill_widget);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.safe_kill_widget);
        Intent intent = new Intent(context, SafeKillWidget.class);
        intent.setAction(ACTION_WIDGET_RECEIVER);

        // Request code 0 with no flags, so each call resolves to the same broadcast PendingIntent
        // for this explicit intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.btnSafeKill, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        // A kill pass runs on every widget update, not only on button clicks.
        killApp(context);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The widget id is taken from the extras. INVALID_APPWIDGET_ID is the default when the
        // extra is missing, and in that case onDeleted is skipped.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())) {
            final int appWidgetId = intent.getExtras().getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[]{appWidgetId});
            }
        } else if (intent.getAction().equals(ACTION_WIDGET_RECEIVER)) {
            killApp(context);
        }
        // super.onReceive dispatches the standard widget actions, such as update and enable, to
        // onUpdate and onEnabled, which call killApp themselves.
        super.onReceive(context, intent);
    }
    @Override
    public void onEnabled(Context context) {
killApp(context);
    }

    @Override
    public void onDisabled(Context context) {
    }
    /**
     * An absent key leaves the list empty, and nothing is written back.
     */
    private void readIgnoreList() {
        arrReadIgnoreList.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("IGNORE_LIST", null);
        if (lstSet != null) {
            arrReadIgnoreList.addAll(lstSet);
        }
    }
    private void readAutoKillList() {
        arrReadAutoKillList.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("AUTO_KILL_LIST", null);
        if (lstSet != null) {
            arrReadAutoKillList.addAll(lstSet);
        }
    }
    private void readSetting() {
        arrReadSetting.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("SETTING_LIST", null);
        if (lstSet != null) {
            arrReadSetting.addAll(lstSet);
        }
        // Every entry is scanned and a fixed priority decides: safe beats extreme, which beats
        // selected, and with none set the widget uses safe mode (1). For example, a set holding
        // both the extreme and the selected strings gives 2.
        boolean safeKill=false,ExtemeKill=false,autoKillSelected=false;
        for(int i=0;i<arrReadSetting.size();i++)
        {if(arrReadSetting.get(i).equals("Widget_Kill__Enabled_Safe_Mode")){safeKill=true;  }
            else if(arrReadSetting.get(i).equals("Widget_Kill_Enabled_Extreme_Mode")){ExtemeKill=true; }
            else if(arrReadSetting.get(i).equals("Widget_Kill__Enabled_Selected_Mode")){ autoKillSelected=true; }
        }
        if(safeKill==true){widgetKillMode=1;}
        else if(ExtemeKill==true){widgetKillMode=2;}
        else if(autoKillSelected==true){widgetKillMode=3;  }
        else{widgetKillMode=1;}

    }
    void killApp(Context c)
    {
         // Assigned here because the widget may run in a process where MainActivity never set it,
         // and the three reads below depend on it.
         MainActivity.sharedpakage = c.getSharedPreferences(MainActivity.PREFERENCES_FILE, c.MODE_PRIVATE);
        // readSetting runs before the loops so widgetKillMode is set when they branch on it.
        readSetting();readAutoKillList();readIgnoreList();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager mActivityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager.getRunningAppProcesses().size() > 2) {
            List<String> systemProcess = new ArrayList<String>();
            systemProcess.add("system");
            systemProcess.add("com.android.launcher2");
            systemProcess.add("launcher");
            systemProcess.add("com.android.inputmethod.latin");
            systemProcess.add("com.android.phone");
            systemProcess.add("com.android.wallpaper");
            systemProcess.add("com.google.process.gapps");
            systemProcess.add("android.process.acore");
            systemProcess.add("android.process.media");
            for (ActivityManager.RunningAppProcessInfo pid : mActivityManager.getRunningAppProcesses()) {
                String name = pid.processName;
                // Cuts at the first colon, so "com.example.app:sync" becomes "com.example.app".
                String PackageName = name.split(":")[0];
                // This app and the fixed core names are spared in every mode, including mode 3.
                if ((!c.getPackageName().equals(PackageName)) && (!systemProcess.contains(PackageName)) )
                {
                    // Mode 1 requires importance above IMPORTANCE_SERVICE plus no ignore-list
                    // match. Mode 2 checks only the ignore list. Mode 3 kills only auto-kill list
                    // matches and ignores the ignore list.
                    if(widgetKillMode<3){
                    if(widgetKillMode==1)
                    {if(pid.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)
                        {   int flag2=0;
                            for(int i=0;i<arrReadIgnoreList.size();i++)
                            {  if(PackageName.contains(arrReadIgnoreList.get(i))){flag2=1; break;}else {flag2=0; }
                            }
                            if(flag2!=1){mActivityManager.killBackgroundProcesses(PackageName);}
                        }}
                    else{
                        int flag2=0;
                        for(int i=0;i<arrReadIgnoreList.size();i++)
                        {  if(PackageName.contains(arrReadIgnoreList.get(i))){flag2=1; break;}else {flag2=0; }
                        }
                        if(flag2!=1){mActivityManager.killBackgroundProcesses(PackageName);}
                    }
                    }else{ if( widgetKillMode==3)
                    {

                        for(int i=0;i<arrReadAutoKillList.size();i++){ if (PackageName.contains(arrReadAutoKillList.get(i))) { mActivityManager.killBackgroundProcesses(PackageName); break;}}}}
                }
            }
        } else {

            PackageManager pm = c.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            String myPackage = c.getApplicationContext().getPackageName();
            for (ApplicationInfo packageInfo : packages) {
                // In the installed-app fallback, modes 1 and 2 require a launch intent and skip
                // this app. Mode 1 also skips system-flagged apps, and an ignore-list substring
                // spares a package. Mode 3 checks only auto-kill substrings, against every
                // installed package.
                if(widgetKillMode<3)
                {
                    if (pm.getLaunchIntentForPackage(packageInfo.packageName) == null) continue;
                if ((widgetKillMode==1)&&((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)) continue;
                if (packageInfo.packageName.equals(myPackage)) continue;
                int flag=0;
                for(int i=0;i<arrReadIgnoreList.size();i++)
                { if (packageInfo.packageName.contains(arrReadIgnoreList.get(i))) { flag=1; break;}else {flag=0; } }
                    if(flag!=1){mActivityManager.killBackgroundProcesses(packageInfo.packageName);}
                }else{ if( widgetKillMode==3)
            {

                for(int i=0;i<arrReadAutoKillList.size();i++){ if (packageInfo.packageName.contains(arrReadAutoKillList.get(i))) { mActivityManager.killBackgroundProcesses(packageInfo.packageName); break;}}}}
                }

        }
        // Free memory is read after the kill calls and converted to MB by dividing by 2^20. For
        // example, 1610612736 bytes shows as 1536MB.
        mActivityManager.getMemoryInfo(mi);
        memory = mi.availMem / 1048576L;
       Toast.makeText(c, "   Boost Successfully \n" + "Available Ram :" + memory + "MB", Toast.LENGTH_LONG).show();
    }
}
