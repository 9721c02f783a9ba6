/*
 * Kills other apps' background processes once, when the service is created, then keeps a 5-second
 * Handler loop going until the service is destroyed. onCreate points the shared
 * MainActivity.sharedpakage preferences at PREFERENCES_FILE and loads three string sets into
 * static lists: IGNORE_LIST, AUTO_KILL_LIST and SETTING_LIST. readSetting turns the setting set
 * into autoKillMode. Modes 1 and 2 sweep running processes, or launchable installed apps when few
 * processes are reported, and spare any name that contains an ignore-list entry. Mode 3 kills only
 * non-system launchable apps whose package name contains an auto-kill entry. Each reader writes an
 * empty set when its key is missing.
 */
package com.belbetra.taskmanager;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/**
 * Runs one kill pass on creation, chosen by autoKillMode. After that it only rereads the settings
 * and shows a toast every 5 seconds. All lists and settings come from MainActivity.sharedpakage,
 * which onCreate assigns, since the service may start in a process where MainActivity never ran.
 */
public class AutoKillService extends Service {
    Handler handler;
    Long memory;
    /**
     * Stays 0, meaning no kill pass, unless readSetting finds one of its three mode strings; a
     * later read that finds none keeps the value it already had.
     */
    private Integer autoKillMode = 0;
    /**
     * Static, so all instances share these lists; onCreate replaces them, and each read method
     * clears its list before refilling it from preferences.
     */
    private static ArrayList<String> arrReadIgnoreList;
    private static ArrayList<String> arrReadAutoKillList;

    private static ArrayList<String> arrReatSetting;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the three read calls below, since each of them dereferences
        // MainActivity.sharedpakage.
        MainActivity.sharedpakage = getSharedPreferences(MainActivity.PREFERENCES_FILE, MODE_PRIVATE);
        arrReadAutoKillList = new ArrayList<String>();
        arrReadIgnoreList = new ArrayList<String>();
        arrReatSetting = new ArrayList<String>();

        readIgnoreList();
        readAutoKillList();
        readSetting();

        final Context context = this.getBaseContext();



        // Each kill method calls its own list reader again, so it works from the set stored at
        // this moment.
        if (autoKillMode == 1)
        {
            killAppSafe();
        }
        else if (autoKillMode == 2)
        {
            killAppExtreme();
        }
        else if (autoKillMode == 3)
        {
            autoKillSelectedApp();
        }

