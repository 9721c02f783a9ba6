package com.belbetra.taskmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The README's start command (not a test): starts the app under Robolectric as the launcher
 * does, with this machine's battery as the sticky battery broadcast, and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Path capacity = Paths.get("/sys/class/power_supply/BAT0/capacity");
        // A machine without a battery runs on mains: full.
        int level = Files.exists(capacity) ? Integer.parseInt(Files.readAllLines(capacity).get(0).trim()) : 100;
        Device.context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));

        // The app's AsyncTasks run in turn on the main thread, so the used-% bar ends its climb.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = Device.context().getPackageManager().getLaunchIntentForPackage("com.belbetra.taskmanager");
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Task Manager, main screen:");
        System.out.println("  Total RAM: " + MainActivityTest.text(screen, R.id.tRamTotal));
        System.out.println("  Free RAM:  " + MainActivityTest.text(screen, R.id.tRamFree));
        System.out.println("  Used RAM:  " + MainActivityTest.text(screen, R.id.tRamUsed));
        System.out.println("  Used:      " + MainActivityTest.text(screen, R.id.progressDisplay));
        System.out.println("  Battery:  " + MainActivityTest.text(screen, R.id.tBattery));
    }
}
