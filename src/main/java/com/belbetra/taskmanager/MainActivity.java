/*
 * Runs the main screen of a RAM booster. It reads /proc/meminfo to show total, available and used
 * memory and a used-percentage bar, shows the battery level once, and offers two boost buttons
 * that ask the system to kill background processes. A boost goes from AsyncKiller, which does the
 * kill work off the UI thread, to circleAnimation, then to readRam and
 * HorizontalProgressBarAsyncTask, whose end shows the result dialog. Settings, the ignore list, an
 * ads flag and a launch counter are kept as string sets in the preferences file held by the static
 * sharedpakage, which onCreate must assign before any helper reads it. When ads are on, several
 * drawer helpers may show an interstitial first and set a flag that the ad-close listener reads to
 * open the chosen screen.
 */
package com.belbetra.taskmanager;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Handles drawer item clicks itself. Kill work runs on an AsyncTask worker thread, while the views
 * are written from UI-thread callbacks: lifecycle methods, listeners, onProgressUpdate and
 * onPostExecute.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Banner view, looked up and loaded only when isAdsFree is 0; the lifecycle methods forward
     * pause, resume and destroy to it under the same check.
     */
    private AdView mAdView;
    /**
     * Interstitial, created in onCreate under the same condition; its listener loads a new ad
     * after each close and opens the screen whose temp flag is set.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Flag, 0 or 1. Any value other than 0 lets the navigation helpers open screens directly with
     * no ad. readAdsSetting sets it to 1 when SETTING_ADS holds any entry.
     */
    public Integer isAdsFree = 1;
    /**
     * Set to 1 by readSetting when SETTING_LIST holds Auto_Kill__Enabled; nothing here lowers it
     * again.
     */
    public Integer isAutoKillEnabled = 0;
    /**
     * Set to 1 by readSetting from Exit_After_Kill_Enabled; when it is 1, pressing Done in the
     * result dialog also finishes the activity.
     */
    public  Integer isExitAfterKillEnabled = 0;
    /**
     * Set to 1 by readSetting from Notification_Enabled; onCreate starts NotificationService when
     * it is 1 and stops it otherwise.
     */
    public  Integer isNotEnabled = 0;
    public  Integer isSreenOffKillEnabled = 0;
    /**
     * Every key used here (STARTUP_TIMES, SETTING_ADS, SETTING_LIST, IGNORE_LIST) holds a string
     * set rather than a single value.
     */
    public static SharedPreferences sharedpakage;
    /** The one preferences file that the activities, the services and the widget share. */
    public static final String PREFERENCES_FILE = "com.xonstudion.taskmanager";
    /**
     * Raw /proc/meminfo lines collected by readRam; its parse loop scans every line held here.
     */
    private ArrayList<String> memInfo_array=new ArrayList<String>();
    private TextView Total_Ram;
    private TextView Free_Ram;
    private  TextView Used_Ram;
    private TextView freeText;
    /**
     * Ignore entries that readPakage loads before each kill pass; a process or package is spared
     * when its name contains any entry.
     */
    private static ArrayList<String> arrReadIgnoreList;
    private static ArrayList<String> arrResetIgnorelist;
    private static ArrayList<String> arrReadAdsSetting;
    /**
     * Entries of SETTING_LIST as last read by readSetting; each one is compared against the exact
     * setting strings.
     */
    private static ArrayList<String> arrReatSetting;
    private static ArrayList<String> arrResetSetting;
    /**
     * STARTUP_TIMES entries read at launch; dialogTemp turns the first recognised marker in it
     * into the launch count.
     */
    private static ArrayList<String> arrReadStartupTime;
    private static ArrayList<String> arrResetStartupTime;
    /**
     * Scratch list that addPakage and addPakageToStop fill and then copy into a new set for
     * writing.
     */
    private static ArrayList<String> arrTemp;
    /**
     * Semicircular gauge that circleAnimation drives from 0 to 100; its maximum is set to 100
     * before each sweep.
     */
    private HalfSeekabr halfSeekBar;
    private TextView textFree,battery;
    /**
     * Horizontal bar showing used RAM as a percentage, filled one step at a time by
     * HorizontalProgressBarAsyncTask.
     */
    private ProgressBar customProgress;
    private Button bBstExtrm,bBoost1;
    /**
     * Used RAM as a whole percentage of MemTotal. It stays null until the first successful
     * readRam, and the bar task counts up to it.
     */
    private Integer temp_used;
    private Integer temp_free;
    private TextView progressDisplay;
    private Integer temp = 0;
    /**
     * Drop in used percentage since the baseline, shown as Ram Cleared in the result dialog; it
     * turns negative if usage rose.
     */
    private int cleared_Ram;
    /**
     * Baseline used percentage, captured only while temp1 is 0, that is, before the first boost of
     * this activity instance.
     */
    private int cleared_Ram_temp;
    /**
     * Number of boosts started. Once it is non-zero, readRam stops moving the baseline and
     * computes cleared_Ram instead.
     */
    private int temp1 = 0;
    /**
     * Launch count read back by dialogTemp, plus one when it is below 15.
     */
    private int dtemp = 0;
    private int temp2 = 0;
    /**
     * Memory figures in kB, as /proc/meminfo reports them. available is MemFree + Cached +
     * Buffers, and used is MemTotal minus that sum.
     */
    private int total;
    private int free;
    private int buffers;
    private int cached;
    private int used;
    private int available;
    /**
     * These four flags are each set to 1 just before the interstitial shows. The ad listener
     * checks them in the order setting, ignore, auto-kill, uninstall and opens and clears only the
     * first one set.
     */
    private Integer tempAutoKill = 0;
    private Integer tempIgnore = 0;
    private Integer tempSetting = 0;
    private Integer tempUnInstall = 0;
    public static Integer stemp;



    /**
     * Order matters here. Preferences come first, then the launch counter and readAdsSetting,
     * which decides whether ads load. Then init, whose readSetting supplies isNotEnabled for the
     * service check. Then readRam, which needs the views that init binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static field, null until onCreate assigns it; every preference helper here reads through
        // it. The services and the widget, which may start without this activity, assign it too.
        sharedpakage = getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);




        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon in the toolbar and opens or closes the drawer;
        // syncState matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // These static lists are recreated on every onCreate, so readStartupTime and
        // readAdsSetting below always start from empty lists.
        arrReadAdsSetting=new ArrayList<String>();
        arrReadStartupTime = new ArrayList<String>();
        arrResetStartupTime = new ArrayList<String>();
        arrTemp = new ArrayList<String>();
        readStartupTime();
        // Counts this launch and may show the rating dialog; it needs arrReadStartupTime, which
        // readStartupTime fills just above.
        displayRateDiaglong();
        readAdsSetting();
        // When this is false, mAdView and mInterstitialAd stay null, and the other ad code checks
        // the same flag before touching them.
        if(isAdsFree==0)
        {
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loading the next interstitial right after a close lets one be ready for the
                    // next guarded navigation.
                    requestNewInterstitial();

                    // Only the first flag that is set is honoured and cleared. For example, with
                    // tempIgnore at 1 and tempSetting at 0, the ignore screen opens and the later
                    // flags keep their values.
                    if(tempSetting==1)
                    {
                        tempSetting=0;
                        Intent intent=new Intent("com.belbetra.taskmanager.SettingActivity");
                        startActivity(intent);
                    }
                    else if(tempIgnore==1)
                    {
                        tempIgnore=0;
                        Intent intent=new Intent("com.belbetra.taskmanager.IgnoreActivity");
                        startActivity(intent);
                    }
                    else if(tempAutoKill==1)
                    {
                        tempAutoKill=0;
                        Intent intent=new Intent("com.belbetra.taskmanager.AutoKillActivity");
                        startActivity(intent);
                    }
                    else if(tempUnInstall==1)
                    {
                        tempUnInstall=0;
                        Intent intent=new Intent("com.belbetra.taskmanager.Uninstaller");
                        startActivity(intent);
                    }
                }
            });
        }

        // init binds the RAM text views and reads SETTING_LIST, so it must come before readRam and
        // before the notification check below.
        init();
        if(isNotEnabled==1){
            startService();
        }
        else{
            stopService();
        }
        readRam();
        // Reads the level once, through a receiver that unregisters itself.
        getBatteryPercentage();
        // First fill of the used-RAM bar. alertDialogTemp is still 0 here, so no result dialog
        // follows this run.
        horizontalAnimation();
        // One boost runs AsyncKiller, then circleAnimation, then readRam and horizontalAnimation,
        // whose completion shows the result dialog. temp1 stops the baseline refresh in readRam,
        // and alertDialogTemp lets the progress task show the dialog. Both are raised right after
        // the task starts, long before the animation ends.
        // Boost kills with killAppExtreme, Safe Boost (bBoost1) with killAppSafe.
        View.OnClickListener boost = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncKiller(v == bBoost1).execute();
                temp1 = temp1 + 1;
                alertDialogTemp=alertDialogTemp+1;
            }
        };
        bBstExtrm.setOnClickListener(boost);
        bBoost1.setOnClickListener(boost);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only when the drawer is shut does it leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each id is tested separately, and the call still falls through to the superclass, whose
        // result is returned.
        if(id==R.id.action_removeAds)
        {
            removeAds();
        }
        if(id==R.id.action_help)
        {
            helpActivity();
        }
        if(id==R.id.action_about)
        {
            aboutActivity();
        }
        if(id==R.id.action_exit)
        {
            // Ends the whole process at once, without the usual lifecycle callbacks running.
            System.exit(1);
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every branch only starts another screen or intent, and the drawer is closed afterwards
        // whatever was chosen.
        if (id == R.id.nav_ignoreApp) {
            ignoreApp();
        } else if (id == R.id.nav_backup) {
            etractActivity();
        }
        else if (id == R.id.nav_uninstallApp)
        {
            unInstallActivity();
        }
        else if (id == R.id.nav_runningServices) {
            showRunningServices();

        }
        else if (id == R.id.nav_battery)
        {
            showBatteryUsage();
        }
        else if (id == R.id.nav_setting)
        {
            settingActivity();
        }
        else if(id==R.id.nav_autokillApp)
        {
            autoKillActivity();
        }
        else if (id == R.id.nav_exit)
        {
            // Ends the process, so the drawer-closing lines after this chain are not reached for
            // this item.
            System.exit(0);
        }

        else if (id == R.id.nav_share) {
            shareActivity();
        }
        else if (id == R.id.nav_rate) {
            rateActivity();
        }
        else if (id == R.id.nav_contactUS) {
            emailActivity();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }



    @Override
    protected void onPause() {
        // The banner is paused only when ads were set up in onCreate.
        if(isAdsFree==0){
            if (mAdView != null) {
                mAdView.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isAdsFree==0){
            if (mAdView != null) {
                mAdView.resume();
            }
            // Requests a fresh interstitial whenever none is ready, so the guarded navigation
            // helpers may have one to show.
            if (!mInterstitialAd.isLoaded()) {
                requestNewInterstitial();
            }
        }
        // Clearing this stops a bar run that finishes after the activity comes back from showing
        // the result dialog, until the next boost raises the flag again.
        alertDialogTemp=0;
       // Refreshes the RAM figures each time the screen returns; after a boost this also
       // recomputes cleared_Ram against the old baseline.
       readRam();
    }

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        if(isAdsFree==0){
            if (mAdView != null) {
                mAdView.destroy();
            }
        }
        super.onDestroy();
    }
    /**
     * Writes an empty set under STARTUP_TIMES. arrResetStartupTime is cleared first, so the stored
     * set is always empty.
     */
    private void resetStartTime() {
        arrResetStartupTime.clear();
        SharedPreferences.Editor editor = sharedpakage.edit();
        Set<String> arSetSTime = new HashSet<String>();
        arSetSTime.addAll(arrResetStartupTime);
        editor.putStringSet("STARTUP_TIMES", arSetSTime);
        editor.apply();
    }

    /**
     * Copies STARTUP_TIMES into arrReadStartupTime. On first launch the key is missing, so an
     * empty set is written for later launches, the list stays empty, and dialogTemp returns 0.
     */
    private void readStartupTime() {
        arrReadStartupTime.clear();
        Set<String> arSetSTime = sharedpakage.getStringSet("STARTUP_TIMES", null);
        if (arSetSTime == null) {
            resetStartTime();
        }
        if (arSetSTime != null) {
            arrReadStartupTime.addAll(arSetSTime);

        }

    }

    /**
     * Replaces STARTUP_TIMES with a new set holding only startupTime, so one launch marker is kept
     * at a time.
     */
    void addPakage(String startupTime) {
        arrTemp.clear();
        Set<String> arSetSTime = sharedpakage.getStringSet("STARTUP_TIMES", null);
        if (arSetSTime != null) {
            arSetSTime.clear();
        }
        arrTemp.add(startupTime);
        SharedPreferences.Editor edito = sharedpakage.edit();
        Set<String> sSetSTime = new HashSet<String>();
        sSetSTime.addAll(arrTemp);
        edito.putStringSet("STARTUP_TIMES", sSetSTime);
        edito.apply();
    }

    /**
     * Stores startupTime as the only STARTUP_TIMES entry; the HashSet drops the repeated adds and
     * keeps one element.
     */
    void addPakageToStop(String startupTime) {
        arrTemp.clear();
        Set<String> arSetSTime = sharedpakage.getStringSet("STARTUP_TIMES", null);
        if (arSetSTime != null) {
            arSetSTime.clear();
        }
        arrTemp.add(startupTime);
        arrTemp.add(startupTime);
        arrTemp.add(startupTime);
        arrTemp.add(startupTime);
        arrTemp.add(startupTime);
        SharedPreferences.Editor edito = sharedpakage.edit();
        Set<String> sSetSTime = new HashSet<String>();
        sSetSTime.addAll(arrTemp);
        edito.putStringSet("STARTUP_TIMES", sSetSTime);
        edito.apply();
    }

    /**
     * Launch counter. For example, a stored Startup_time_14 gives dtemp 14, which becomes 15 and
     * is saved as Startup_time_15. On the next launch dtemp is 15, so the rating dialog shows and
     * Stop_Startup_time_ is saved. That marker matches nothing in dialogTemp, so the following
     * launch counts from 1 again.
     */
    void displayRateDiaglong() {
        dtemp = 0;
        dtemp = dialogTemp();
        if (dtemp < 15) {
            dtemp = dtemp + 1;
            String str_dtemp = "Startup_time_" + dtemp;
            // Shows the new marker, for example Startup_time_3, as a toast on each launch below
            // the limit.
            Toast.makeText(this, str_dtemp, Toast.LENGTH_SHORT).show();
            addPakage(str_dtemp);
        } else {
            Toast.makeText(this, String.valueOf(dtemp), Toast.LENGTH_SHORT).show();
            dispayRateDialog();
            addPakageToStop("Stop_Startup_time_");

        }

    }

    /**
     * Maps the first recognised marker in arrReadStartupTime to its number. It returns 0 when the
     * list is empty or holds no recognised marker; the markers handled are 1 to 15 and 21.
     */
    int dialogTemp() {
        for (int i = 0; i < arrReadStartupTime.size(); i++) {
            if ("Startup_time_21".equals(arrReadStartupTime.get(i))) {
                return 21;
            }
            if ("Startup_time_1".equals(arrReadStartupTime.get(i))) {
                return 1;
            }
            if ("Startup_time_2".equals(arrReadStartupTime.get(i))) {
                return 2;
            }
            if ("Startup_time_3".equals(arrReadStartupTime.get(i))) {
                return 3;
            } else if ("Startup_time_4".equals(arrReadStartupTime.get(i))) {
                return 4;
            } else if ("Startup_time_5".equals(arrReadStartupTime.get(i))) {
                return 5;
            } else if ("Startup_time_6".equals(arrReadStartupTime.get(i))) {
                return 6;

            } else if ("Startup_time_7".equals(arrReadStartupTime.get(i))) {
                return 7;
            } else if ("Startup_time_8".equals(arrReadStartupTime.get(i))) {
                return 8;
            } else if ("Startup_time_9".contains(arrReadStartupTime.get(i))) {
                return 9;
            } else if ("Startup_time_10".equals(arrReadStartupTime.get(i))) {
                return 10;
            } else if ("Startup_time_11".equals(arrReadStartupTime.get(i))) {
                return 11;
            } else if ("Startup_time_12".equals(arrReadStartupTime.get(i))) {
                return 12;
            } else if ("Startup_time_13".equals(arrReadStartupTime.get(i))) {
                return 13;
            } else if ("Startup_time_14".equals(arrReadStartupTime.get(i))) {
                return 14;
            } else if ("Startup_time_15".equals(arrReadStartupTime.get(i))) {
                return 15;
            }

        }
        return 0;

    }

    /**
     * Two-button prompt. RATE US saves the 21 marker, opens the store page and thanks the user;
     * QUIT only shows a toast.
     */
    void dispayRateDialog() {


        AlertDialog.Builder adb = new AlertDialog.Builder(this, -3);
        adb.setTitle("Thank You");
        adb.setMessage("Thank You For Using Our Ads Free Application Please Give Us Your Suggestions and Feedback.Kindly support us by rating 5* ");
        adb.setNegativeButton("RATE US", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                // dialogTemp reads this marker back as 21, which displayRateDiaglong treats like
                // any count of 15 or more.
                String str_dtemp = "Startup_time_" + 21;
                addPakage(str_dtemp);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belbetra.taskmanager"));
                startActivity(intent);
                Toast.makeText(MainActivity.this, "Thank you for your Rating",Toast.LENGTH_SHORT).show();

            }

        });
        adb.setPositiveButton("QUIT", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                Toast.makeText(MainActivity.this,"please Rate Next Time", Toast.LENGTH_SHORT).show();

            }

        });
        adb.show();

    }

    /**
     * isAdsFree can only be moved to 1 here; an empty or missing SETTING_ADS leaves its current
     * value. A missing key is first written as an empty set.
     */
    private void readAdsSetting() {
        arrReadAdsSetting.clear();
        Set<String> adsetting = sharedpakage.getStringSet("SETTING_ADS", null);
        if (adsetting == null) //if list is not stored yet
        {
            resetAdsSetting();
        }

        if (adsetting != null) {
            arrReadAdsSetting.addAll(adsetting);
        }
        if (arrReadAdsSetting.size() >= 1)  //if list have any element
        {
            isAdsFree = 1;
        }
    }


    /**
     * Writes an empty SETTING_ADS set; the in-memory list is cleared as well, so the caller sees
     * no entries.
     */
    private void resetAdsSetting() {
        arrReadAdsSetting.clear();
        SharedPreferences.Editor editor = sharedpakage.edit();
        Set<String> resetSetting = new HashSet<String>();
        resetSetting.addAll(arrReadAdsSetting);
        editor.putStringSet("SETTING_ADS", resetSetting);
        editor.apply();
    }

    /**
     * Binds every view that the RAM, battery and boost code writes to, creates the ignore and
     * setting lists, resets the boost count and then reads SETTING_LIST. Any code that uses these
     * fields must run after it.
     */
    private void init (){
        customProgress = (ProgressBar) findViewById(R.id.customProgress);
        progressDisplay=(TextView)findViewById(R.id.progressDisplay);
        halfSeekBar = (HalfSeekabr) findViewById(R.id.volume_bar);
        textFree=(TextView)findViewById(R.id.free_text);
        Total_Ram=(TextView) findViewById(R.id.tRamTotal);
        Free_Ram=(TextView) findViewById(R.id.tRamFree);
        Used_Ram=(TextView) findViewById(R.id.tRamUsed);
        battery=(TextView)findViewById(R.id.tBattery);
        bBstExtrm=(Button)findViewById(R.id.btn_BstExtrm);

        bBoost1=(Button)findViewById(R.id.btn_boost1);
        arrReadIgnoreList= new ArrayList<String>();
        arrResetIgnorelist=new ArrayList<String>();
        arrResetSetting=new ArrayList<String>();
        arrReatSetting=new ArrayList<String>();
        temp1 = 0;
        readSetting();
    }

    private void  horizontalAnimation(){
        new HorizontalProgressBarAsyncTask().execute();

    }
    void blinkText(){
    }


    /**
     * Animates the used-RAM bar from 0 up to temp_used, one percent per step, then shows the
     * result dialog if a boost asked for it.
     */
    public class HorizontalProgressBarAsyncTask
            extends AsyncTask<Void, Integer, Void> {
        int myProgress  ;

        @Override
        protected void onPreExecute()
        {
            myProgress = 0;
        }

        @Override
        protected Void doInBackground(Void... params)
        {

            // temp_used is read on each check. For example, with temp_used at 62 the loop
            // publishes 1 through 62 and then stops.
            while(myProgress < temp_used)
            {
                myProgress++;
                publishProgress(myProgress);

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            // Runs on the UI thread; the secondary track is kept one step ahead of the primary
            // one.
            customProgress.setProgress(values[0]);
            customProgress.setSecondaryProgress(values[0]+1);
            progressDisplay.setText(values[0]+"%");



        }

        @Override
        protected void onPostExecute(Void result)
        {
            // alertDialogTemp is raised by a boost click and cleared in onResume, so only a
            // boost-driven run ends in the dialog.
            if(alertDialogTemp!=0){
                alertDialogue();
            }


        }
    }
    /**
     * Each flag is set to 1 when its exact string is in SETTING_LIST; a flag whose string is
     * absent keeps its current value and is not dropped to 0. A missing key is first stored as an
     * empty set.
     */
    private void readSetting() {
        arrReatSetting.clear();
        Set<String> resetString = sharedpakage.getStringSet("SETTING_LIST", null);
        if (resetString == null)  //if list is not stored yet
        {
            resetSetting();
        }

        if (resetString != null) {
            arrReatSetting.addAll(resetString);
            for(int i=0;i<arrReatSetting.size();i++){
                if(arrReatSetting.get(i).equals("Notification_Enabled")){
                    isNotEnabled=1;
                }
                else   if(arrReatSetting.get(i).equals("Exit_After_Kill_Enabled")){
                    isExitAfterKillEnabled=1;
                }
                else   if(arrReatSetting.get(i).equals("Auto_Kill__Enabled")){
                    isAutoKillEnabled=1;
                }
            }

        }
    }

    /**
     * Stores an empty SETTING_LIST so that later reads find the key.
     */
    private void resetSetting() {
        arrResetSetting.clear();
        SharedPreferences.Editor edit = sharedpakage.edit();
        Set<String> resetSetting = new HashSet<String>();
        resetSetting.addAll(arrResetSetting);
        edit.putStringSet("SETTING_LIST", resetSetting);
        edit.apply();
    }

    /**
     * Parses /proc/meminfo, whose values are in kB. For example, MemTotal 2000000, MemFree 500000,
     * Cached 400000 and Buffers 100000 give available 1000000 and used 1000000. temp_free and
     * temp_used are then both 50, and the texts read 1953 MB, 976 MB and 976 MB.
     */
    public void readRam(){
        try {

            String line;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/meminfo"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                if (reader == null) throw new AssertionError();
                while ((line = reader.readLine()) != null) {
                    memInfo_array.add(line);
                }
                reader.close();

                // Pattern.matches must match the whole line, so Cached:.* takes only lines that
                // start with Cached: and not SwapCached:. A later matching line overwrites an
                // earlier value.
                for(int i =0 ; i<memInfo_array.size();i++){
                    if (Pattern.matches("MemTotal:.*", memInfo_array.get(i))) {
                        total=convertToInt(memInfo_array.get(i));


                    }
                    if (Pattern.matches("MemFree:.*", memInfo_array.get(i))) {
                        free=convertToInt(memInfo_array.get(i));


                    }
                    if (Pattern.matches("Buffers:.*", memInfo_array.get(i))) {
                        buffers=convertToInt(memInfo_array.get(i));


                    }
                    if (Pattern.matches("Cached:.*", memInfo_array.get(i))) {
                        cached=convertToInt(memInfo_array.get(i));

                    }
                }
                available =free+cached+buffers;
                used =total-(free+cached+buffers);
                // Integer division truncates, so a used share of 1234 out of 2000 gives 61, not
                // 61.7. The product with 100 stays within int while the figure is below about 21
                // million kB.
                temp_free=(available*100)/total;
                temp_used=(used*100)/total;
                Total_Ram.setText(total/1024+" MB");
                Free_Ram.setText(available/1024+" MB");
                Used_Ram.setText(used/1024+" MB");
                // Before any boost, each reading becomes the baseline. After the first boost, a
                // baseline of 62 and a new reading of 55 give cleared_Ram 7.
                if(temp1 == 0){
                    cleared_Ram_temp=temp_used;
                }
                if(temp1!=0){
                    cleared_Ram = cleared_Ram_temp-temp_used;
                }
            } catch (IOException e) {
            }

        }
        catch (Exception e)
        {
            // Other Exceptions from parsing end up here, such as a NumberFormatException from
            // convertToInt, or an ArithmeticException when total is 0.
            Toast.makeText(this,"Error in Reading Ram Memory",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * For example, MemTotal:    2000000 kB collapses to MemTotal: 2000000 kB, and element 1 of the
     * split is 2000000. A line with no second field throws ArrayIndexOutOfBoundsException, and a
     * non-numeric one throws NumberFormatException.
     */
    public int convertToInt(String string){

        //return integer from the string by splitting it into two part
        return Integer.parseInt(string.replaceAll("\\s+", " ").split(" ")[1]);
    }

    /**
     * Uses mInterstitialAd, so it is only reached on paths guarded by isAdsFree being 0, where
     * onCreate created the interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state at
     * once. The receiver unregisters itself on that first delivery, so the text is set once per
     * onCreate.
     */
    private void getBatteryPercentage() {

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                c.unregisterReceiver(this);
                int rawvl = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int maxvl = i.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int level = -1;
                // Scales the level to a percentage, for example raw 45 on a scale of 50 gives 90.
                // A missing extra leaves -1, which is shown as -1%.
                if (rawvl >= 0 && maxvl > 0) {
                    level = (rawvl * 100) / maxvl;
                }
                battery.setText("  "+level+"%");
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(receiver, filter);
    }

    /**
     * A six-second sweep of the gauge from 0 to 100 that runs after the kill task; its last frame
     * starts the post-boost RAM read and the bar fill.
     */
    private void circleAnimation(){

        halfSeekBar.setMax(100);
        ValueAnimator progAnimator = ValueAnimator.ofInt(0, 100);
        progAnimator.setDuration(6000);
        //Listener to implement AnimatorUpdateListener and onAnimationUpdate event
        progAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //Get current animated value for each animation
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                halfSeekBar.setProgress(progress);

                // The ranges leave gaps: at 16, 30, 45, 60, 75 and from 90 to 99 no branch fires,
                // and the previous text stays.
                if (progress <= 15 || (progress > 45 && progress < 60))
                    textFree.setText("Boosting.");
                if ((progress > 16 && progress < 30) || (progress > 60 && progress < 75))
                    textFree.setText("Boosting..");
                if ((progress > 30 && progress < 45) || (progress > 75 && progress < 90))
                    textFree.setText("Boosting...");
                if ((progress == 100))
                    textFree.setText("Boost Successfully");

                // Fires when the sweep reaches its end value, so the fresh readings reflect the
                // state after the kill pass.
                if(progress==100){
                    readRam();
                    horizontalAnimation();
                }
            }
        });
        progAnimator.start();
    }

    /**
     * Shared pattern of the guarded helpers. With isAdsFree not 0 the screen opens directly. With
     * ads on, a loaded interstitial is shown and tempSetting makes onAdClosed open the screen; if
     * none is loaded, the screen opens directly. An implicit intent with no matching activity
     * throws ActivityNotFoundException, which is caught here and shown as a toast.
     */
    private void settingActivity(){
        if(isAdsFree!=0){
            try {
                Intent iSetting = new Intent("com.belbetra.taskmanager.SettingActivity");
                startActivity(iSetting);
            }
            catch (Exception e)
            {
                Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
            }
        }
        else{
            if(mInterstitialAd.isLoaded()){
                tempSetting=1;
                mInterstitialAd.show();
            }
            else {
                try {
                    Intent iSetting = new Intent("com.belbetra.taskmanager.SettingActivity");
                    startActivity(iSetting);
                }
                catch (Exception e)
                {
                    Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Same pattern as settingActivity, with tempAutoKill as the ad-close flag.
     */
    private void autoKillActivity(){
        if(isAdsFree!=0){
            try {
                Intent iAutoKill = new Intent("com.belbetra.taskmanager.AutoKillActivity");
                startActivity(iAutoKill);
            }
            catch (Exception e)
            {
                Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
            }
        }
        else{
            if(mInterstitialAd.isLoaded()){
                tempAutoKill=1;
                mInterstitialAd.show();
            }
            else {
                try {
                    Intent iAutoKill = new Intent("com.belbetra.taskmanager.AutoKillActivity");
                    startActivity(iAutoKill);
                }
                catch (Exception e)
                {
                    Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens the launcher screen directly when isAdsFree is not 0 or no interstitial is loaded.
     */
    private void louncherActivity(){
        if(isAdsFree!=0){
            try {
                Intent iAutoKill = new Intent("com.belbetra.taskmanager.louncher.LouncherActivity");
                startActivity(iAutoKill);
            }
            catch (Exception e)
            {
                Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
            }
        }
        else{
            if(mInterstitialAd.isLoaded()){
                tempAutoKill=1;
                mInterstitialAd.show();
            }
            else {
                try {
                    Intent iAutoKill = new Intent("com.belbetra.taskmanager.louncher.LouncherActivity");
                    startActivity(iAutoKill);
                }
                catch (Exception e)
                {
                    Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens the extract screen for the backup drawer item, directly when isAdsFree is not 0 or no
     * interstitial is loaded.
     */
    private void etractActivity(){
        if(isAdsFree!=0){
            try {
                Intent iAutoKill = new Intent("com.belbetra.taskmanager.extractor.ExtractActivity");
                startActivity(iAutoKill);
            }
            catch (Exception e)
            {
                Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
            }
        }
        else{
            if(mInterstitialAd.isLoaded()){
                tempAutoKill=1;
                mInterstitialAd.show();
            }
            else {
                try {
                    Intent iAutoKill = new Intent("com.belbetra.taskmanager.extractor.ExtractActivity");
                    startActivity(iAutoKill);
                }
                catch (Exception e)
                {
                    Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Same pattern as settingActivity, with tempUnInstall as the ad-close flag.
     */
    private void unInstallActivity(){
        if(isAdsFree!=0){
            try {
                Intent iSetting = new Intent("com.belbetra.taskmanager.Uninstaller");
                startActivity(iSetting);
            }
            catch (Exception e)
            {
                Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
            }
        }
        else{
            if(mInterstitialAd.isLoaded()){
                tempUnInstall=1;
                mInterstitialAd.show();
            }
            else {
                try {
                    Intent iSetting = new Intent("com.belbetra.taskmanager.Uninstaller");
                    startActivity(iSetting);
                }
                catch (Exception e)
                {
                    Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The help, scanner and about screens open with no ad check; a missing target only shows the
     * toast.
     */
    private void helpActivity(){
        try {
            Intent iHelp = new Intent("com.belbetra.taskmanager.HelpActivity");
            startActivity(iHelp);
        }
        catch (Exception e)
        {
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }

    }

    private void imageScanner(){
        try {
            Intent iScanner = new Intent("com.belbetra.taskmanager.ImageScanner");
            startActivity(iScanner);
        }
        catch (Exception e)
        {
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }

    }
    private void aboutActivity(){
        try {
            Intent iAbout = new Intent("com.belbetra.taskmanager.AboutActivity");
            startActivity(iAbout);
        }
        catch (Exception e)
        {
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Targets the system Settings running-services screen by explicit class name; devices without
     * that class end up in the catch.
     */
    private void showRunningServices() {
        try
        {
            Intent iService=new Intent();
            iService.setClassName("com.android.settings","com.android.settings.RunningServices");
            startActivity(iService);
        }
        catch (Exception e){
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens the system battery usage summary in a new task.
     */
    private void showBatteryUsage(){
        try
        {
            Intent iBattery=new Intent(Intent.ACTION_POWER_USAGE_SUMMARY).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(iBattery);
        }
        catch (Exception e)
        {
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shares the store link as plain text through a chooser.
     */
    private void shareActivity(){
        try
        {
            Intent ishare = new Intent(Intent.ACTION_SEND);
            ishare.setType("text/plain");
            ishare.putExtra(Intent.EXTRA_SUBJECT, "Task Manager for Android");
            ishare.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.belbetra.taskmanager");
            startActivity(Intent.createChooser(ishare, "Share using"));
        }
        catch (Exception e)
        {
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens a mail-compose intent through a chooser, with the subject and body already filled in.
     */
    private void emailActivity(){
        try {
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "feedback@mail.example", null));
            email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            email.putExtra(Intent.EXTRA_TEXT, "Fill free to contact");
            startActivity(Intent.createChooser(email, "Send email..."));
        }
        catch (Exception e)
        {
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Same pattern as settingActivity, with tempIgnore as the ad-close flag.
     */
    private void ignoreApp(){
        if(isAdsFree!=0){
            try {

                Intent iIgnore = new Intent("com.belbetra.taskmanager.IgnoreActivity");
                startActivity(iIgnore);

            }
            catch (Exception e)
            {
                Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
            }
        }
        else{
            if(mInterstitialAd.isLoaded()) {
                tempIgnore=1;
                mInterstitialAd.show();
            }
            else{

                    try {

                        Intent iIgnore = new Intent("com.belbetra.taskmanager.IgnoreActivity");
                        startActivity(iIgnore);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
                    }
                }

            }
    }

    /**
     * Opens the remove-ads screen with no interstitial shown first.
     */
    private void removeAds(){
        try {

            Intent iRemoveAds = new Intent("com.belbetra.taskmanager.RemoveAddActivity");
            startActivity(iRemoveAds);

        }
        catch (Exception e)
        {
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }
    }

    private void getPermission(){
        try {

            Intent iRemoveAds = new Intent("com.belbetra.taskmanager.permission.PermissionActivity");
            startActivity(iRemoveAds);

        }
        catch (Exception e)
        {
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Tries the store app's market scheme first and falls back to the web page when no app handles
     * it. The flags keep the store out of the back stack and open it in a task of its own.
     */
    private void rateActivity(){
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
            startActivity(intent);
        }
        catch(ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }
    /**
     * Non-zero only between a boost click and the next onResume; the bar task shows the result
     * dialog only while this is non-zero.
     */
    private int alertDialogTemp = 0;

    /**
     * Reports cleared_Ram and available over total in MB, for example Ram Cleared: 7% and
     * Available Ram : 976MB/1953MB. Back and outside taps cannot dismiss it; only Done can.
     */
    private void alertDialogue() {
        AlertDialog alertDialogBuilder = new AlertDialog.Builder(this).create();
        alertDialogBuilder.setMessage("Ram Cleared: " +cleared_Ram+"%"+"\n"
                +"Available Ram : "+available/1024+"MB"
                +"/"+total/1024+"MB");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setButton(AlertDialog.BUTTON_NEGATIVE,"Done", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // With Exit After Kill on, Done also finishes the activity.
                        if(isExitAfterKillEnabled==1){
                            Toast.makeText(MainActivity.this,"Exiting TM: Exit After Kill is Enabled",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }


        );
        alertDialogBuilder.setTitle("Task Manager for Android");
        alertDialogBuilder.setIcon(R.mipmap.icon);
        alertDialogBuilder.show();
    }

    // Method to start the service
    public void startService() {
                // Called from onCreate when Notification_Enabled is in SETTING_LIST.
                startService(new Intent(this, NotificationService.class));

    }

    // Method to stop the service
    public void stopService() {
                // Called from onCreate when Notification_Enabled is absent, so the service stops
                // once the setting is off.
                stopService(new Intent(this, NotificationService.class));

    }

    /**
     * Shows a blocking dialog while killAppExtreme, or killAppSafe for a safe boost, runs off the
     * UI thread, then starts the gauge animation.
     */
    private class AsyncKiller extends AsyncTask<Void,Integer,Void> {
        /**
         * Built together with the task, on the UI thread, because the boost click handler
         * constructs the task.
         */
        ProgressDialog pdLoading = new ProgressDialog(MainActivity.this);
        private final boolean safe;

        AsyncKiller(boolean safe) {
            this.safe = safe;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits for the kill pass to finish.
            pdLoading.setCancelable(false);
            pdLoading.setIcon(R.mipmap.food);
            pdLoading.setTitle("Reading Ram");
            pdLoading.setMessage("\t Please wait...");
            pdLoading.show();
        }

        /**
         * Runs on the worker thread. Both kill methods only read preferences and call system
         * services, and neither touches any view.
         */
        protected Void doInBackground(Void... args) {
            if (safe) {
                killAppSafe();
            } else {
                killAppExtreme();
            }
            return null;

        }

        protected void onProgressUpdate(Integer... values)
        {
            // Percentage of values[0] over values[1], for example 3 of 12 gives 25.
            int progress = (int)(((float)values[0] / (float)values[1]) * 100);
            pdLoading.setProgress(progress);
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Back on the UI thread: the dialog closes before the gauge starts.
            pdLoading.dismiss();
            circleAnimation();
        }
    }

    /**
     * Reloads the ignore list, then kills by running process when more than two are visible, and
     * otherwise by installed launchable package. In both branches this app's own package and any
     * name containing an ignore entry are skipped.
     */
    @SuppressWarnings("unchecked")
    private void killAppExtreme() {
        readPakage();
        boolean iguser;
        ActivityManager pro = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = pro
                .getRunningAppProcesses();
        // A list of two or fewer entries sends the pass to the installed-package branch instead.
        if (procList.size() > 2) {
            // Process names that are never killed in this branch; the repeated launcher entry
            // makes no difference to contains.
            List sysProcess = new ArrayList();
            sysProcess.add("launcher");
            sysProcess.add("com.android.launcher2");
            sysProcess.add("launcher");
            sysProcess.add("com.android.inputmethod.latin");
            sysProcess.add("com.android.phone");
            sysProcess.add("com.android.wallpaper");
            sysProcess.add("com.google.process.gapps");
            sysProcess.add("android.process.acore");
            sysProcess.add("android.process.media");

            for (ActivityManager.RunningAppProcessInfo prInfo : procList) {
                iguser = false;
                String app = getPackageName();
                String p = prInfo.processName;
                // Drops any :suffix so that secondary processes map to their package, for example
                // com.example.app:remote becomes com.example.app.
                p = p.split(":")[0];
                if (!app.equals(p) && !sysProcess.contains(p)) {
                    for (int i = 0; i < arrReadIgnoreList.size(); i++) {
                        // This is a substring match, so an entry such as chat spares
                        // com.example.chat.app.
                        if (p.contains(arrReadIgnoreList.get(i))) {

                            iguser = true;
                            break;
                        }
                    }
                    if (iguser != true)
                        pro.killBackgroundProcesses(p);
                }
            }


        } else {
            PackageManager manager = getPackageManager();
            boolean ignore;

            List<ApplicationInfo> applications = manager
                    .getInstalledApplications(0);
            String app = getApplicationContext().getPackageName();

            for (ApplicationInfo applicationInfo : applications) {
                ignore = false;
                // Only packages with a launcher intent are tried, so apps without a launchable
                // activity are left alone.
                if (manager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {
                    if (!applicationInfo.packageName.equals(app)) {
                        for (int i = 0; i < arrReadIgnoreList.size(); i++) {
                            if (applicationInfo.packageName.contains(arrReadIgnoreList.get(i))) {
                                ignore = true;
                                break;
                            }
                        }
                        if (ignore != true)
                            pro.killBackgroundProcesses(applicationInfo.packageName);
                    }
                }

            }

        }
    }




    /**
     * Writes an empty IGNORE_LIST so that the key exists for later reads.
     */
    private void resetIgnorelist() {
        arrResetIgnorelist.clear();
        SharedPreferences.Editor edit = sharedpakage.edit();
        Set<String> ignoreList = new HashSet<String>();
        ignoreList.addAll(arrResetIgnorelist);
        edit.putStringSet("IGNORE_LIST", ignoreList);
        edit.apply();
    }


    /**
     * Reloads IGNORE_LIST before each kill pass, so edits made on other screens apply to the next
     * boost. A missing key leaves the list empty.
     */
    private void readPakage() {
        arrReadIgnoreList.clear();
        Set<String> fReadPkgList = sharedpakage.getStringSet("IGNORE_LIST", null);
        if (fReadPkgList == null) //if list is not stored yet
        {
            resetIgnorelist();
        }

        if (fReadPkgList != null) {
            arrReadIgnoreList.addAll(fReadPkgList);
        }
    }

    /**
     * Gentler variant. Before Lollipop it kills only processes whose importance is above
     * IMPORTANCE_SERVICE; from Lollipop on it kills every installed non-system app. This app's own
     * package and ignore-list matches are skipped in both branches.
     */
    private void killAppSafe() {
        readPakage();
        boolean sys;
        boolean ignore;
        ActivityManager pro = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> procList = pro
                    .getRunningAppProcesses();

            // In this branch only a process named exactly system is excluded by name.
            List sysProcess = new ArrayList();
            sysProcess.add("system");
            for (ActivityManager.RunningAppProcessInfo prInfo : procList) {
                sys = false;
                ignore = false;
                String app = getPackageName();
                String p = prInfo.processName;
                p = p.split(":")[0];
                if (!app.equals(p) && !sysProcess.contains(p)) {
                    // Importance values rise as a process matters less, so sys marks processes
                    // that are neither foreground, visible nor running a service.
                    if (prInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)
                        sys = true;
                    for (int i = 0; i < arrReadIgnoreList.size(); i++) {
                        if (p.contains(arrReadIgnoreList.get(i))) {

                            ignore = true;
                            break;
                        }
                    }
                    if (sys == true && ignore != true)
                        pro.killBackgroundProcesses(p);
                }
            }
        } else {
            PackageManager manager = getPackageManager();

            List<ApplicationInfo> applications = manager
                    .getInstalledApplications(0);
            String app = getApplicationContext().getPackageName();


            for (ApplicationInfo applicationInfo : applications) {
                sys = false;
                ignore = false;
                // FLAG_SYSTEM is bit value 1, so the masked result is 1 exactly when the app is a
                // system app.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    sys = true;
                }
                // Unlike killAppExtreme, this branch makes no launch-intent check, so non-system
                // packages without a launcher entry are tried too.
                if (!applicationInfo.packageName.equals(app)) {
                    for (int i = 0; i < arrReadIgnoreList.size(); i++) {
                        if (applicationInfo.packageName.contains(arrReadIgnoreList.get(i))) {

                            ignore = true;
                            break;
                        }
                    }
                    if (sys != true && ignore != true)
                        pro.killBackgroundProcesses(applicationInfo.packageName);
                }
            }
        }
    }








}