        handler = new Handler();
        // Reschedules itself at its end, so it repeats every 5 seconds until onDestroy removes all
        // callbacks. It rereads the setting but only shows the mode in a toast and starts no kill
        // pass.
        final Runnable autoKillerLoop = new Runnable() { public void run() {
            readSetting();

            Toast.makeText(context, "Tm AutoKill Service Stop" + String.valueOf(autoKillMode), Toast.LENGTH_SHORT).show();
        handler.postDelayed(this, 5000);}};
        // The first run happens 5 seconds after creation, not at once.
        handler.postDelayed(autoKillerLoop, 5000);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that clients cannot bind to.
        return null;
    }

    @Override
    public void onDestroy() {
        // Ends the 5-second loop, which would otherwise outlive the stopped service.
        handler.removeCallbacksAndMessages(null);
        Toast.makeText(this,"Tm AutoKill Service Stop", Toast.LENGTH_SHORT).show();}

    /**
     * Walks every installed app and kills the background processes of each one that has a launcher
     * entry, is not a system app, is not this app, and matches an auto-kill entry.
     */
    public void autoKillSelectedApp() {

        readAutoKillList();

        PackageManager ignorePackageManager;
        List<ApplicationInfo> packages;
        ignorePackageManager = getPackageManager();
        packages = ignorePackageManager.getInstalledApplications(0);

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        String currentPackageName = getApplicationContext().getPackageName();

        for (ApplicationInfo packageInfo : packages) {
            // Packages with no launch intent, which have no launcher entry, are never touched
            // here.
            if (ignorePackageManager.getLaunchIntentForPackage(packageInfo.packageName) == null) continue;
            // Application is system app...
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
            // Application is ourselves, so continue.
            if (packageInfo.packageName.equals(currentPackageName)) continue;
            // The match is by substring, not equality: an entry "chrome" matches
            // "com.android.chrome". The break stops after the first matching entry, so each
            // package is killed at most once.
            for (int j = 0; j < arrReadAutoKillList.size(); j++) {
                if (packageInfo.packageName.contains(arrReadAutoKillList.get(j))) {
                    am.killBackgroundProcesses(packageInfo.packageName);
                    break;
                }
            }
        }

        Toast.makeText(this, "TM : Process Killed In Selected Mode", Toast.LENGTH_SHORT).show();
    }



    /**
     * Unlike killAppSafe, this mode ignores process importance, and in the running-process branch
     * it spares only this app, a process named exactly "launcher", and the ignore list.
     */
    private void killAppExtreme() {
        readIgnoreList();

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // If the system reports at most two running processes, the installed-app branch below is
        // used instead.
        if (am.getRunningAppProcesses().size() > 2) {
            List<String> defaultProcess = new ArrayList<String>();
            defaultProcess.add("launcher");
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                boolean contain = false;
                boolean killable = false;
                // Drops any ":suffix" process tag so the name matches a package; for example
                // "com.example:remote" becomes "com.example".
                String processName = info.processName.split(":")[0];
                // The defaultProcess list is checked with equals, so "launcher" spares only a
                // process named exactly that; "com.android.launcher3" is not excluded by it.
                if (!this.getPackageName().equals(processName) && !defaultProcess.contains(processName)
                        ) {
                    for (int i = 0; i < arrReadIgnoreList.size(); i++) {
                        // Also a substring test: an ignore entry "google" spares every process
                        // whose name contains it.
                        if (processName.contains(arrReadIgnoreList.get(i))) {
                            contain = true;
                            break;
                        }
                    }
                    if (contain == true) {
                        continue;
                    } else {
                        killable = true;
                    }
                }
                if (killable == true) {
                    am.killBackgroundProcesses(processName);
                }
            }
        }
        else {
            PackageManager ignorePackageManager;
            List<ApplicationInfo> packages;
            ignorePackageManager = getPackageManager();
            packages = ignorePackageManager.getInstalledApplications(0);

            String currentPackageName = getApplicationContext().getPackageName();

            // This fallback does not skip system apps; it needs only a launch intent and a name
            // outside the ignore list.
            for (ApplicationInfo packageInfo : packages) {
                if (ignorePackageManager.getLaunchIntentForPackage(packageInfo.packageName) == null)
                    continue;
                // Application is ourselves, so continue.
                if (packageInfo.packageName.equals(currentPackageName)) continue;
                boolean contain = false;
                for (int j=0; j<arrReadIgnoreList.size() ; j++)
                {
                    if (packageInfo.packageName.contains(arrReadIgnoreList.get(j))) {contain = true;break;}else{contain = false;}
                }
                if(contain==true){continue;}else{
                    am.killBackgroundProcesses(packageInfo.packageName);}
            }
        }
        Toast.makeText(this,"TM : Process Killed In Extreme Mode", Toast.LENGTH_SHORT).show();
    }

    /**
     * The gentler mode: in the running-process branch it spares a fixed set of core process names,
     * this app, the ignore list, and anything at least as important as a service.
     */
    private void killAppSafe() {
        readIgnoreList();

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses().size() > 2) {

            List<String> defaultProcess = new ArrayList<String>();
            defaultProcess.add("system");
            defaultProcess.add("com.android.launcher2");
            defaultProcess.add("launcher");
            defaultProcess.add("com.android.inputmethod.latin");
            defaultProcess.add("com.android.phone");
            defaultProcess.add("com.android.wallpaper");
            defaultProcess.add("com.google.process.gapps");
            defaultProcess.add("android.process.acore");
            defaultProcess.add("android.process.media");

            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                boolean contain = false;
                boolean killable = false;
                String processName = info.processName.split(":")[0];

                // Larger importance values mean less important. Foreground, visible and service
                // processes (importance up to IMPORTANCE_SERVICE) are skipped, and only those
                // ranked below services are killed.
                if (!this.getPackageName().equals(processName) && !defaultProcess.contains(processName)
                        && info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    for (int i = 0; i < arrReadIgnoreList.size(); i++) {

                        if (processName.contains(arrReadIgnoreList.get(i))) {
                            contain = true;
                            break;
                        }
                    }
                    if (contain == true) {
                        continue;
                    } else {
                        killable = true;
                    }
                }
                if (killable == true) {
                    am.killBackgroundProcesses(processName);
                }
            }
        }
        else {
            List<ApplicationInfo> packages;
            PackageManager ignorePackageManager;
            ignorePackageManager = getPackageManager();
            packages = ignorePackageManager.getInstalledApplications(0);
            String currentPackageName = getApplicationContext().getPackageName();
            // This fallback skips system apps but, unlike the extreme mode, does not require a
            // launch intent.
            for (ApplicationInfo packageInfo : packages) {
                // Application is system app...
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
                // Application is ourselves, so continue.
                if (packageInfo.packageName.equals(currentPackageName)) continue;
                boolean contain = false;
                for (int j = 0; j < arrReadIgnoreList.size(); j++) {
                    if (packageInfo.packageName.contains(arrReadIgnoreList.get(j))) { contain = true; break;
                    } else { contain = false; }
                }
                if (contain == true) { continue; } else {
                    am.killBackgroundProcesses(packageInfo.packageName); }
            }
        }
        Toast.makeText(this,"TM : Process Killed In Safe Mode", Toast.LENGTH_SHORT).show();
    }


    //Reset ProcessList
    private void resetIgnoreList() {

        // Clearing first means the stored value is always an empty set, so later reads find the
        // key and do not reset again.
        arrReadIgnoreList.clear();
        SharedPreferences.Editor editor = MainActivity.sharedpakage.edit();
        Set<String> lstSet = new HashSet<String>();
        lstSet.addAll(arrReadIgnoreList);
        editor.putStringSet("IGNORE_LIST", lstSet);
        editor.apply();
    }

    //Read ProcessList
    private void readIgnoreList() {
        arrReadIgnoreList.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("IGNORE_LIST", null);

        // A null set means the key has never been written, so an empty set is stored and the list
        // stays empty.
        if(lstSet == null){
            resetIgnoreList();
        }else {
            if (lstSet != null) {
                arrReadIgnoreList.addAll(lstSet);
            }
        }
    }

    //Reset ProcessList
    private void resetAutoKillList() {

        arrReadAutoKillList.clear();
        SharedPreferences.Editor editor = MainActivity.sharedpakage.edit();
        Set<String> lstSet = new HashSet<String>();
        lstSet.addAll(arrReadAutoKillList);
        editor.putStringSet("AUTO_KILL_LIST", lstSet);
        editor.apply();
    }

    //Read ProcessList
    private void readAutoKillList() {
        arrReadAutoKillList.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("AUTO_KILL_LIST", null);

        if(lstSet == null){
            resetAutoKillList();
        }else {
            if (lstSet != null) {
                arrReadAutoKillList.addAll(lstSet);
            }
        }
    }

    //Reset Setting
    private void resetSetting() {

        arrReatSetting.clear();
        SharedPreferences.Editor editor = MainActivity.sharedpakage.edit();
        Set<String> lstSet = new HashSet<String>();
        lstSet.addAll(arrReatSetting);
        editor.putStringSet("SETTING_LIST", lstSet);
        editor.apply();
    }

    //Read Setting
    private void readSetting() {

        // Cleared first so that entries removed from preferences since the last read do not
        // linger.
        arrReatSetting.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("SETTING_LIST", null);

        if(lstSet == null) {
            resetSetting();
        }else {
            if (lstSet != null) {
                arrReatSetting.addAll(lstSet);
            }
        }

        // The first mode string found wins, in the set's iteration order. For example,
        // {"Auto_Kill_Enabled_Extreme_Mode"} gives mode 2; with several mode strings stored, the
        // result depends on that order.
        for(int i = 0; i < arrReatSetting.size() ; i++){

            if (arrReatSetting.get(i).equals("Auto_Kill__Enabled_Safe_Mode")) {
                autoKillMode = 1;
                break;
            }else  if (arrReatSetting.get(i).equals("Auto_Kill_Enabled_Extreme_Mode")) {
                autoKillMode = 2;
                break;
            }else if (arrReatSetting.get(i).equals("Auto_Kill__Enabled_Selected_Mode")) {
                autoKillMode = 3;
                break;
            }
        }


    }


}
