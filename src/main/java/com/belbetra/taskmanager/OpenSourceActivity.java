/*
 * Displays the static activity_open_source layout and does nothing else.
 */
package com.belbetra.taskmanager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class OpenSourceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source);
    }
}
