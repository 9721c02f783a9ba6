/*
 * Shows the about screen with two buttons that open a license screen and a survey screen through
 * implicit intent action strings rather than class references.
 */
package com.belbetra.taskmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class AboutActivity extends AppCompatActivity {
    private Button bLicense;
    private Button bServey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        bLicense=(Button) findViewById(R.id.btnlicense);
        bServey=(Button) findViewById(R.id.btnservey);

        bLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                licenseActivity();
            }
        });

        bServey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serveyActivity();
            }
        });


    }

    /**
     * Any exception from startActivity, such as ActivityNotFoundException when no activity
     * declares this action, is caught and reported with a short do_not_support toast instead of
     * crashing.
     */
    private void licenseActivity(){
        try{
            Intent licenseActivity=new Intent ("com.belbetra.taskmanager.OpenSourceActivity");
            startActivity(licenseActivity);
        }catch (Exception e){
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as licenseActivity with the feedback action; the action string must match a
     * declared intent filter, or the toast path runs.
     */
    private void serveyActivity(){
        try{
            Intent serveyActivity=new Intent ("com.belbetra.taskmanager.FeedBackActivity");
            startActivity(serveyActivity);

        }catch (Exception e){
            Toast.makeText(this, R.string.do_not_support, Toast.LENGTH_SHORT).show();
        }
    }
}
