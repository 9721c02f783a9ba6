/*
 * Exercises the main screen under Robolectric end to end: the RAM and battery readouts, the safe
 * and extreme boosts with their result dialog, the drawer and overflow menu targets, the launch
 * counter with its rate prompt, and the free-memory notification service. Every test first makes
 * AsyncTasks run inline and installs the Device apps. launch builds the activity and drains the
 * main looper; boost clicks a button and advances virtual time past the gauge sweep. The RAM test
 * reads the host's own /proc/meminfo, so it runs only where that file exists.
 */
package com.belbetra.taskmanager;

import static com.belbetra.taskmanager.Device.GAME;
import static com.belbetra.taskmanager.Device.KEEP;
import static com.belbetra.taskmanager.Device.LISTED;
import static com.belbetra.taskmanager.Device.SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Kills.class)
public class MainActivityTest {

    @Before
    public void runTasksInOrder() {
        // The AsyncTasks run in turn on the main thread, so each step can be checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Device.installApps();
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() brings the activity to resumed, and idle then runs the work it posted, so the
        // views hold their final values.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a boost button and lets the gauge sweep end; returns the result dialog. */
    static AlertDialog boost(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // The seven seconds of looper time are advanced virtually, not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void overviewShowsRamFromProcMeminfoAndTheUsedPercentage() throws Exception {
        MainActivity activity = launch();
        int totalKb = 0, freeKb = 0, buffersKb = 0, cachedKb = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            // matches needs the whole line, so SwapCached is not taken as Cached. Lines that do
            // not match give 0 and set nothing.
            int kb = line.matches("(MemTotal|MemFree|Buffers|Cached):.*") ? Integer.parseInt(line.split("\\s+")[1]) : 0;
            if (line.startsWith("MemTotal:")) totalKb = kb;
            if (line.startsWith("MemFree:")) freeKb = kb;
            if (line.startsWith("Buffers:")) buffersKb = kb;
            if (line.startsWith("Cached:")) cachedKb = kb;
        }
        // Total is shown in whole MB by integer division; for example, 8,000,000 kB gives "7812
        // MB".
        assertEquals(totalKb / 1024 + " MB", text(activity, R.id.tRamTotal));
        // Used is whatever is neither free, buffers nor cache.
        int usedKb = totalKb - freeKb - buffersKb - cachedKb;
        // Free and used move between two reads of /proc/meminfo: compare within 64 MB.
        assertEquals(usedKb / 1024, Integer.parseInt(text(activity, R.id.tRamUsed).split(" ")[0]), 64);
        assertEquals((totalKb - usedKb) / 1024, Integer.parseInt(text(activity, R.id.tRamFree).split(" ")[0]), 64);
        int percent = ((ProgressBar) activity.findViewById(R.id.customProgress)).getProgress();
        // 100L keeps the product in long range. Used 3,000,000 of 8,000,000 kB gives 37, which
        // must lie within 1 of the bar's value.
        assertEquals(usedKb * 100L / totalKb, percent, 1);
        assertEquals(percent + "%", text(activity, R.id.progressDisplay));
    }

    @Test
    public void batteryPercentComesFromTheStickyBroadcast() {
        // 128 of 255 is just over half and is shown as "  50%", with the two leading spaces.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 128).putExtra(BatteryManager.EXTRA_SCALE, 255);
        Device.context().sendStickyBroadcast(battery);
        assertEquals("  50%", text(launch(), R.id.tBattery));
    }

    @Test
    public void boostKillsInstalledAppsButSparesIgnoredOnesThenShowsTheResultAndExits() {
        // This is the only flag set, so the exit path below follows from it alone.
        Device.settings("Exit_After_Kill_Enabled");
        MainActivity activity = launch();
        AlertDialog result = boost(activity, R.id.btn_BstExtrm);

        // With the short process list, extreme kills every installed app not on the ignore list,
        // the system app included.
        assertEquals(Arrays.asList(SYSTEM, GAME, LISTED), Device.killed());
        assertEquals("Boost Successfully", text(activity, R.id.free_text));
        String message = ((TextView) result.findViewById(android.R.id.message)).getText().toString();
        // Ram Cleared may be negative, as the optional minus allows.
        assertTrue(message, message.matches("Ram Cleared: -?\\d+%\nAvailable Ram : \\d+MB/\\d+MB"));

        // Dismissing the dialog is what brings the exit toast and the finish.
        result.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(result.isShowing());
        assertEquals("Exiting TM: Exit After Kill is Enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boostOverRunningProcessesSparesOwnSystemAndIgnoredProcesses() {
        // Four processes take the running-process branch: GAME:remote is killed as GAME, while
        // this app's own process, the ignored KEEP and com.android.phone are spared.
        Device.runProcesses(Device.process("com.belbetra.taskmanager", 100),
                Device.process(GAME + ":remote", 400), Device.process(KEEP, 400),
                Device.process("com.android.phone", 400));
        MainActivity activity = launch();
        boost(activity, R.id.btn_BstExtrm).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList(GAME), Device.killed());
        // Without Exit_After_Kill_Enabled, the activity stays open after the dialog is dismissed.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void safeBoostSparesSystemAppsAndIgnoredOnes() {
        AlertDialog result = boost(launch(), R.id.btn_boost1);
        assertEquals(Arrays.asList(GAME, LISTED), Device.killed());
        // The dialog stays until dismissed, and safe mode leaves the system app alone.
        assertTrue(result.isShowing());
    }

