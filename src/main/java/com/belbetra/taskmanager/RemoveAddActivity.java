/*
 * Screen that stores an ads-free marker once the user has tapped rate and then share five times.
 * initialize wires the two buttons. Rate sets temp1 and opens the store page. Share is allowed
 * only after temp1 is set; it counts clicks in temp2 and opens a share chooser. On the fifth
 * share, addPakage appends "Tm-With-Ads-Free" to the SETTING_ADS set in MainActivity.sharedpakage.
 * The counters live only in fields, so they restart at zero whenever the activity is recreated.
 */
package com.belbetra.taskmanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RemoveAddActivity extends AppCompatActivity {
    private Button bShare, bRate;
    private TextView isRated,isTextAdsFree,shareRamaing;
    private static  ArrayList<String> arrReadAdsSetting;
    private static  ArrayList<String> arrTemp;
    /**
     * temp1 becomes 1 once rate is tapped. temp2 counts shares from 0 up to 5.
     */
    private Integer isAdsFree=0,temp1=0,temp2=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enjoyadsfreetm);
        initialize();
    }
    void initialize()
    {
        arrTemp = new ArrayList<String>();
        bShare=(Button)findViewById(R.id.btnShare);
        bRate=(Button)findViewById(R.id.btnRate);
        isTextAdsFree=(TextView)findViewById(R.id.isAdsFree);
        isRated=(TextView)findViewById(R.id.isRate);
        shareRamaing=(TextView)findViewById(R.id.textShareCount);
        bRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp1=1;
                isRated.setText("Yes");
                rateActivity();
            }
        });
        bShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(temp1==0){Toast.makeText(RemoveAddActivity.this," Rate It First ", Toast.LENGTH_LONG).show();}
                else{  if(temp2<5) {temp2++;
                     shareRamaing.setText(""+(5-temp2));shareActivity();
                    if(temp2==5){isTextAdsFree.setText("--Task Manager is now ADS FREE---");addPakage("Tm-With-Ads-Free");}
                    } else{startActivity(new Intent("com.belbetra.taskmanager.RemoveAddActivity"));}
                }

            }
        });
    }
    private void resetAdsSetting() {
        arrReadAdsSetting.clear();
        SharedPreferences.Editor editor = MainActivity.sharedpakage.edit();
        Set<String> list = new HashSet<String>();
        list.addAll(arrReadAdsSetting);
        editor.putStringSet("SETTING_ADS", list);
        editor.apply();
    }
    private void readAdsSetting() {
        arrReadAdsSetting.clear();
        Set<String> lstSet = MainActivity.sharedpakage.getStringSet("SETTING_ADS", null);
        if (lstSet == null) {
            resetAdsSetting();
        }
        if (lstSet != null) {
            arrReadAdsSetting.addAll(lstSet);
        } if(arrReadAdsSetting.size()>=1){isAdsFree=1;}
    }

    /**
     * Builds a new HashSet from the current SETTING_ADS entries plus tem and stores it, so tem is
     * added beside the existing entries and a duplicate collapses. The key must already hold a
     * set, because addAll is given the stored set directly.
     */
    void addPakage(String tem){
        arrTemp.clear();
        Set<String> set;
        set = MainActivity.sharedpakage.getStringSet("SETTING_ADS",null);
        arrTemp.addAll(set);
        arrTemp.add(tem);
        set.clear();
        SharedPreferences.Editor editor = MainActivity.sharedpakage.edit();
        Set<String> set2 = new HashSet<String>();
        set2.addAll(arrTemp);
        editor.putStringSet("SETTING_ADS", set2);
        editor.apply();
    }
    private void shareActivity() {
        try {
            Intent myIntent = new Intent(Intent.ACTION_SEND);
            myIntent.setType("text/plain");
            myIntent.putExtra(Intent.EXTRA_SUBJECT, "Task Manager for Android");
            String sAux = "https://play.google.com/store/apps/details?id=com.studio.xon.atm";
            myIntent.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(myIntent, "Share using"));
        } catch (Exception e) {
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }
    }
    private void rateActivity()
    {
        final Intent RateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()));
        // NO_HISTORY keeps the store screen out of the back stack. NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as a separate task.
        RateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(RateIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
