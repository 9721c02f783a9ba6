/*
 * Robolectric tests that open the app's secondary screens from MainActivity's drawer or options
 * menu and check what each one lists, stores, shows in toasts and starts. Each test begins in
 * launchMain, which makes background tasks run inline, calls Device.installApps and launches the
 * main screen. Each later screen is built from the intent the previous screen recorded as started,
 * so the navigation under test is the real one. checkAppList holds one scenario for both the
 * ignore and auto-kill screens; they differ only in preference key and toast strings.
 */
package com.belbetra.taskmanager;

import static com.belbetra.taskmanager.Device.GAME;
import static com.belbetra.taskmanager.Device.SYSTEM;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.QueuedWork;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetra.taskmanager.extractor.ExtractActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * GAME is a prefix of GAMES, which lets the tests show that list membership is not decided by
     * prefix matching.
     */
    private static final String GAMES = GAME + "s";
    private MainActivity main;

    @Before
    public void launchMain() {
        // AsyncTask work now runs at once on the calling thread, so a screen's lists are filled
        // before setup() returns and the assertions read them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Device.installApps();
        main = MainActivityTest.launch();
    }

    /** Opens a screen from a drawer entry, as a user does. */
    private <T extends Activity> T fromDrawer(int entry, Class<T> screen) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        // getNextStartedActivity pops the intent the drawer action started, and setup() takes the
        // new screen through create, start and resume with that intent.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads package names in adapter order; every item must be an ApplicationInfo, or the cast
     * throws.
     */
    private static List<String> rows(ListView list) {
        List<String> packages = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            packages.add(((ApplicationInfo) list.getAdapter().getItem(i)).packageName);
        }
        return packages;
    }

    /** Clicks the row button of an app's row. */
    private static void clickRow(ListView list, String packageName) {
        Adapter adapter = list.getAdapter();
        // The package must be listed: a missing one gives -1 here and an invalid position to
        // getView.
        int position = rows(list).indexOf(packageName);
        // A null convertView makes the adapter inflate a fresh row, and clicking its button runs
        // the same handler a tap on that row would.
        adapter.getView(position, null, list).findViewById(R.id.btn_delete).performClick();
    }

    private void checkAppList(Activity screen, String key, int added, int removed) throws Exception {
        // GAMES joins the installed apps, so the list holds a row for it when the clicks below
        // reach it.
        Device.install(GAMES, true, false);
        ListView list = (ListView) screen.findViewById(R.id.list_apps);
        assertTrue(rows(list).contains(GAME));
        assertFalse(rows(list).contains(SYSTEM));
        screen.findViewById(R.id.btnSysApp).performClick();
        // The list is looked up again after each filter button so rows are read from the list now
        // shown.
        list = (ListView) screen.findViewById(R.id.list_apps);
        assertEquals(List.of(SYSTEM), rows(list));
        screen.findViewById(R.id.btnInsApp).performClick();
        list = (ListView) screen.findViewById(R.id.list_apps);

        // commit() writes at once, so the set starts empty whatever an earlier run left under this
        // key.
        Device.prefs().edit().remove(key).commit();
        clickRow(list, GAME);
        // One click on a row that is not in the set adds it, and the screen confirms with the
        // added toast.
        assertEquals(Device.set(GAME), Device.setting(key));
        assertEquals(screen.getString(added), ShadowToast.getTextOfLatestToast());
        // A listed name that starts another app's name doesn't list that app.
        clickRow(list, GAMES);
        assertEquals(Device.set(GAME, GAMES), Device.setting(key));
        assertEquals(screen.getString(added), ShadowToast.getTextOfLatestToast());
        // Clicking GAMES and then GAME again removes each in turn, leaving the empty set and the
        // removed toast.
        clickRow(list, GAMES);
        clickRow(list, GAME);
        assertEquals(Device.set(), Device.setting(key));
        assertEquals(screen.getString(removed), ShadowToast.getTextOfLatestToast());
        // The emptied list is written to the file too.
        QueuedWork.waitToFinish();
        File file = screen.getSharedPreferencesPath(MainActivity.PREFERENCES_FILE);
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains(GAME));

        // GAME is added once more so the reset button has something to clear.
        clickRow(list, GAME);
        screen.findViewById(R.id.btnRstApp).performClick();
        assertEquals(Device.set(), Device.setting(key));
    }

    @Test
    public void ignoreListFiltersTogglesAndResets() throws Exception {
        checkAppList(fromDrawer(R.id.nav_ignoreApp, IgnoreActivity.class), "IGNORE_LIST",
                R.string.added_to_ignorelsit, R.string.removed_from_ignorelsit);
    }

    @Test
    public void autoKillListFiltersTogglesAndResets() throws Exception {
        checkAppList(fromDrawer(R.id.nav_autokillApp, AutoKillActivity.class), "AUTO_KILL_LIST",
                R.string.added_to_autoKillList, R.string.removed_from_autoKillList);
    }

    /**
     * Assumes the layout's root view is a single TextView.
     */
    private static String shownText(Activity screen) {
        View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) content).getText().toString();
    }

    @Test
    public void aboutOpensLicenseAndSurveyAndHelpShowsItsText() {
        shadowOf(main).clickMenuItem(R.id.action_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.btnlicense).performClick();
        Intent license = shadowOf(about).getNextStartedActivity();
        assertEquals(main.getString(R.string.open_source_text), shownText(
                Robolectric.buildActivity(OpenSourceActivity.class, license).setup().get()));
        about.findViewById(R.id.btnservey).performClick();
        Intent survey = shadowOf(about).getNextStartedActivity();
        assertEquals(main.getString(R.string.feedback_text), shownText(
                Robolectric.buildActivity(FeedBackActivity.class, survey).setup().get()));

        shadowOf(main).clickMenuItem(R.id.action_help);
        assertEquals(main.getString(R.string.help_text), shownText(Robolectric.buildActivity(
                HelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()));
    }

    @Test
    public void removeAdsNeedsRateFirstThenFiveSharesStoreTheFlag() {
        shadowOf(main).clickMenuItem(R.id.action_removeAds);
        RemoveAddActivity screen = Robolectric.buildActivity(RemoveAddActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView left = (TextView) screen.findViewById(R.id.textShareCount);

        screen.findViewById(R.id.btnShare).performClick();
        // Sharing before rating is refused with a toast, and the remaining-shares counter stays at
        // 5.
        assertEquals(" Rate It First ", ShadowToast.getTextOfLatestToast());
        assertEquals("5", left.getText().toString());

        screen.findViewById(R.id.btnRate).performClick();
        assertEquals("Yes", ((TextView) screen.findViewById(R.id.isRate)).getText().toString());
        // Rating opens the app's store page by a market URI.
        assertEquals("market://details?id=com.belbetra.taskmanager",
                shadowOf(screen).getNextStartedActivity().getDataString());
        // Each share lowers the counter by one: share 1 shows 4 and share 5 shows 0. The ads
        // setting stays empty before every click, and every share starts a chooser.
        for (int share = 1; share <= 5; share++) {
            assertEquals(Device.set(), Device.setting("SETTING_ADS"));
            screen.findViewById(R.id.btnShare).performClick();
            assertEquals(String.valueOf(5 - share), left.getText().toString());
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        }
        // The flag is stored only after the fifth share.
        assertEquals(Device.set("Tm-With-Ads-Free"), Device.setting("SETTING_ADS"));
        assertEquals("--Task Manager is now ADS FREE---",
                ((TextView) screen.findViewById(R.id.isAdsFree)).getText().toString());
    }

    private static ListView appList(Activity screen) {
        // The app list is the root view of these screens' content, with no id to find it by.
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void uninstallRowAsksTheSystemToUninstallThatApp() {
        Uninstaller screen = fromDrawer(R.id.nav_uninstallApp, Uninstaller.class);
        clickRow(appList(screen), GAME);
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The data is a package URI naming the app, so the system uninstall prompt targets GAME.
        assertEquals("package:" + GAME, delete.getDataString());
    }

    @Test
    public void backupRowCopiesTheAppsApk() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        // 20000 bytes from a fixed seed give reproducible content that is checked byte for byte
        // against the backup.
        byte[] bytes = new byte[20000];
        new java.util.Random(7).nextBytes(bytes);
        Files.write(apk.toPath(), bytes);
        // Pointing the installed app's sourceDir at the temp file makes the backup row copy these
        // bytes.
        Device.install(GAME, true, false).sourceDir = apk.getPath();

        ExtractActivity screen = fromDrawer(R.id.nav_backup, ExtractActivity.class);
        clickRow(appList(screen), GAME);
        // The backup is expected in the app's external files directory, named by package name plus
        // ".apk".
        File backup = new File(screen.getExternalFilesDir(null), GAME + ".apk");
        assertArrayEquals(bytes, Files.readAllBytes(backup.toPath()));
        assertEquals("Backed up to " + backup.getPath(), ShadowToast.getTextOfLatestToast());
    }
}
