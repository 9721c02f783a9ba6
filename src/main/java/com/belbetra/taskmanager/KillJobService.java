/*
 * Runs a background kill pass as a scheduled job. onStartJob loads the ignore list, the auto-kill
 * list and the settings from shared preferences into the static lists, picks a mode from the
 * settings and runs the matching kill method. It then calls doBackgroundWork, which starts a
 * worker thread that sleeps ten times for one second before calling jobFinished, and runs a kill
 * method again on the calling thread. Each kill method walks either the running processes or, when
 * that list is short, the installed apps, and calls killBackgroundProcesses on every package that
 * passes its filters. onStopJob only sets a flag that the worker thread polls.
 */
package com.belbetra.taskmanager;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Job that runs the auto-kill mode named in SETTING_LIST, then keeps itself running for about ten
 * seconds on a worker thread. The lists are static, so every instance shares them. The read
 * methods use MainActivity.sharedpakage, which onStartJob assigns, since the job may start in a
 * process where MainActivity never ran.
 */
public class KillJobService extends JobService {
    private static final String TAG = "KillJobService";
    private static  ArrayList<String> arrReadIgnoreList;
    private static  ArrayList<String> arrReadAutoKillList;
    private static  ArrayList<String> arrReatSetting;
    /**
     * Mode code read from SETTING_LIST: 1 safe, 2 extreme, 3 selected. It stays 0 when no matching
     * entry is found, because readSetting leaves it unchanged in that case.
     */
    private Integer autoKillMode =0;
    /**
     * Set by onStopJob and checked once per second by the worker thread in doBackgroundWork.
     */
    private boolean jobCancelled = false;
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "Job started");
        MainActivity.sharedpakage = getSharedPreferences(MainActivity.PREFERENCES_FILE, MODE_PRIVATE);
        // The lists are created before the reads because every read method starts by calling
        // clear() on its list, so each list must already exist.
        arrReadAutoKillList = new ArrayList<String>();
        arrReadIgnoreList = new ArrayList<String>();
        arrReatSetting= new ArrayList<String>();
        readIgnoreList();
        readAutoKillList();
        // readSetting is the only place autoKillMode is set, so it must run before the mode check
        // below.
        readSetting();
        // With mode 0 none of the three kill methods runs here.
        if(autoKillMode==1){killAppSafe(params);}
        else if(autoKillMode==2){killAppExtreme(params);}
        else if(autoKillMode==3){autoKillSelectedApp(params);}
        doBackgroundWork(params);
        // Returning true tells the scheduler that work continues after this call. The job stays
        // active until the worker thread calls jobFinished or the system stops it.
        return true;
    }

    private void doBackgroundWork(final JobParameters params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ten one-second sleeps keep the job alive for about ten seconds. A cancel is seen
                // at the start of the next pass, so within about one second.
                for (int i = 0; i < 10; i++) {
                    Log.d(TAG, "run: " + i);
                    if (jobCancelled) {
                        return;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                Log.d(TAG, "Job finished");
                // false asks that the job not be rescheduled. This line is reached only if the
                // loop finished without seeing jobCancelled.
                jobFinished(params, false);
            }

        }).start();
        // This runs on the caller's thread, not the worker thread, so a second kill pass follows
        // the one in onStartJob. Any mode other than 1 or 2, including 0, takes the selected-mode
        // branch here.
        if(autoKillMode==1){killAppSafe(params);}
        else if(autoKillMode==2){killAppExtreme(params);}
        else {autoKillSelectedApp(params);}

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "Job cancelled before completion");
        jobCancelled = true;
        // Returning true asks the scheduler to reschedule the stopped job.
        return true;
    }

   /**
    * Kills installed apps that have a launch intent, are not system-flagged and are not this app,
    * when the package name contains any auto-kill entry as a substring. For example, the entry
    * "example" matches "com.example.app". An empty auto-kill list kills nothing, but the toast is
    * still shown.
    */
   public void autoKillSelectedApp(JobParameters params)
   {  readAutoKillList();
       PackageManager pm = getPackageManager();
       List<ApplicationInfo> packages = pm.getInstalledApplications(0);
       ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
       String myPackage = getApplicationContext().getPackageName();
       for (ApplicationInfo packageInfo : packages) {
           if (pm.getLaunchIntentForPackage(packageInfo.packageName) == null) continue;
           // FLAG_SYSTEM is bit 0, so comparing the masked value with 1 tests whether that bit is
           // set.
           if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
           if (packageInfo.packageName.equals(myPackage))continue;

           for(int i=0;i<arrReadAutoKillList.size();i++){
               if (packageInfo.packageName.contains(arrReadAutoKillList.get(i))) {
                   mActivityManager.killBackgroundProcesses(packageInfo.packageName);
                   break;
               }
           }

       }
       Toast.makeText(this, "TM : Process Killed In Selected Mode", Toast.LENGTH_SHORT).show();
   }
    /**
     * Extreme mode applies no importance filter to running processes. It spares only this app, a
     * package named exactly "launcher" (List.contains compares whole strings) and ignore-list
     * matches. When the running list has two or fewer entries, it walks the installed apps that
     * have a launch intent instead, skipping this app and ignore-list matches but making no
     * system-flag check.
     */
    private void killAppExtreme(JobParameters params) {
        readIgnoreList();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if (am.getRunningAppProcesses().size() > 2) {
            List<String> systemProcess = new ArrayList<String>();
            systemProcess.add("launcher");

            for (ActivityManager.RunningAppProcessInfo pid : am.getRunningAppProcesses()) {
                boolean flag = false;
                String name = pid.processName;
                // A process name such as "com.example.app:remote" is cut at the first colon to
                // "com.example.app", so every process of one package maps to the same package
                // name.
                String PackageName = name.split(":")[0];
                if ((!this.getPackageName().equals(PackageName)) && (!systemProcess.contains(PackageName)))
                { for(int i=0;i<arrReadIgnoreList.size();i++)
                    {  if(PackageName.contains(arrReadIgnoreList.get(i)))
                        {
                            flag=true;
                            // flag ends true only if some ignore entry is a substring of the name.
                            // With an empty ignore list it stays false and the package is killed.
                            break;}else {flag=false; }
                    }
                } else {flag=true; }
                if(flag!=true){ am.killBackgroundProcesses(PackageName);}
            }
        } else {

            PackageManager pm = getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            String myPackage = getApplicationContext().getPackageName();
            for (ApplicationInfo packageInfo : packages) {
                if (pm.getLaunchIntentForPackage(packageInfo.packageName) == null) continue;
                if (packageInfo.packageName.equals(myPackage)) continue;
                boolean flag = false;
                for(int i=0;i<arrReadIgnoreList.size();i++){
                    if (packageInfo.packageName.contains(arrReadIgnoreList.get(i))) {
                        flag=true;
                        break;}else {flag=false; }
                }
                if(flag!=true){am.killBackgroundProcesses(packageInfo.packageName);}
            }
        }
        Toast.makeText(this, "TM : Process Killed In Extreme Mode", Toast.LENGTH_SHORT).show();
    }

    /**
     * Safe mode spares a fixed list of core processes, anything at IMPORTANCE_SERVICE or below,
     * and ignore-list matches.
     */
    private void killAppSafe(JobParameters params) {
        readIgnoreList();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The running-process walk is used only when more than two entries are reported. Otherwise
        // the else branch falls back to the installed apps.
        if (am.getRunningAppProcesses().size() > 2) {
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
            for (ActivityManager.RunningAppProcessInfo pid : am.getRunningAppProcesses()) {
                boolean flag = false;
                String name = pid.processName;
                String PackageName = name.split(":")[0];
                // Lower importance values are more important. Values up to IMPORTANCE_SERVICE
                // cover foreground, visible and service processes, so only cached or background
                // ones pass.
                if ((!this.getPackageName().equals(PackageName)) && (!systemProcess.contains(PackageName)) && pid.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    for(int i=0;i<arrReadIgnoreList.size();i++)
                    {  if(PackageName.contains(arrReadIgnoreList.get(i))){flag=true; break;}else {flag=false; }
                    }
                } else {
                    flag = true;
                }
                if (flag != true) {
                    am.killBackgroundProcesses(PackageName);
                }

            }
        } else {

            // Importance and the fixed process names are not used in this fallback. Only
            // system-flagged apps, this app and ignore-list matches are spared, and no
            // launch-intent check is made.
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            String myPackage = getApplicationContext().getPackageName();
            for (ApplicationInfo packageInfo : packages) {
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
                if (packageInfo.packageName.equals(myPackage)) continue;
                boolean flag = false;
                for(int i=0;i<arrReadIgnoreList.size();i++){
                    if (packageInfo.packageName.contains(arrReadIgnoreList.get(i))) {
                        flag=true;
                        break;}else {flag=false; }
                }
                if(flag!=true){am.killBackgroundProcesses(packageInfo.packageName);}
            }
        }
        Toast.makeText(this, "TM : Process Killed In Safe Mode", Toast.LENGTH_SHORT).show();
    }

    /**
     * Empties the in-memory list and stores it as an empty IGNORE_LIST set, so later reads find a
     * set instead of null.
     */
    private void resetIgnoreList() {
        arrReadIgnoreList.clear();
        SharedPreferences.Editor editor = MainActivity.sharedpakage.edit();
        Set<String> list = new HashSet<String>();
        list.addAll(arrReadIgnoreList);
        editor.putStringSet("IGNORE_LIST", list);
        editor.apply();
    }

    /**
     * Loads IGNORE_LIST into arrReadIgnoreList. When the key is absent, it writes an empty set and
     * leaves the list empty, so the first run ignores nothing.
     */
    private void readIgnoreList() {
        arrReadIgnoreList.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("IGNORE_LIST", null);
        if (lstSet == null) {
            resetIgnoreList();
        }
        if (lstSet != null) {
            arrReadIgnoreList.addAll(lstSet);
        }
    }

    private void resetAutoKillList() {
        arrReadAutoKillList.clear();
        SharedPreferences.Editor editor = MainActivity.sharedpakage.edit();
        Set<String> list = new HashSet<String>();
        list.addAll(arrReadAutoKillList);
        editor.putStringSet("AUTO_KILL_LIST", list);
        editor.apply();
    }
    /**
     * Same pattern as readIgnoreList, applied to AUTO_KILL_LIST. An absent key leaves the list
     * empty, so selected mode kills nothing.
     */
    private void readAutoKillList() {
        arrReadAutoKillList.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("AUTO_KILL_LIST", null);
        if (lstSet == null) {
            resetAutoKillList();
        }
        if (lstSet != null) {
            arrReadAutoKillList.addAll(lstSet);
        }
    }
    private void resetSetting() {
        arrReatSetting.clear();
        SharedPreferences.Editor editor = MainActivity.sharedpakage.edit();
        Set<String> list = new HashSet<String>();
        list.addAll(arrReatSetting);
        editor.putStringSet("SETTING_LIST", list);
        editor.apply();
    }
    private void readSetting() {
        arrReatSetting.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("SETTING_LIST", null);
        if (lstSet == null) {
            resetSetting();
        }
        if (lstSet != null) {
            arrReatSetting.addAll(lstSet);
        }

        // The first matching entry in the stored set's iteration order sets the mode and ends the
        // scan. The set has no defined order, so if several mode strings are stored, which one
        // wins is not fixed.
        for(int i=0;i<arrReatSetting.size();i++)
        {if(arrReatSetting.get(i).equals("Auto_Kill__Enabled_Safe_Mode")){autoKillMode=1;break;}
            else if(arrReatSetting.get(i).equals("Auto_Kill_Enabled_Extreme_Mode")){autoKillMode=2;break;}
            else if(arrReatSetting.get(i).equals("Auto_Kill__Enabled_Selected_Mode")){autoKillMode=3;break;}
        }
    }

}
