/*
 * Drives the app's background killers under Robolectric: the scheduled job, the auto-kill service
 * and the home-screen widget. It checks which packages each kill mode reaches, and how the
 * settings screen stores and clears its flags. Each test starts from Device.installApps, which
 * installs four launchable apps and writes the ignore and auto-kill lists. The Kills shadow named
 * in @Config records every killBackgroundProcesses call. A mode is selected only by writing
 * SETTING_LIST, and kills are compared as sorted lists, so the expected lists keep that sorted
 * order.
 */
package com.belbetra.taskmanager;

import static com.belbetra.taskmanager.Device.GAME;
import static com.belbetra.taskmanager.Device.KEEP;
import static com.belbetra.taskmanager.Device.LISTED;
import static com.belbetra.taskmanager.Device.SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Kills.class)
public class BackgroundKillersTest {
    /** What each mode kills among Device's apps when the running-process list is short. */
    private static final List<String> SAFE = Arrays.asList(GAME, LISTED);
    /**
     * Sorted like Device.killed(): com.android.sysapp before com.example.game before
     * com.example.listed. KEEP is absent from every list because the ignore list holds it.
     */
    private static final List<String> EXTREME = Arrays.asList(SYSTEM, GAME, LISTED);
    /**
     * Selected mode reaches only the package on AUTO_KILL_LIST.
     */
    private static final List<String> SELECTED = Arrays.asList(LISTED);

    @Before
    public void freshProcess() {
        Device.installApps();
        // As in a process that the system started for the job, service or widget alone.
        MainActivity.sharedpakage = null;
    }