    /** Where a started intent leads: this app's activity by class, else its action and data. */
    static String target(Intent intent) {
        // A chooser's real target is the intent inside it.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        android.content.pm.ResolveInfo own = Device.context().getPackageManager().resolveActivity(intent, 0);
        // This app's activities are named by class relative to the package, such as
        // "extractor.ExtractActivity". Other intents fall back to the component, or to action and
        // data, where missing data reads "null".
        if (own != null && own.activityInfo.packageName.equals("com.belbetra.taskmanager")) {
            return own.activityInfo.name.replace("com.belbetra.taskmanager.", "");
        }
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void drawerAndMenuEntriesStartWhatTheirCodeNames() {
        MainActivity activity = launch();
        android.view.Menu drawer = ((android.support.design.widget.NavigationView)
                activity.findViewById(R.id.nav_view)).getMenu();
        int[] entries = {R.id.nav_ignoreApp, R.id.nav_backup, R.id.nav_uninstallApp, R.id.nav_runningServices,
                R.id.nav_battery, R.id.nav_setting, R.id.nav_autokillApp, R.id.nav_share, R.id.nav_rate,
                R.id.nav_contactUS};
        String[] targets = {"IgnoreActivity", "extractor.ExtractActivity", "Uninstaller",
                "com.android.settings.RunningServices", "android.intent.action.POWER_USAGE_SUMMARY null",
                "SettingActivity", "AutoKillActivity", "android.intent.action.SEND null",
                "android.intent.action.VIEW market://details?id=com.belbetra.taskmanager",
                "android.intent.action.SENDTO mailto:feedback%40mail.example"};
        // entries and targets pair by index, so both arrays must keep the same length and order.
        for (int i = 0; i < entries.length; i++) {
            drawer.performIdentifierAction(entries[i], 0);
            assertEquals(targets[i], target(shadowOf(activity).getNextStartedActivity()));
        }
        int[] menu = {R.id.action_removeAds, R.id.action_help, R.id.action_about};
        String[] screens = {"RemoveAddActivity", "HelpActivity", "AboutActivity"};
        for (int i = 0; i < menu.length; i++) {
            shadowOf(activity).clickMenuItem(menu[i]);
            assertEquals(screens[i], target(shadowOf(activity).getNextStartedActivity()));
        }
        // A target that the device lacks shows the code's own toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes starting an unresolvable intent fail, so this entry ends in
        // the do_not_support toast.
        drawer.performIdentifierAction(R.id.nav_runningServices, 0);
        assertEquals(activity.getString(R.string.do_not_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyLaunchCountsAndTheRatePromptComesOnceTheCountReaches15() {
        // The count is a single "Startup_time_N" entry under STARTUP_TIMES, raised by one on each
        // launch.
        launch();
        assertEquals(Device.set("Startup_time_1"), Device.setting("STARTUP_TIMES"));
        launch();
        assertEquals(Device.set("Startup_time_2"), Device.setting("STARTUP_TIMES"));
        assertNull(ShadowDialog.getLatestDialog());

        // Jumping straight to 15 lets the next launch reach the prompt without fifteen launches.
        Device.prefs().edit().putStringSet("STARTUP_TIMES", Device.set("Startup_time_15")).commit();
        MainActivity activity = launch();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // While the prompt is up, the counter is parked as Stop_Startup_time_.
        assertEquals(Device.set("Stop_Startup_time_"), Device.setting("STARTUP_TIMES"));
        // The negative button opens the store page and sets the counter to 21.
        rate.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Device.set("Startup_time_21"), Device.setting("STARTUP_TIMES"));
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.belbetra.taskmanager",
                target(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void freeMemoryNotificationRunsWhileItsSettingIsOn() {
        Device.settings("Notification_Enabled");
        launch();
        // The setting alone makes launch start NotificationService. Building the service from the
        // started intent runs it as the system would.
        Intent started = shadowOf(Device.context()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, started).create();
        NotificationManager notifications =
                (NotificationManager) Device.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is the one the service posts, and FLAG_ONGOING_EVENT keeps it in
        // place.
        Notification shown = shadowOf(notifications).getNotification(0);
        assertTrue(shadowOf(shown).getContentText().toString().matches("\\d+MB Free Memory"));
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Switching the setting off makes the next launch stop the service.
        Device.settings("Notification_Disabled");
        launch();
        assertEquals(NotificationService.class.getName(),
                shadowOf(Device.context()).getNextStoppedService().getComponent().getClassName());
    }
}
