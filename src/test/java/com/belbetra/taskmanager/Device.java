/*
 * Stands in for the device in tests: installs packages into Robolectric's package manager, sets
 * the running-process list, reads and writes the app's shared preferences file, and records killed
 * packages through the Kills shadow. Tests call installApps first. settings and prefs then change
 * what the killers read, and killed returns what they did as a sorted list.
 */
package com.belbetra.taskmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plays the system for the tests: installed apps, running processes, the shared preferences
 * file, and the packages whose background processes were killed (the shadow below).
 */
class Device {
    static final String GAME = "com.example.game";
    static final String KEEP = "com.example.keep";
    static final String LISTED = "com.example.listed";
    static final String SYSTEM = "com.android.sysapp";

    /** Records every kill; Robolectric's own shadow keeps only the last one. */
    @Implements(ActivityManager.class)
    public static class Kills extends ShadowActivityManager {
        /**
         * Static, so the set is shared by every shadow instance and collects all kills.
         * installApps and checkModes clear it between runs.
         */
        static final Set<String> killed = new HashSet<String>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Every access locks the set, as killed() does, so a kill made off the test thread is
            // not lost in a concurrent update.
            synchronized (killed) {
                killed.add(packageName);
            }
        }
    }

    static android.app.Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static ApplicationInfo install(String packageName, boolean launchable, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        // FLAG_SYSTEM is the only flag set, and only for a system app.
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(context().getPackageManager()).installPackage(info);
        // A MAIN/LAUNCHER activity makes getLaunchIntentForPackage return non-null, which is what
        // the app-list screens filter on.
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        return app;
    }

    /**
     * The usual set: a launchable user app, one the ignore list spares, one on the auto-kill
     * list, and a launchable system app. Clears the kills seen so far.
     */
    static void installApps() {
        install(GAME, true, false);
        install(KEEP, true, false);
        install(LISTED, true, false);
        install(SYSTEM, true, true);
        // commit writes synchronously, so the app sees both lists as soon as installApps returns.
        prefs().edit().putStringSet("IGNORE_LIST", set(KEEP))
                .putStringSet("AUTO_KILL_LIST", set(LISTED)).commit();
        Kills.killed.clear();
    }

    /** More than two running processes, so the killers take their running-process branch. */
    static void runProcesses(ActivityManager.RunningAppProcessInfo... processes) {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(processes));
    }

    static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.importance = importance;
        return info;
    }

    static SharedPreferences prefs() {
        // Uses the same file name as the app, so these reads and writes reach what the app reads.
        return context().getSharedPreferences(MainActivity.PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    static Set<String> set(String... values) {
        return new HashSet<String>(Arrays.asList(values));
    }

    static void settings(String... values) {
        // Replaces the whole set; calling it with no values stores an empty set.
        prefs().edit().putStringSet("SETTING_LIST", set(values)).commit();
    }

    static Set<String> setting(String key) {
        // Returns null when the key was never written.
        return prefs().getStringSet(key, null);
    }

    static List<String> killed() {
        synchronized (Kills.killed) {
            // Copied and sorted so the result compares equal to fixed lists whatever the HashSet
            // order.
            List<String> sorted = new ArrayList<String>(Kills.killed);
            Collections.sort(sorted);
            return sorted;
        }
    }
}
