/*
 * Shows and saves the task manager's settings screen. It has check boxes for a status
 * notification, screen-off kill, auto kill and exit after kill, and two radio groups that pick an
 * auto-kill mode and a widget-kill mode. Every setting is a marker string kept in one string set
 * under SETTING_LIST in MainActivity.sharedpakage. onCreate assigns those preferences, initialize
 * loads the set into the temp flags through processPakage, and initializeButton paints the buttons
 * from those flags. Each click flips its flag, adds its marker with addPakage and removes the
 * opposite one with removePakage, and it may also start or stop AutoKillService, the hourly
 * KillJobService job or the notification.
 */
package com.belbetra.taskmanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Activity whose controls both show and edit the SETTING_LIST set; the temp flags are its
 * in-memory copy of that set.
 */
public class SettingActivity extends AppCompatActivity {
    private ImageButton bNotIcon,bScnOffKill,bAutoKill,bExitAfterKill,bAutoKillSafe,bAutoKillExtreme,bAutoKillSelected,bWidgetKillSafe,bWidgetKillExtreme,bWidgetKillSelected;
    /**
     * Marker strings stored in SETTING_LIST; processPakage matches the mode and widget markers
     * with equals but matches the four check-box markers with contains.
     */
    private static String notificationEnabledSetting="Notification_Enabled";
    private static String autoKillExtremeModeSetting="Auto_Kill_Enabled_Extreme_Mode";
    private static String autoKillSelectedModeSetting="Auto_Kill__Enabled_Selected_Mode";
    private static String widgetKillSafeModeSetting="Widget_Kill__Enabled_Safe_Mode";
    private static String widgetKillExtremeModeSetting="Widget_Kill_Enabled_Extreme_Mode";
    private static String widgetKillSelectedModeSetting="Widget_Kill__Enabled_Selected_Mode";

    /**
     * Scratch lists held in static fields shared by all instances: arrReadSetting holds the last
     * read of SETTING_LIST, arrTemp is rebuilt on every add or remove, and arrResetSetting is
     * cleared before it is written.
     */
    private static ArrayList<String> arrResetSetting;
    private static ArrayList<String> arrReadSetting;
    private static ArrayList<String> arrTemp;
    private static final String TAG = "SettingActivity";
    private static String notificationDisabledSetting="Notification_Disabled";
    private static String screenOffKillEnabledSetting="Screen_Off_Kill_Enabled";
    private static String screenOffKillDisabledSetting="Screen_Off_Kill__Disabled";
    private static String autoKillEnabledSetting="Auto_Kill__Enabled";
    private static String autoKillDisabledSetting="Auto_Kill_Disabled";
    private static String exitAfterKillEnabledSetting="Exit_After_Kill_Enabled";
    private static String exitAfterKillDisabledSetting="Exit_After_Kill_Disabled";
    private static String autoKillSafeModeSetting="Auto_Kill__Enabled_Safe_Mode";

    public static ImageButton bwidget;

    /**
     * Each flag is 0 or 1 and mirrors whether its marker is in SETTING_LIST; processPakage loads
     * them, and a click on a mode button sets that mode's flag to 1 and the other two of its group
     * to 0.
     */
    private Integer tempAutoKill=0,tempAutoKillExtreme=0,tempAutoKillSafe=0,tempAutoKillSelected=0,tempExitAfterKill=0,tempNotIcon=0,tempScnOffKill=0,
    tempWidgetKillExtreme=0,tempWidgetKillSafe=0,tempWidgetKillSelected=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Its own notification opens this screen, possibly in a process where MainActivity never
        // assigned the shared preferences.
        MainActivity.sharedpakage = getSharedPreferences(MainActivity.PREFERENCES_FILE, MODE_PRIVATE);
        // initialize reads the preferences, so it must come after the assignment above;
        // onClickEvent runs last because it attaches the mode listeners only when initialize has
        // found auto kill on.
        initialize();