    @Test
    public void settingsTogglesStoreAndClearTheirFlags() {
        // setup() runs create, start and resume, so the defaults written on creation are already
        // in SETTING_LIST here.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A widget mode is stored as safe by default.
        assertTrue(Device.setting("SETTING_LIST").contains("Widget_Kill__Enabled_Safe_Mode"));
        // The auto-kill mode buttons stay disabled while auto kill is off; they become enabled
        // after the bAutoKill click below.
        assertFalse(settings.findViewById(R.id.btnAutoKillSafe).isEnabled());

        // The notification toggle flips between the enabled and disabled entries in the same set.
        // The first click also posts one notification.
        settings.findViewById(R.id.bNotIcon).performClick();
        assertTrue(Device.setting("SETTING_LIST").contains("Notification_Enabled"));
        NotificationManager notifications =
                (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        settings.findViewById(R.id.bNotIcon).performClick();
        assertTrue(Device.setting("SETTING_LIST").contains("Notification_Disabled"));
        assertFalse(Device.setting("SETTING_LIST").contains("Notification_Enabled"));

        settings.findViewById(R.id.bScrnOffKill).performClick();
        assertTrue(Device.setting("SETTING_LIST").contains("Screen_Off_Kill_Enabled"));
        assertEquals("THIS FEATURE WILL BE AVAILABLE IN NEXT UPDATE", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.bExitAfterKill).performClick();
        assertTrue(Device.setting("SETTING_LIST").contains("Exit_After_Kill_Enabled"));

        JobScheduler jobs = (JobScheduler) settings.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        settings.findViewById(R.id.bAutoKill).performClick();
        // getPendingJob returns null if nothing was scheduled under id 123, so the next line would
        // then fail with a NullPointerException rather than an assertion.
        JobInfo job = jobs.getPendingJob(123);
        assertEquals(KillJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPersisted() && job.isRequireCharging());
        // Turning auto kill on does two things: it schedules the charging job and starts
        // AutoKillService at once.
        assertEquals(AutoKillService.class.getName(), shadowOf(Device.context()).getNextStartedService().getComponent().getClassName());
        assertTrue(Device.setting("SETTING_LIST").containsAll(
                Device.set("Auto_Kill__Enabled", "Auto_Kill__Enabled_Safe_Mode")));
        assertTrue(settings.findViewById(R.id.btnAutoKillSafe).isEnabled());
        // Picking a mode replaces the previous mode entry in the set rather than adding a second
        // one.
        settings.findViewById(R.id.btnAutoKillExtreme).performClick();
        assertTrue(Device.setting("SETTING_LIST").contains("Auto_Kill_Enabled_Extreme_Mode"));
        assertFalse(Device.setting("SETTING_LIST").contains("Auto_Kill__Enabled_Safe_Mode"));
        settings.findViewById(R.id.btnWidgetKillSelected).performClick();
        assertTrue(Device.setting("SETTING_LIST").contains("Widget_Kill__Enabled_Selected_Mode"));
        assertFalse(Device.setting("SETTING_LIST").contains("Widget_Kill__Enabled_Safe_Mode"));

        // The second click undoes all of it: no pending jobs, the service stopped, and
        // Auto_Kill_Disabled in place of Auto_Kill__Enabled.
        settings.findViewById(R.id.bAutoKill).performClick();
        assertEquals(0, jobs.getAllPendingJobs().size());
        assertEquals(AutoKillService.class.getName(), shadowOf(Device.context()).getNextStoppedService().getComponent().getClassName());
        assertTrue(Device.setting("SETTING_LIST").contains("Auto_Kill_Disabled"));
        assertFalse(Device.setting("SETTING_LIST").contains("Auto_Kill__Enabled"));
    }

    /**
     * The keys are spelled exactly as the app stores them, single and double underscores included.
     * Their order must match SAFE, EXTREME, SELECTED in checkModes.
     */
    private static final String[] AUTO_KILL_MODES = {"Auto_Kill__Enabled_Safe_Mode",
            "Auto_Kill_Enabled_Extreme_Mode", "Auto_Kill__Enabled_Selected_Mode"};
    private static final String[] WIDGET_MODES = {"Widget_Kill__Enabled_Safe_Mode",
            "Widget_Kill_Enabled_Extreme_Mode", "Widget_Kill__Enabled_Selected_Mode"};

    /** Stores each mode (safe, extreme, selected) in turn, runs the killer and checks its kills. */
    private static void checkModes(String[] modes, Runnable run) {
        List<List<String>> kills = Arrays.asList(SAFE, EXTREME, SELECTED);
        for (int i = 0; i < modes.length; i++) {
            // settings replaces the whole SETTING_LIST, so each pass runs with that one mode and
            // no leftover flags.
            Device.settings(modes[i]);
            // Cleared before each run so the assertion sees only this mode's kills. The mode
            // string is the assertion message, so a failure names its mode.
            Device.Kills.killed.clear();
            run.run();
            assertEquals(modes[i], kills.get(i), Device.killed());
        }
    }

    @Test
    public void jobKillsByTheAutoKillModeInAFreshProcess() {
        checkModes(AUTO_KILL_MODES, () -> {
            // Reset inside the runnable because a previous pass may have set it, and each pass
            // should act like a newly started process.
            MainActivity.sharedpakage = null;
            KillJobService job = Robolectric.buildService(KillJobService.class).create().get();
            // onStartJob must return true. The job is stopped at once, so no work outlives the
            // pass.
            assertTrue(job.onStartJob(null));
            job.onStopJob(null);
        });
    }

    @Test
    public void serviceKillsByTheAutoKillModeOnCreateAndStopsItsLoop() {
        checkModes(AUTO_KILL_MODES, () -> {
            MainActivity.sharedpakage = null;
            ServiceController<AutoKillService> service = Robolectric.buildService(AutoKillService.class).create();
            // The kill happens on create, and destroy must show the stop toast on every pass.
            service.destroy();
            assertEquals("Tm AutoKill Service Stop", ShadowToast.getTextOfLatestToast());
        });
        // Ten seconds of main-looper time let any repeat the service had posted run. The stop
        // toast still being the latest shows that nothing toasted after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals("Tm AutoKill Service Stop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widgetKillsByTheWidgetModeOnUpdateAndOnItsButton() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(Device.context());
        // Creating a widget runs its update, which kills by the stored widget mode.
        checkModes(WIDGET_MODES, () -> shadowOf(widgets).createWidget(SafeKillWidget.class, R.layout.safe_kill_widget));
        Device.settings("Widget_Kill_Enabled_Extreme_Mode");
        int id = shadowOf(widgets).createWidget(SafeKillWidget.class, R.layout.safe_kill_widget);
        // Clears the kills from the update so the assertion below counts only the button press.
        Device.Kills.killed.clear();
        shadowOf(widgets).getViewFor(id).findViewById(R.id.btnSafeKill).performClick();
        // The click's work is posted to the main looper; idle runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EXTREME, Device.killed());
        // The toast's leading spaces and line break must match exactly; only the RAM figure
        // varies.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("   Boost Successfully \nAvailable Ram :\\d+MB"));
    }

    @Test
    public void safeModeSparesImportantRunningProcesses() {
        // Five processes send the killer down its running-process branch. Only the cached
        // LISTED:sync process is killed, and it is recorded as com.example.listed, so the part
        // after the colon is dropped. The app's own process, the foreground GAME, the ignored KEEP
        // and com.android.phone are all spared.
        Device.runProcesses(Device.process("com.belbetra.taskmanager", 100),
                Device.process(GAME, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                Device.process(LISTED + ":sync", ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED),
                Device.process(KEEP, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED),
                Device.process("com.android.phone", ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED));
        Device.settings("Auto_Kill__Enabled_Safe_Mode");
        KillJobService job = Robolectric.buildService(KillJobService.class).create().get();
        job.onStartJob(null);
        job.onStopJob(null);
        assertEquals(Arrays.asList(LISTED), Device.killed());
    }
}