        onClickEvent();

    }

    /**
     * Binds every button, then creates the shared lists fresh before processPakage fills
     * arrReadSetting.
     */
    private void initialize(){
        bNotIcon=(ImageButton)findViewById(R.id.bNotIcon);
        bScnOffKill=(ImageButton)findViewById(R.id.bScrnOffKill);
        bAutoKill=(ImageButton)findViewById(R.id.bAutoKill);
        bExitAfterKill=(ImageButton)findViewById(R.id.bExitAfterKill);
        bAutoKillSafe=(ImageButton)findViewById(R.id.btnAutoKillSafe);
        bAutoKillExtreme=(ImageButton)findViewById(R.id.btnAutoKillExtreme);
        bAutoKillSelected=(ImageButton)findViewById(R.id.btnAutoKillSelected);
        bWidgetKillSafe=(ImageButton)findViewById(R.id.btnWidgetKillSafe);
        bWidgetKillExtreme=(ImageButton)findViewById(R.id.btnWidgetKillExtreme);
        bWidgetKillSelected=(ImageButton)findViewById(R.id.btnWidgetKillSelected);
        bWidgetKillSelected=(ImageButton)findViewById(R.id.btnWidgetKillSelected);
        bwidget=(ImageButton)findViewById(R.id.btnSafeKill);

        arrResetSetting=new ArrayList<>();
        arrReadSetting=new ArrayList<>();
        arrTemp=new ArrayList<>();

        // processPakage must run before initializeButton, which paints from the flags it sets.
        processPakage();
        initializeButton();

    }

    /**
     * Attaches a listener to each button; calling it again replaces the earlier listeners, since
     * setOnClickListener keeps one per view, and the auto-kill mode listeners are attached only if
     * tempAutoKill is 1 at the time of the call.
     */
    private void onClickEvent(){


        bNotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, not the icon, picks the branch: 0 posts the notification and records
                // the enabled marker, 1 cancels it and records the disabled marker.
                if(tempNotIcon==0){
                    createNotification();
                    addPakage(notificationEnabledSetting);
                    removePakage(notificationDisabledSetting);
                    bNotIcon.setImageResource(R.drawable.ic_check_box_black_24dp);
                    tempNotIcon=1;
                }else{
                    bNotIcon.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                    stopNotification();
                    addPakage(notificationDisabledSetting);
                    removePakage(notificationEnabledSetting);
                    tempNotIcon=0;
                }
            }
        });


        bScnOffKill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored marker flips on each click, but both branches show an unchecked box
                // and the same toast.
                if(tempScnOffKill==0){
                    bScnOffKill.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                    addPakage(screenOffKillEnabledSetting);
                    removePakage(screenOffKillDisabledSetting);
                    tempScnOffKill=1;
                    Toast.makeText(SettingActivity.this, "THIS FEATURE WILL BE AVAILABLE IN NEXT UPDATE", Toast.LENGTH_SHORT).show();

                }else{
                    bScnOffKill.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                    addPakage(screenOffKillDisabledSetting);
                    removePakage(screenOffKillEnabledSetting);
                    tempScnOffKill=0;
                    Toast.makeText(SettingActivity.this, "THIS FEATURE WILL BE AVAILABLE IN NEXT UPDATE", Toast.LENGTH_SHORT).show();

                }
            }
        });

        bAutoKill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning on schedules the hourly job, starts AutoKillService, records the marker
                // and enables the mode buttons, which defaults to safe mode when none is stored.
                if(tempAutoKill==0){
                    scheduleJob();
                    startAutoKillService();
                    bAutoKill.setImageResource(R.drawable.ic_check_box_black_24dp);
                    addPakage(autoKillEnabledSetting);
                    removePakage(autoKillDisabledSetting);
                    tempAutoKill=1;
                    autoKillMenuButtonEnable(1);
                    // tempAutoKill is already 1 here, so this second pass attaches the three mode
                    // listeners that were skipped while it was 0.
                    onClickEvent();

                }else{
                    // Turning off cancels job 123 and stops the service; the mode buttons are
                    // unchecked and disabled, so their listeners stay attached but cannot fire.
                    cancelJob();
                    stopAutoKillService();
                    bAutoKill.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                    addPakage(autoKillDisabledSetting);
                    removePakage(autoKillEnabledSetting);
                    tempAutoKill=0;
                    autoKillMenuButtonEnable(0);

                }
            }
        });

        bExitAfterKill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tempExitAfterKill==0){
                    bExitAfterKill.setImageResource(R.drawable.ic_check_box_black_24dp);
                    tempExitAfterKill=1;
                    addPakage(exitAfterKillEnabledSetting);
                    removePakage(exitAfterKillDisabledSetting);
                    Toast.makeText(SettingActivity.this, "EXIT AFTER KILL ENABLED", Toast.LENGTH_SHORT).show();

                }else{
                    bExitAfterKill.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                    tempExitAfterKill=0;
                    addPakage(exitAfterKillDisabledSetting);
                    removePakage(exitAfterKillEnabledSetting);
                    Toast.makeText(SettingActivity.this, "EXIT AFTER KILL DISABLED", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Mode listeners exist only while auto kill is on at call time; the auto-kill toggle
        // re-runs this method after turning it on.
        if(tempAutoKill==1){


            bAutoKillSafe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Clicking the mode already chosen does nothing; otherwise the safe marker
                    // replaces the other two, so after this click one auto-kill mode marker is
                    // stored.
                    if(tempAutoKillSafe==0){

                        tempAutoKillSafe=1;
                        tempAutoKillExtreme=0;
                        tempAutoKillSelected=0;
                        addPakage(autoKillSafeModeSetting);
                        removePakage(autoKillExtremeModeSetting);
                        removePakage(autoKillSelectedModeSetting);
                        autoKillMenu(1);
                        Toast.makeText(SettingActivity.this, "AutoKill Mode:SAFE MODE ENABLED", Toast.LENGTH_SHORT).show();

                    }
                }
            });

            bAutoKillExtreme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Same pattern as safe mode, with the extreme marker kept and radio index 2
                    // painted.
                    if(tempAutoKillExtreme==0){

                        tempAutoKillExtreme=1;
                        tempAutoKillSafe=0;
                        tempAutoKillSelected=0;
                        addPakage(autoKillExtremeModeSetting);
                        removePakage(autoKillSelectedModeSetting);
                        removePakage(autoKillSafeModeSetting);
                        autoKillMenu(2);
                        Toast.makeText(SettingActivity.this, "AutoKill Mode:EXTREME MODE ENABLED", Toast.LENGTH_SHORT).show();

                    }
                }
            });

            bAutoKillSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Same pattern with the selected marker kept and radio index 3 painted.
                    if(tempAutoKillSelected==0){

                        tempAutoKillSelected=1;
                        tempAutoKillSafe=0;
                        tempAutoKillExtreme=0;
                        addPakage(autoKillSelectedModeSetting);
                        removePakage(autoKillExtremeModeSetting);
                        removePakage(autoKillSafeModeSetting);
                        autoKillMenu(3);
                        Toast.makeText(SettingActivity.this, "AutoKill Mode:SELECTED MODE ENABLED", Toast.LENGTH_SHORT).show();

                    }
                }
            });
         }

            // Widget mode listeners are attached on every call, whatever the auto-kill state; each
            // works like the auto-kill modes but paints through widgetKillIcon.
            bWidgetKillSafe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if(tempWidgetKillSafe==0){

                        tempWidgetKillSafe=1;
                        tempWidgetKillSelected=0;
                        tempWidgetKillExtreme=0;
                        addPakage(widgetKillSafeModeSetting);
                        removePakage(widgetKillExtremeModeSetting);
                        removePakage(widgetKillSelectedModeSetting);
                        widgetKillIcon(1);
                        Toast.makeText(SettingActivity.this, "Widget Mode:SAFE MODE ENABLED", Toast.LENGTH_SHORT).show();

                    }
                }
            });

            bWidgetKillExtreme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if(tempWidgetKillExtreme==0){
                        tempWidgetKillSelected=0;
                        tempWidgetKillSafe=0;
                        tempWidgetKillExtreme=1;
                        addPakage(widgetKillExtremeModeSetting);
                        removePakage(widgetKillSafeModeSetting);
                        removePakage(widgetKillSelectedModeSetting);
                        widgetKillIcon(2);
                        Toast.makeText(SettingActivity.this, "Widget Mode:EXTREME MODE ENABLED", Toast.LENGTH_SHORT).show();

                    }
                }
            });

            bWidgetKillSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if(tempWidgetKillSelected==0){


                        tempWidgetKillSelected=1;

                        tempWidgetKillSafe=0;
                        tempWidgetKillExtreme=0;


                        addPakage(widgetKillSelectedModeSetting);
                        removePakage(widgetKillExtremeModeSetting);
                        removePakage(widgetKillSafeModeSetting);
                        widgetKillIcon(3);
                        Toast.makeText(SettingActivity.this, "Widget Mode:SELECTED MODE ENABLED", Toast.LENGTH_SHORT).show();

                    }
                }
            });





    }

    /**
     * Writes an empty set under SETTING_LIST; arrResetSetting is cleared first, so the written set
     * has no entries.
     */
    private void pakageReset(){
        arrResetSetting.clear();
        SharedPreferences.Editor edReset=MainActivity.sharedpakage.edit();
        Set<String> set=new HashSet<>();
        set.addAll(arrResetSetting);
        edReset.putStringSet("SETTING_LIST",set);
        edReset.apply();
    }

    /**
     * Copies SETTING_LIST into arrReadSetting; when the key is absent it writes an empty set so
     * later addPakage and removePakage calls find a set to read, and arrReadSetting stays empty so
     * every flag loads as 0.
     */
    private void readPakage(){

        arrReadSetting.clear();
        Set<String> read= MainActivity.sharedpakage.getStringSet("SETTING_LIST",null);
         if(read==null){pakageReset();}
        if(read!=null) {
            arrReadSetting.addAll(read);
        }

    }

   /**
    * Adds key by copying the stored set into arrTemp, appending it and writing a new HashSet;
    * duplicates collapse, so adding a marker already present leaves the set as it was. It needs
    * SETTING_LIST to exist, which readPakage ensures during initialize.
    */
   void addPakage(String key){
       arrTemp.clear();
       Set<String> temp= MainActivity.sharedpakage.getStringSet("SETTING_LIST",null);
       arrTemp.addAll(temp);
       arrTemp.add(key);
       temp.clear();
       SharedPreferences.Editor editor= MainActivity.sharedpakage.edit();
       // A new set is written rather than the one getStringSet returned; apply updates the
       // in-memory preferences at once and saves to disk in the background, so the next read here
       // already sees the change.
       Set<String> put=new HashSet<>();
       put.addAll(arrTemp);
       editor.putStringSet("SETTING_LIST",put);
       editor.apply();

   }

   /**
    * Removes key the same way; ArrayList.remove drops its single copy, and a key that is not
    * stored leaves the set unchanged.
    */
   void removePakage(String key){

        arrTemp.clear();
        Set<String> temp= MainActivity.sharedpakage.getStringSet("SETTING_LIST",null);
        arrTemp.addAll(temp);//read All
        arrTemp.remove(key);//remove key
       temp.clear();
        SharedPreferences.Editor edit= MainActivity.sharedpakage.edit();
       Set<String> put=new HashSet<>();
       put.addAll(arrTemp);
        edit.putStringSet("SETTING_LIST",put);
        edit.apply();
   }


    /**
     * Turns the stored markers into the temp flags: each counter starts at 0, becomes 1 when a
     * matching entry is seen and is copied into its flag, so a marker missing from the set also
     * clears any flag left by an earlier run.
     */
    void processPakage(){

            int cNIcon = 0, cScoffK = 0, cAutoK = 0,cAfterK=0,cAutoKSafe=0,cAutoKExtreme=0,cAutoKSelected=0,
            cWidKSafe=0,cWidKExtreme=0,cWidKSelected=0;


            readPakage();    //read pakage

            // Example: a set holding Auto_Kill__Enabled and Auto_Kill__Enabled_Safe_Mode sets
            // cAutoK and cAutoKSafe, because the longer mode string is not contained in
            // Auto_Kill__Enabled and so does not count as the enable marker.
            for (int i = 0; i < arrReadSetting.size(); i++) {

                // contains tests whether the stored entry is a substring of the enabled marker;
                // Notification_Disabled is not, so the disabled marker leaves cNIcon at 0.
                if (notificationEnabledSetting.contains(arrReadSetting.get(i))) {
                    cNIcon = 1;

                }

                if (screenOffKillEnabledSetting.contains(arrReadSetting.get(i))) {

                    cScoffK = 1;

                }
                if (autoKillEnabledSetting.contains(arrReadSetting.get(i))) {

                    cAutoK = 1;

                }
                if(exitAfterKillEnabledSetting.contains(arrReadSetting.get(i))){
                    cAfterK=1;
                }
                // Mode and widget markers need an exact match.
                if(autoKillSafeModeSetting.equals(arrReadSetting.get(i))){

                    cAutoKSafe=1;
                }

                if(autoKillExtremeModeSetting.equals(arrReadSetting.get(i))){
                    cAutoKExtreme=1;
                    }
                if(autoKillSelectedModeSetting.equals(arrReadSetting.get(i))){
                    cAutoKSelected=1;

                }
                if(widgetKillSafeModeSetting.equals(arrReadSetting.get(i))){
                    cWidKSafe=1;
                }

                if(widgetKillExtremeModeSetting.equals(arrReadSetting.get(i))){
                    cWidKExtreme=1;
                }
                if(widgetKillSelectedModeSetting.equals(arrReadSetting.get(i))){
                    cWidKSelected=1;
                }

            }



            if (cNIcon == 1) {

                tempNotIcon = 1;
            } else {
                tempNotIcon = 0;
            }
            if (cScoffK == 1) {
                tempScnOffKill = 1;
            } else {
                tempScnOffKill = 0;
            }
            if (cAutoK == 1) {
                tempAutoKill = 1;
            } else {
                tempAutoKill = 0;
            }
            if (cAfterK == 1) {
                tempExitAfterKill = 1;
            } else {
                tempExitAfterKill = 0;
            }
            if (cAfterK == 1) {
                tempExitAfterKill = 1;
            } else {
                tempExitAfterKill = 0;
            }
            if (cAutoKSafe == 1) {
                tempAutoKillSafe = 1;
            } else {
                tempAutoKillSafe = 0;
            }
            if (cAutoKExtreme == 1) {
                tempAutoKillExtreme = 1;
            } else {
                tempAutoKillExtreme = 0;
            }
            if (cAutoKSelected == 1) {
                tempAutoKillSelected = 1;
            } else {
                tempAutoKillSelected = 0;
            }

            if (cWidKSafe== 1) {
                tempWidgetKillSafe= 1;
            } else {
                tempWidgetKillSafe= 0;
            }
            if (cWidKExtreme == 1) {
                tempWidgetKillExtreme= 1;
            } else {
                tempWidgetKillExtreme= 0;
            }
            if (cWidKSelected== 1) {
                tempWidgetKillSelected = 1;
            } else {
                tempWidgetKillSelected = 0;
            }

    }

    /**
     * Paints each control from the flags, so it must be called after processPakage; it can also
     * write default modes to the preferences.
     */
    void initializeButton(){

        if(tempNotIcon==1){

            bNotIcon.setImageResource(R.drawable.ic_check_box_black_24dp);

        }else{

            bNotIcon.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);

        }

        // Screen-off kill is not available yet, so it is always shown unchecked
        if(tempScnOffKill==1){
            bScnOffKill.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        }else{
            bScnOffKill.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        }

        if(tempAutoKill==1){
            bAutoKill.setImageResource(R.drawable.ic_check_box_black_24dp);

        }else{
            bAutoKill.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        }

        if(tempExitAfterKill==1){
            bExitAfterKill.setImageResource(R.drawable.ic_check_box_black_24dp);
        }else{
            bExitAfterKill.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        }

        // Enabling also restores the chosen radio and may store safe mode as the default;
        // disabling unchecks and disables all three mode buttons.
        if(tempAutoKill==1){

            autoKillMenuButtonEnable(1);

        }else{

            autoKillMenuButtonEnable(0);
        }

        // If several widget markers are stored, safe wins over extreme and extreme over selected;
        // with none, case 4 paints safe mode and stores it.
        if(tempWidgetKillSafe==1){
            widgetKillIcon(1);
        }else if(tempWidgetKillExtreme==1){
            widgetKillIcon(2);
        }else if(tempWidgetKillSelected==1){

            widgetKillIcon(3);

        }else if(tempWidgetKillSafe==0 & tempWidgetKillExtreme==0 & tempWidgetKillSelected==0){
            widgetKillIcon(4);
        }

    }

    /**
     * Only paints the auto-kill radio group: 1, 2 and 3 check safe, extreme or selected and
     * uncheck the other two, 4 unchecks all, and any other value changes nothing.
     */
    void autoKillMenu(int data){

        switch(data){
            case 1:
                bAutoKillSafe.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
                bAutoKillExtreme.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                bAutoKillSelected.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                break;
            case 2:
                bAutoKillExtreme.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
                bAutoKillSafe.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                bAutoKillSelected.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                break;
            case 3:
                bAutoKillSelected.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
                bAutoKillSafe.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                bAutoKillExtreme.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                break;
            case 4:
                bAutoKillSafe.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                bAutoKillExtreme.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                bAutoKillSelected.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                break;
        }
    }

    /**
     * 1 enables the mode buttons and shows the stored mode, 0 unchecks and disables them, and any
     * other value does nothing.
     */
    void autoKillMenuButtonEnable(int data){

        if(data==1){

            bAutoKillSafe.setEnabled(true);
            bAutoKillExtreme.setEnabled(true);
            bAutoKillSelected.setEnabled(true);
            if(tempAutoKillSafe==1){
                autoKillMenu(1);
            }else if(tempAutoKillExtreme==1){
                autoKillMenu(2);
            }else if(tempAutoKillSelected==1){
                autoKillMenu(3);
            }else if((tempAutoKillSafe==0) & (tempAutoKillExtreme==0) &
                    (tempAutoKillSelected==0)){
                // no mode stored yet: default to safe mode
                tempAutoKillSafe=1;
                tempAutoKillExtreme=0;
                tempAutoKillSelected=0;
                autoKillMenu(1);
                // Only the safe marker is written here, unlike a mode click, which also removes
                // the other two markers.
                addPakage(autoKillSafeModeSetting);
            }

        }else if(data==0){
            autoKillMenu(4);
            bAutoKillSafe.setEnabled(false);
            bAutoKillExtreme.setEnabled(false);
            bAutoKillSelected.setEnabled(false);

        }



    }


    /**
     * Paints the widget radio group as autoKillMenu does, but case 4 also stores safe mode and
     * sets the flags, so it acts as a default rather than a clear.
     */
    void widgetKillIcon(int data){
        switch (data){

            case 1:
                bWidgetKillSafe.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
                bWidgetKillExtreme.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                bWidgetKillSelected.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                break;
            case 2:
                bWidgetKillSafe.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                bWidgetKillExtreme.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
                bWidgetKillSelected.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                break;
            case 3:
                bWidgetKillSafe.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                bWidgetKillExtreme.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                bWidgetKillSelected.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
                break;
            case 4:
                // no widget mode stored yet: default to safe mode
                bWidgetKillSafe.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
                bWidgetKillSelected.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
                bWidgetKillExtreme.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);

                // Storing the default means the next processPakage finds safe mode instead of no
                // widget mode.
                addPakage(widgetKillSafeModeSetting);
                removePakage(widgetKillExtremeModeSetting);
                removePakage(widgetKillSelectedModeSetting);
                tempWidgetKillSafe=1;
                tempWidgetKillSelected=0;
                tempWidgetKillExtreme=0;
                break;
           default:
               break;
        }

    }

    /**
     * Started and stopped with explicit intents; stopService ends the service however many start
     * calls came before it.
     */
    public void startAutoKillService(){
        startService(new Intent(this, AutoKillService.class));
    }

    public void stopAutoKillService(){
        stopService(new Intent(this, AutoKillService.class));
    }

    /**
     * Schedules job 123 for KillJobService to run only while charging, kept across reboots;
     * scheduling again with the same id replaces the earlier job.
     */
    public void scheduleJob() {
        ComponentName componentName=new ComponentName(this,KillJobService.class);
        // The period is 1 * 60 * 60000 = 3,600,000 ms, which is one hour.
        JobInfo info=new JobInfo.Builder(123,componentName).setRequiresCharging(true).setPersisted(true).setPeriodic(1* 60 * (long)60000).build();
        JobScheduler scheduler=(JobScheduler)getSystemService(JOB_SCHEDULER_SERVICE);
        // The result is only logged; the auto-kill click goes on to start the service and record
        // the marker either way.
        int resultCode=scheduler.schedule(info);
        if(resultCode==JobScheduler.RESULT_SUCCESS){
            Log.d(TAG,"Job scheduled");
        }else{
            Log.d(TAG,"Job scheduling failed");
        }
    }



    /**
     * Cancels by the same id 123 that scheduleJob uses, so the two ids must stay equal.
     */
    public void cancelJob(){

        JobScheduler scheduler=(JobScheduler)getSystemService(JOB_SCHEDULER_SERVICE);
        scheduler.cancel(123);
        Log.d(TAG,"Job cancelled");

    }

    /**
     * Posts a notification whose tap and all three actions reopen this activity through one
     * PendingIntent.
     */
    void createNotification(){

        Intent intent = new Intent(this, SettingActivity.class);
        // The request code is the current time cast to int, so calls made at different moments get
        // different request codes.
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                (int) System.currentTimeMillis(), intent, 0);



        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("New mail from " + "user@mail.example")
                .setContentText("Subject")
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(contentIntent)
                .addAction(R.drawable.icon, "Call", contentIntent)
                .addAction(R.drawable.icon, "More", contentIntent)
                .addAction(R.drawable.icon, "And more", contentIntent);
        Notification n = builder.build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        n.flags |= Notification.FLAG_AUTO_CANCEL; //dismiss the notification when it is clicked
        // Id 0 is the id stopNotification cancels, so posting again replaces this notification
        // rather than adding a second one.
        notificationManager.notify(0, n);




    }


    /**
     * Cancels the id-0 notification posted by createNotification; if it is not showing, the call
     * has no effect.
     */
    void stopNotification(){
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
    }

}
